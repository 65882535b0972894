/*
 * Drives the preview screen under Robolectric with a real PNG written into the app's temp folder
 * before each test, then checks what its buttons do. Downloading moves the picture into the app
 * folder and records it in the history database. Sharing sends a FileProvider content URI through
 * a chooser, and setting the wallpaper hands the bitmap to the wallpaper manager. One test follows
 * the whole path from the preview back to the home screen and into the history list. The helpers
 * build the activity from an intent, read the snackbar after idling the main looper, and unwrap
 * the chooser intent.
 */
package com.quaravan.allframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.History_Model;
import com.quaravan.allframes.Utility.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalPreviewHistoryTest {

    /**
     * Application context used for the activity intents, the database helper and the FileProvider
     * URIs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh 60 by 60 green PNG for each test; the download tests expect it to be moved away.
     */
    private File picture;

    @Before
    public void writePicture() throws Exception {
        // the app folder is fixed when Globals loads: keep external storage where it points
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Globals.APP_FOLDER_PATH).getParent());
        // The temp folder may not exist yet, and the FileOutputStream below would fail without it.
        new File(Globals.APP_FOLDER_PATH + "temp/").mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // The nanoTime name keeps each test's file distinct from any file left by an earlier test.
        picture = new File(Globals.APP_FOLDER_PATH + "temp/", System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The activity reads the file path from the "PATH" extra and a type from "Type"; the tests
     * pass 1 for the PNG and 2 for the GIF. setup() takes it through create, start and resume so
     * its buttons are ready to click.
     */
    private FinalPreview_Activity preview(File file, int type) {
        Intent intent = new Intent(app, FinalPreview_Activity.class).putExtra("PATH", file.getPath()).putExtra("Type", type);
        return Robolectric.buildActivity(FinalPreview_Activity.class, intent).setup().get();
    }

    private static String snackbar(Activity activity) {
        // The snackbar is shown through the main looper, so its text view only exists once the
        // queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    private static Intent shared(Activity activity) {
        // getNextStartedActivity takes the oldest recorded start and removes it, so each share
        // click must be read exactly once, in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        return share;
    }

    @Test
    public void downloadedPictureIsListedInHistoryAndSharedThroughFileProvider() throws Exception {
        // A path with no file behind it must leave history empty; the database helper gives null
        // rather than an empty list when nothing is stored.
        preview(new File(picture.getParent(), "missing.png"), 1).findViewById(R.id.IvDownload).performClick();
        assertNull(new DbHelper(app).GetAllHistoryList());

        FinalPreview_Activity preview = preview(picture, 1);
        preview.findViewById(R.id.IvDownload).performClick();
        assertEquals("Downloaded", snackbar(preview));
        List<History_Model> history = new DbHelper(app).GetAllHistoryList();
        File kept = new File(history.get(0).getImage());
        assertTrue(kept.getName().endsWith(".png"));
        assertEquals(new File(Globals.APP_FOLDER_PATH).getPath(), kept.getParent());
        assertTrue(kept.exists());
        // The download moves rather than copies: the temp file is gone and the kept one sits
        // directly in the app folder.
        assertFalse(picture.exists());
        assertFalse(preview.findViewById(R.id.IvDownload).isEnabled());
        preview.findViewById(R.id.ivShare).performClick();
        // After the download, sharing points at the kept file, not at the original temp path.
        assertEquals(uriOf(kept), shared(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.IvBack).performClick();
        Intent homeIntent = shadowOf(preview).getNextStartedActivity();
        assertEquals(FramesCategory_Activity.class.getName(), homeIntent.getComponent().getClassName());
        FramesCategory_Activity home = Robolectric.buildActivity(FramesCategory_Activity.class, homeIntent).setup().get();
        home.findViewById(R.id.IvHistory).performClick();
        Intent historyIntent = shadowOf(home).getNextStartedActivity();
        History_Activity historyActivity = Robolectric.buildActivity(History_Activity.class, historyIntent).setup().get();
        RecyclerView items = historyActivity.findViewById(R.id.RvItems);
        assertEquals(1, items.getChildCount());
        ImageView thumbnail = items.getChildAt(0).findViewById(R.id.IvThumbnail);
        // The thumbnail is loaded off the main thread, so the test polls until a drawable appears
        // before clicking it.
        TestBackend.waitFor(() -> thumbnail.getDrawable() != null);

        thumbnail.performClick();
        assertEquals(uriOf(kept), shared(historyActivity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aGifDownloadKeepsTheGifExtensionAndHistoryListsNewestFirst() throws Exception {
        // The PNG is downloaded first so that the GIF becomes the newer entry.
        preview(picture, 1).findViewById(R.id.IvDownload).performClick();
        File gif = new File(Globals.APP_FOLDER_PATH + "temp/", System.nanoTime() + ".gif");
        // The GIF comes from the server folder, a path relative to the working directory of the
        // test run.
        Files.copy(Paths.get("stubs/server/images/frame_gif_1.gif"), gif.toPath());
        preview(gif, 2).findViewById(R.id.IvDownload).performClick();

        List<History_Model> history = new DbHelper(app).GetAllHistoryList();
        assertEquals(2, history.size());
        assertTrue(history.get(0).getImage().endsWith(".gif"));
        assertTrue(history.get(1).getImage().endsWith(".png"));
    }

    @Test
    public void wallpaperIsSetFromThePicture() {
        FinalPreview_Activity preview = preview(picture, 1);
        preview.findViewById(R.id.IvWallpaper).performClick();
        assertEquals("Wallpaper set Successfully !!", snackbar(preview));
        // Robolectric's wallpaper shadow keeps the bitmap it was given, so a non-null bitmap for
        // the system flag shows the call reached the manager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    private Uri uriOf(File file) {
        // Building the expected URI with the same authority makes the equality checks prove that
        // the activity shared a content URI from this provider.
        return FileProvider.getUriForFile(app, "com.quaravan.allframes.fileprovider", file);
    }

    @Test
    public void shareButtonsCarryTheFileThroughFileProvider() {
        FinalPreview_Activity preview = preview(picture, 1);
        preview.findViewById(R.id.ivShare).performClick();
        assertEquals(uriOf(picture), shared(preview).getParcelableExtra(Intent.EXTRA_STREAM));
        // The two share buttons differ only in the case of their ids, and both must produce the
        // same chooser.
        preview.findViewById(R.id.IvShare).performClick();
        assertEquals(uriOf(picture), shared(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.ivWhatsapp).performClick();
        Intent whatsapp = shared(preview);
        // The third button goes through the same chooser but targets a single package.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(uriOf(picture), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
