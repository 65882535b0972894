/*
 * Robolectric tests of start-up against TestBackend, a local server started before each test. The
 * launcher intent opens Splash_Activity, which either starts DownloadData_Service or, after a
 * recent sync, goes straight on to FramesCategory_Activity. Helpers run the started service by
 * hand, wait for the splash's next activity, count database rows, and read the category names the
 * home screen lists.
 */
package com.quaravan.allframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.Utility.DateTimeUtils;
import com.tramsun.libs.prefcompat.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private ActivityController<Splash_Activity> launch() {
        // Checks that the manifest sends the launch to Splash_Activity, then runs the splash
        // through create, start and resume.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash_Activity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash_Activity.class, launcher).setup();
    }

    private DownloadData_Service runStartedService() {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadData_Service.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services on its own. The intent is taken from the
        // application's queue and driven through onCreate and onStartCommand, with flags 0 and
        // start id 1.
        return Robolectric.buildService(DownloadData_Service.class, service).create().startCommand(0, 1).get();
    }

    private static Intent awaitStarted(Splash_Activity splash) throws InterruptedException {
        // The splash starts the home screen from background work, so the test polls until an
        // intent is queued instead of idling once.
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FramesCategory_Activity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private int count(String table) {
        // Counts rows directly through the helper's database. Try-with-resources closes the
        // cursor.
        try (Cursor cursor = new DbHelper(app).GetInstance().rawQuery("select count(*) from " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private String[] shownCategories(Intent home) {
        // The home screen is built from the intent the splash sent, so any extras on that intent
        // reach it.
        FramesCategory_Activity activity = Robolectric.buildActivity(FramesCategory_Activity.class, home).setup().get();
        RecyclerView items = activity.findViewById(R.id.RvItems);
        String[] names = new String[items.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) items.getChildAt(i).findViewById(R.id.TvName)).getText().toString();
        }
        return names;
    }

    @Test
    public void firstLaunchSyncsTheCatalogueAndOpensTheHomeScreen() throws Exception {
        assertTrue(app instanceof Application_Class);
        Splash_Activity splash = launch().get();
        DownloadData_Service service = runStartedService();
        // The service must not stop itself within the first 300 ms, but it must stop eventually,
        // which the wait below checks.
        Thread.sleep(300);
        assertFalse(shadowOf(service).isStoppedBySelf());
        Intent home = awaitStarted(splash);
        TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf());

        // These counts are the catalogue TestBackend serves. A stored sync time other than the
        // default "-1" marks the sync as complete.
        assertEquals(2, count("TblFramesCategory"));
        assertEquals(4, count("TblFrames"));
        assertEquals(1, count("TblGifs"));
        assertEquals(2, count("TblStickersCategory"));
        assertEquals(4, count("TblStickers"));
        assertNotEquals("-1", Pref.getString("SyndDateTime", "-1"));
        // Sticker images are stored as absolute URLs built on the backend's base address.
        assertEquals(TestBackend.URL + "/images/sticker_3.png", new DbHelper(app).GetStickerModelById(3).getImage());
        // The home screen lists the synced categories in this order.
        assertEquals(Arrays.asList("Love", "Nature"), Arrays.asList(shownCategories(home)));
    }

    @Test
    public void aSyncThatEndsWhileTheSplashIsInTheBackgroundStillOpensTheHomeScreen() throws Exception {
        ActivityController<Splash_Activity> splash = launch();
        runStartedService();
        // Pausing and stopping the splash before the sync ends must not lose the move to the home
        // screen.
        splash.pause().stop();
        awaitStarted(splash.get());
    }

    @Test
    public void storageDeniedWithNeverAskAgainIsNotAskedForAgain() {
        FramesCategory_Activity home = Robolectric.buildActivity(FramesCategory_Activity.class).setup().get();
        // The home screen asks for storage on start.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial with no rationale to show, the request is not repeated, so the last
        // request is still the same object.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void aRecentSyncSkipsTheDownloadAndAnOldOneDoesNot() throws Exception {
        // A sync stamped now makes the splash skip the service. It moves on only after a delay,
        // which the one-second idle covers.
        Pref.putString("SyndDateTime", DateTimeUtils.GetCurrentDateTime());
        Splash_Activity splash = launch().get();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitStarted(splash);

        long fiveDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5);
        // A stamp five days old, in yyyyMMddHHmmss form, makes the next launch start the service
        // again.
        Pref.putString("SyndDateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(fiveDaysAgo)));
        launch();
        runStartedService();
    }

    @Test
    public void withoutNetworkItAsksForInternetAndDownloadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from AppCompat's alert layout, so the dialog is an AppCompat alert.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("No Internet", title.getText().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anUnreachableBackendStillOpensTheHomeScreenWithTheStoredRows() throws Exception {
        // A stored category shows that the home screen falls back to rows already in the database.
        new DbHelper(app).InsertDataToFramesCategoryTable(Arrays.asList(new Category_Model(7, "Stored", "")));
        // Port 1 on localhost refuses connections, so every download fails. The test sets this
        // property to point the app's requests there.
        System.setProperty("allframes.baseurl", "http://localhost:1");
        Splash_Activity splash = launch().get();
        runStartedService();
        Intent home = awaitStarted(splash);

        // After a failed sync the stamp stays at its default "-1".
        assertEquals("-1", Pref.getString("SyndDateTime", "-1"));
        assertEquals(Arrays.asList("Stored"), Arrays.asList(shownCategories(home)));
    }

    @Test
    public void internetReceiverLogsEachChange() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // One broadcast is sent while a network is present and one after it is removed. Each must
        // produce exactly one log line under the tag "TAG".
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            logs.append(item.msg).append('\n');
        }
        assertEquals("Internet Arrived\nInternet Gone\n", logs.toString());
    }
}
