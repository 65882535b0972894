// Stand-in: a compile-only android.support.v4.app.FragmentActivity; Glide 3.7.0 names it, the app never uses it.
// It extends Activity as the real one does, so that Glide's classes pass the JVM's verifier.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
