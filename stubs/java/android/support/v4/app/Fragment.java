// Stand-in: an empty compile-only android.support.v4.app.Fragment; Glide 3.7.0 names it, the app never uses it.
package android.support.v4.app;

public class Fragment {
}
