/*
 * Robolectric tests of the editor, reached from the home screen. setUp stores one frame category
 * with two frames and one sticker category with one sticker, taps the first category, opens
 * Editor_Activity from the resulting intent, and waits for the first frame to appear. pickPhoto
 * feeds a solid blue PNG through a registered content Uri as the gallery answer. The tests check
 * the saved composite, repeated adjusting, and adding, dragging and editing stickers and texts.
 */
package com.quaravan.allframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Fragments.TextEditorDialogFragment;
import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.Model.Frame_Model;
import com.quaravan.allframes.Model.Sticker_Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Blue only, so a brightness step shows up clearly in red and green, which start at 0.
     */
    private static final int PHOTO_BLUE = Color.rgb(0, 0, 200);
    private final Application app = RuntimeEnvironment.getApplication();
    private Editor_Activity editor;

    @Before
    public void openEditorFromHome() throws Exception {
        TestBackend.start();
        DbHelper db = new DbHelper(app);
        // The rows are written before the home screen is built, so its list has "Love" at position
        // 0.
        db.InsertDataToFramesCategoryTable(Arrays.asList(new Category_Model(1, "Love", "")));
        db.InsertDataToFramesTable(Arrays.asList(new Frame_Model(1, 1, TestBackend.URL + "/images/frame_1.png"),
                new Frame_Model(2, 1, TestBackend.URL + "/images/frame_2.png")));
        db.InsertDataToStickersCategoryTable(Arrays.asList(new Category_Model(1, "Sun", "")));
        db.InsertDataToStickersTable(Arrays.asList(new Sticker_Model(1, 1, TestBackend.URL + "/images/sticker_1.png")));

        FramesCategory_Activity home = Robolectric.buildActivity(FramesCategory_Activity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.RvItems);
        // Tapping the category queues the intent that carries its id to the editor.
        categories.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        editor = Robolectric.buildActivity(Editor_Activity.class, open).setup().get();
        ImageView frame = editor.findViewById(R.id.IvFrame);
        // The frame arrives from TestBackend through Glide asynchronously.
        TestBackend.waitFor(() -> frame.getDrawable() != null);
    }

    private void pickPhoto() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The Uri is only a key for the shadow resolver; no media store is read.
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // A ByteArrayInputStream can be read once, which is enough because each test picks one
        // photo.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        editor.findViewById(R.id.IvGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // receiveResult calls onActivityResult, which copies the stream and shows the photo before
        // returning.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private int photoCentre() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.IvPhoto)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void savingPutsThePhotoInsideTheTappedFrameAndOpensFilters() throws Exception {
        pickPhoto();
        ImageView frame = editor.findViewById(R.id.IvFrame);
        // Keeps the first frame's drawable so the wait below can detect the switch to the second
        // frame.
        Object first = frame.getDrawable();
        ((RecyclerView) editor.findViewById(R.id.RvFrames)).getChildAt(1).performClick();
        TestBackend.waitFor(() -> frame.getDrawable() != null && frame.getDrawable() != first);
        editor.findViewById(R.id.IvSave).performClick();

        Intent filters = shadowOf(editor).getNextStartedActivity();
        assertEquals(Filters_Activity.class.getName(), filters.getComponent().getClassName());
        assertEquals(1, filters.getIntExtra("Type", 0));
        Bitmap saved = BitmapFactory.decodeFile(filters.getStringExtra("PATH"));
        // The centre is the photo's blue and pixel (3,3) has the second frame's colour, so both
        // the photo and the tapped frame reach the saved file.
        assertEquals(PHOTO_BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(Color.rgb(240, 120, 160), saved.getPixel(3, 3));
    }

    @Test
    public void eachAdjustStartsFromThePreviousResult() throws Exception {
        pickPhoto();
        // Each round starts from the previous result, so the expected start is (20·round,
        // 20·round, 200+20·round): (0,0,200), then (20,20,220), then (40,40,240).
        for (int round = 0; round < 3; round++) {
            editor.findViewById(R.id.IvAdjust).performClick();
            ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
            Adjust_Activity adjust = Robolectric.buildActivity(Adjust_Activity.class, open.intent).setup().get();
            ImageView image = adjust.findViewById(R.id.IvImage);
            TestBackend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            Bitmap start = ((BitmapDrawable) image.getDrawable()).getBitmap();
            int step = 20 * round;
            assertEquals(Color.rgb(step, step, 200 + step), start.getPixel(start.getWidth() / 2, start.getHeight() / 2));
            SeekBar brightness = adjust.findViewById(R.id.seekbar_brightness);
            // Progress 120 adds 20 to each channel, and blue is capped at 255. In round 2, for
            // example, 240+20 gives 255.
            brightness.setProgress(120);
            adjust.onStopTrackingTouch(brightness);
            adjust.findViewById(R.id.IvApply).performClick();

            // Passes the adjust screen's result to the editor by hand, as the system would.
            shadowOf(editor).receiveResult(open.intent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
            assertEquals(Color.rgb(step + 20, step + 20, Math.min(220 + step, 255)), photoCentre());
        }
    }

    @Test
    public void stickersAndTextsGoOnTheCanvasAndCanBeDragged() throws Exception {
        RelativeLayout canvas = editor.findViewById(R.id.RlCanvas);
        int before = canvas.getChildCount();

        editor.findViewById(R.id.IvSticker).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // the system may recreate the sticker screen, for instance on rotation
        Stickers_Activity stickers = Robolectric.buildActivity(Stickers_Activity.class, open.intent).setup().recreate().get();
        // Waits until the grid has bound at least one thumbnail.
        TestBackend.waitFor(() -> stickers.findViewById(R.id.IvThumbnail) != null);
        ((View) stickers.findViewById(R.id.IvThumbnail)).performClick();
        assertTrue(stickers.isFinishing());
        shadowOf(editor).receiveResult(open.intent, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
        assertEquals(before + 1, canvas.getChildCount());
        ImageView sticker = (ImageView) canvas.getChildAt(before);
        TestBackend.waitFor(() -> sticker.getDrawable() != null);

        float x = sticker.getX();
        long now = SystemClock.uptimeMillis();
        // A down at x=10 and a move to x=60 keep the sticker under the finger, so it shifts
        // exactly 50 px to the right.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertEquals(x + 50, sticker.getX(), 0.5f);

        addText("Hello");
        assertEquals(before + 2, canvas.getChildCount());
        assertEquals("Hello", ((TextView) canvas.getChildAt(before + 1)).getText().toString());
        // The editor's listener adds a view for whatever text it receives, so no new child means
        // the dialog did not call back for empty input.
        addText("");
        assertEquals(before + 2, canvas.getChildCount());

        // This overload pre-fills the edit box with the given text.
        TextEditorDialogFragment.show(editor, "Edit me", Color.RED);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        assertEquals("Edit me", ((EditText) dialog.getView().findViewById(R.id.add_text_edit_text)).getText().toString());
    }

    private void addText(String text) {
        editor.findViewById(R.id.IvText).performClick();
        // Idling lets the fragment transaction commit so the dialog's view exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.TAG);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.add_text_edit_text)).setText(text);
        // The done button hands the text to the listener, and idling runs any work it posted.
        view.findViewById(R.id.add_text_done_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
