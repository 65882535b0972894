/*
 * Builds a layered picture inside RlCanvas. IvPhoto holds a photo that has been copied into the
 * temp folder, IvFrame shows a frame picked from a horizontal strip of the category's frames, and
 * each added sticker or text becomes a draggable child on top. The Gallery, Adjust and Sticker
 * buttons each start another activity for a result, and onActivityResult routes the answer by
 * request code. photoFile links ShowPhoto to the Adjust button, and dX/dY carry the touch offset
 * from ACTION_DOWN to each ACTION_MOVE. SaveCanvas renders the whole canvas to a PNG and passes
 * its path to Filters_Activity.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaravan.allframes.Adapters.Images_Adapter;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Fragments.Stickers_Fragment;
import com.quaravan.allframes.Fragments.TextEditorDialogFragment;
import com.quaravan.allframes.Model.Frame_Model;
import com.quaravan.allframes.Utility.Globals;
import com.quaravan.allframes.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

// The editor: a photo under one of the category's frames, with stickers and texts on top
public class Editor_Activity extends BaseActivity {

    /**
     * onActivityResult uses these request codes to tell which screen answered. Gallery and adjust
     * answers go through the same copy-and-show branch.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_ADJUST = 2;
    private static final int REQUEST_STICKER = 3;

    Context context;
    DbHelper dbHelper;
    List<Frame_Model> list;
    RelativeLayout RlCanvas;
    ImageView IvPhoto, IvFrame;
    ImageView IvBack, IvGallery, IvAdjust, IvSticker, IvText, IvSave;
    RecyclerView RvFrames;
    /**
     * The local copy now shown in IvPhoto. It stays null until a gallery or adjust answer has been
     * copied, and the Adjust button checks it.
     */
    File photoFile;
    /**
     * The offset from the finger's raw screen position to the dragged view's position. One pair is
     * shared by every view on the canvas and is reset on each ACTION_DOWN.
     */
    float dX, dY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_editor);
        // Init must run before ClickListeners, because the listeners are set on the views that
        // Init looks up.
        Init();
        ClickListeners();
    }

    private void Init() {
        context = this;
        dbHelper = new DbHelper(context);
        RlCanvas = findViewById(R.id.RlCanvas);
        IvPhoto = findViewById(R.id.IvPhoto);
        IvFrame = findViewById(R.id.IvFrame);
        IvBack = findViewById(R.id.IvBack);
        IvGallery = findViewById(R.id.IvGallery);
        IvAdjust = findViewById(R.id.IvAdjust);
        IvSticker = findViewById(R.id.IvSticker);
        IvText = findViewById(R.id.IvText);
        IvSave = findViewById(R.id.IvSave);
        RvFrames = findViewById(R.id.RvFrames);

        // Loads the frames of the category the caller passed; a missing extra is read as category
        // 0. The adapter's tap lambda indexes this same list, so a tapped position maps to the
        // frame shown at that position.
        list = dbHelper.GetFrameModelList(getIntent().getIntExtra("category_id", 0));
        RvFrames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RvFrames.setAdapter(new Images_Adapter(context, R.layout.frame_row_item, list, position -> LoadImage(list.get(position).getImage(), IvFrame)));
        // Shows the first frame right away. A null or empty list leaves IvFrame as the layout set
        // it.
        if (list != null && !list.isEmpty()) {
            LoadImage(list.get(0).getImage(), IvFrame);
        }
    }

    private void ClickListeners() {
        IvBack.setOnClickListener(view -> finish());

        IvGallery.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        });

        IvAdjust.setOnClickListener(view -> {
            // Adjust_Activity needs a file path to work on, so the button only shows a message
            // until a photo has been copied in.
            if (photoFile == null) {
                showSnackbar("Choose a photo first");
                return;
            }
            Intent intent = new Intent(context, Adjust_Activity.class);
            // Adjust_Activity gets the path of the local copy. Its answer comes back as another
            // "PATH" extra, which onActivityResult copies again.
            intent.putExtra("PATH", photoFile.getPath());
            startActivityForResult(intent, REQUEST_ADJUST);
        });

        IvSticker.setOnClickListener(view ->
                startActivityForResult(new Intent(context, Stickers_Activity.class), REQUEST_STICKER));

        // The dialog's listener builds a 30sp TextView with the chosen text, colour and typeface,
        // then places it centred on the canvas at wrap-content size.
        IvText.setOnClickListener(view -> TextEditorDialogFragment.show(Editor_Activity.this)
                .setOnTextEditorListener((inputText, colorCode, typeface) -> {
                    TextView textView = new TextView(context);
                    textView.setText(inputText);
                    textView.setTextColor(colorCode);
                    textView.setTypeface(typeface);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    AddOnCanvas(textView, ViewGroup.LayoutParams.WRAP_CONTENT);
                }));

        IvSave.setOnClickListener(view -> SaveCanvas());
    }

    private void LoadImage(String image, ImageView target) {
        // Glide loads asynchronously, so the target is filled later. DiskCacheStrategy.ALL keeps
        // both the source data and the transformed result on disk, and dontAnimate skips the
        // fade-in.
        Glide.with(this)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(target);
    }

    private void ShowPhoto(File file) {
        photoFile = file;
        // decodeFile decodes the whole file at full resolution. For a file it cannot decode it
        // returns null, which leaves IvPhoto empty.
        IvPhoto.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    private void AddOnCanvas(View view, int size) {
        // The same size is used for width and height. Stickers get a square box, while texts pass
        // WRAP_CONTENT for both.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Every new item starts centred. Dragging later changes only its x and y, not these layout
        // rules.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setOnTouchListener(this::DragView);
        RlCanvas.addView(view, params);
    }

    private boolean DragView(View view, MotionEvent event) {
        // Raw coordinates are screen-based, so the offset stays valid while the view moves under
        // the finger. For example, a view at x=100 touched at raw x=10 gives dX=90, and a move to
        // raw x=60 puts it at 150.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                // Returning true on ACTION_DOWN claims the gesture, so the following move events
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + dX);
                view.setY(event.getRawY() + dY);
                return true;
        }
        // Up, cancel and other actions are not consumed, and the view stays where the last move
        // left it.
        return false;
    }

    private void SaveCanvas() {
        // The output has the canvas's current size in pixels. draw paints every child in its
        // drawing order, including the photo and the frame.
        Bitmap bitmap = Bitmap.createBitmap(RlCanvas.getWidth(), RlCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        RlCanvas.draw(new Canvas(bitmap));
        // A millisecond timestamp names each saved file, so repeated saves do not overwrite one
        // another.
        File file = new File(Globals.APP_FOLDER_PATH + Globals.TEMP_FOLDER_NAME, System.currentTimeMillis() + ".png");
        // Creates the temp folder when it is missing. The result is ignored, and an existing
        // folder is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d("TAG", "SaveCanvas Exp:\n" + e.getMessage());
            return;
        }
        Intent intent = new Intent(context, Filters_Activity.class);
        intent.putExtra("PATH", file.getPath());
        intent.putExtra("Type", 1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less answer leaves the canvas unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_ADJUST) {
            // Each photo gets a name of its own, so Adjust_Activity's Glide cache never hands back an older one
            File file = new File(Globals.APP_FOLDER_PATH + Globals.TEMP_FOLDER_NAME, "photo_" + System.currentTimeMillis());
            file.getParentFile().mkdirs();
            // Gallery answers carry a content Uri that is read through the ContentResolver, while
            // Adjust answers carry a file path in "PATH". The try closes both streams, including
            // on failure.
            try (InputStream in = requestCode == REQUEST_GALLERY ? getContentResolver().openInputStream(data.getData())
                    : new FileInputStream(data.getStringExtra("PATH"));
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB blocks until read returns -1. The last block may be shorter, so
                // exactly n bytes are written each time.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // If the copy fails, the previous photo and photoFile stay in place, so Adjust
                // keeps working on the last good copy.
                Log.d("TAG", "Photo Exp:\n" + e.getMessage());
                return;
            }
            // Only a completed copy becomes photoFile, so the next Adjust starts from this result.
            ShowPhoto(file);
        } else if (requestCode == REQUEST_STICKER) {
            ImageView sticker = new ImageView(context);
            // The sticker's image value comes back under EXTRA_STICKER and is loaded through Glide
            // the same way as a frame.
            LoadImage(data.getStringExtra(Stickers_Fragment.EXTRA_STICKER), sticker);
            // Converts 100dp to pixels for this screen, for example 200 px at density 2.0.
            AddOnCanvas(sticker, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        }
    }
}
