/*
 * Robolectric tests of the adjust and filter screens, run with native graphics so pixels hold real
 * values. Before each test, a 120-pixel square of one known colour is written as a PNG into the
 * temp folder. open starts the given activity on that file with a PATH extra and Type 1, then
 * waits until IvImage has a picture. The tests read centre pixels back from views or saved files
 * and compare them with that colour.
 */
package com.quaravan.allframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravan.allframes.Utility.Globals;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp")
public class AdjustFiltersTest {

    /**
     * Its three channels all differ, so a grey filter result is easy to detect: red equals blue
     * only after such a filter.
     */
    private static final int PHOTO = Color.rgb(200, 80, 40);
    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;

    @Before
    public void writePhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        new File(Globals.APP_FOLDER_PATH + "temp/").mkdirs();
        // nanoTime gives each test its own file name, so no test reads a file written by another.
        photo = new File(Globals.APP_FOLDER_PATH + "temp/", "photo_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * For the 120-pixel square this reads pixel (60, 60).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int centre(ImageView view) {
        return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /**
     * The assertion below expects the channel sum to grow by exactly 150, for example 200+80+40 =
     * 320 rising to 470.
     */
    private static int sum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    /**
     * These extras match what Editor_Activity sends. The picture loads asynchronously, so the
     * method waits for the drawable before returning.
     */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent = new Intent(app, type).putExtra("PATH", photo.getPath()).putExtra("Type", 1);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ImageView image = activity.findViewById(R.id.IvImage);
        TestBackend.waitFor(() -> image.getDrawable() != null);
        return activity;
    }

    @Test
    public void aBrighterBarSavesABrighterPictureAndBackCancels() throws Exception {
        Adjust_Activity adjust = open(Adjust_Activity.class);
        SeekBar brightness = adjust.findViewById(R.id.seekbar_brightness);
        brightness.setProgress(150);
        // setProgress does not call onStopTrackingTouch, so the test calls it directly to apply
        // the change the way a finished drag would.
        adjust.onStopTrackingTouch(brightness);
        adjust.findViewById(R.id.IvApply).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());
        String path = shadowOf(adjust).getResultIntent().getStringExtra("PATH");
        // Adjust writes to one fixed file in the temp folder and returns its path.
        assertEquals(new File(Globals.APP_FOLDER_PATH + "temp/temp_adjusted.png").getPath(), path);
        assertEquals(sum(PHOTO) + 150, sum(centre(BitmapFactory.decodeFile(path))));

        // A second screen on the same photo shows that Back finishes with RESULT_CANCELED, an
        // answer Editor_Activity ignores.
        Adjust_Activity back = open(Adjust_Activity.class);
        back.findViewById(R.id.IvBack).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    private static RecyclerView thumbnails(Filters_Activity filters, int count) throws Exception {
        RecyclerView list = filters.findViewById(R.id.recycler_view);
        // Thumbnails are bound asynchronously. Waiting for the exact count ensures every child is
        // attached before it is read.
        TestBackend.waitFor(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void filtersListNormalAndThePackAndChangeThePicture() throws Exception {
        Filters_Activity filters = open(Filters_Activity.class);
        List<String> expected = new ArrayList<>();
        // The expected order is the "normal" entry first, then the library's pack in its own
        // order.
        expected.add(app.getString(R.string.filter_normal));
        for (Filter filter : FilterPack.getFilterPack(app)) {
            expected.add(filter.getName());
        }
        RecyclerView list = thumbnails(filters, expected.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.filter_name)).getText().toString());
        }
        assertEquals(expected, names);

        ImageView image = filters.findViewById(R.id.IvImage);
        // After Mono the centre has red equal to blue, which the original 200/40 does not. Tapping
        // entry 0 afterwards must restore the exact original colour.
        list.getChildAt(expected.indexOf("Mono")).findViewById(R.id.thumbnail).performClick();
        int mono = centre(image);
        assertEquals(Color.red(mono), Color.blue(mono));
        list.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(PHOTO, centre(image));
    }

    @Test
    public void applyWritesThePictureAndOpensFinalPreview() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Filters_Activity filters = open(Filters_Activity.class);
        thumbnails(filters, FilterPack.getFilterPack(app).size() + 1);
        filters.findViewById(R.id.IvApply).performClick();
        // Saving happens asynchronously, so nothing has started right after the click. Idling the
        // main looper for two seconds lets the save finish.
        assertNull(shadowOf(filters).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent preview = shadowOf(filters).getNextStartedActivity();
        assertEquals(FinalPreview_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("Type", 0));
        File saved = new File(preview.getStringExtra("PATH"));
        // The final picture goes into the app folder itself rather than temp. It keeps the
        // original colour because no filter was tapped.
        assertEquals(new File(Globals.APP_FOLDER_PATH).getPath(), saved.getParent());
        assertEquals(PHOTO, centre(BitmapFactory.decodeFile(saved.getPath())));
    }

    @Test
    public void applyWithoutStoragePermissionAsksForItAndWritesNothing() throws Exception {
        Filters_Activity filters = open(Filters_Activity.class);
        thumbnails(filters, FilterPack.getFilterPack(app).size() + 1);
        // A snapshot of the folder, used to show that a denial writes no new file.
        File[] before = new File(Globals.APP_FOLDER_PATH).listFiles();
        filters.findViewById(R.id.IvApply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(filters).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(before.length, new File(Globals.APP_FOLDER_PATH).listFiles().length);
        // The only started intent has no component, so FinalPreview_Activity was not opened.
        assertNull(shadowOf(filters).getNextStartedActivity().getComponent());
        assertNull(shadowOf(filters).getNextStartedActivity());
    }

    @Test
    public void applyOnAPictureThatFailedToLoadWritesNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Deleting the photo first makes the load fail.
        photo.delete();
        Intent intent = new Intent(app, Filters_Activity.class).putExtra("PATH", photo.getPath()).putExtra("Type", 1);
        Filters_Activity filters = Robolectric.buildActivity(Filters_Activity.class, intent).setup().get();
        // The test waits for the loading dialog to close, then clears the folder's files so the
        // final count starts from zero.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (File saved : new File(Globals.APP_FOLDER_PATH).listFiles(File::isFile)) {
            saved.delete();
        }
        filters.findViewById(R.id.IvApply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(0, new File(Globals.APP_FOLDER_PATH).listFiles(File::isFile).length);
        assertNull(shadowOf(filters).getNextStartedActivity());
    }
}
