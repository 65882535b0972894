/*
 * Lets the user tune the brightness, contrast and saturation of an image file passed in the "PATH"
 * extra, and returns the edited image as a PNG path. Glide displays the file, and the three seek
 * bars update the filter values as they move. On each release, the filter chain runs on a
 * screen-sized snapshot of the view and replaces the displayed bitmap. Apply saves what the view
 * currently shows to a temp file and hands its path back with RESULT_OK, while Back returns
 * RESULT_CANCELED.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaravan.allframes.Utility.Globals;
import com.quaravan.allframes.base.BaseActivity;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Adjust_Activity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    ImageView IvImage;
    ImageView IvBack;
    ImageView IvApply;
    /**
     * Filter values derived from the seek bars in onProgressChanged; the defaults match the
     * neutral starting positions set in onCreate.
     */
    int brightnessFinal = 0;
    float saturationFinal = 1.0f;
    float contrastFinal = 1.0f;
    boolean IsImageLoaded = false;
    SeekBar seekbar_brightness, seekbar_contrast, seekbar_saturation;
    /**
     * Snapshot of the view taken on the first slider release; every later filter pass starts from
     * a fresh copy of it, so adjustments replace each other instead of stacking.
     */
    private Bitmap originalImage = null;
    private Bitmap finalImage = null;
    private Bitmap filteredImage;
    private String PATH;
    private File file;

    static {
        // Loads the native code that the photofilters Filter needs when processFilter runs.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_adjust);
        InitProgressDialog();


        IvImage = findViewById(R.id.IvImage);

        IvBack = findViewById(R.id.IvBack);
        IvApply = findViewById(R.id.IvApply);


        seekbar_brightness = findViewById(R.id.seekbar_brightness);
        seekbar_contrast = findViewById(R.id.seekbar_contrast);
        seekbar_saturation = findViewById(R.id.seekbar_saturation);

        // Ranges are chosen so each start position maps to a neutral value: brightness 100 of 200
        // gives 0, contrast 0 gives 1.0 and saturation 10 gives 1.0.
        seekbar_brightness.setMax(200);
        seekbar_brightness.setProgress(100);

        seekbar_contrast.setMax(20);
        seekbar_contrast.setProgress(0);

        seekbar_saturation.setMax(30);
        seekbar_saturation.setProgress(10);

        seekbar_brightness.setOnSeekBarChangeListener(this);
        seekbar_contrast.setOnSeekBarChangeListener(this);
        seekbar_saturation.setOnSeekBarChangeListener(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;


        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {


            PATH = mBundle.getString("PATH");
            file = new File(PATH);

            showLoading("Loading");
            // Both listener callbacks return true, so Glide treats the result as handled: the
            // bitmap is set on IvImage by hand, and on failure nothing is drawn.
            Glide.with(this)
                    .load(file)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<File, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                            hideLoading();
                            Log.d("TAG", "onException");
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            hideLoading();
                            Log.d("TAG", "onResourceReady");
                            IvImage.setImageBitmap(resource);
                            return true;
                        }
                    })
                    .into(IvImage);
        }
        IvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                Adjust_Activity.super.onBackPressed();
            }
        });


        IvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showLoading("Adjusting");
                // The drawing cache holds whatever IvImage currently displays, which is the last
                // filtered bitmap if a slider was released and otherwise the loaded image.
                IvImage.setDrawingCacheEnabled(true);
                finalImage = IvImage.getDrawingCache();


                File path = new File(Globals.APP_FOLDER_PATH + Globals.TEMP_FOLDER_NAME + "temp_adjusted.png");
                hideLoading();


                Intent returnIntent = new Intent();
                // The returned path is used even if writing failed, in which case the file has
                // been deleted.
                returnIntent.putExtra("PATH", ConvertBitmapToFile(finalImage, path).getPath());
                setResult(RESULT_OK, returnIntent);
                finish();


            }
        });


    }

    /**
     * Compresses the whole bitmap to PNG in memory first, then writes the bytes to the given file,
     * overwriting any earlier temp file there.
     */
    public File ConvertBitmapToFile(Bitmap bitmap, File file) {
        try {
            //Convert bitmap to byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bos);
            byte[] bitmapdata = bos.toByteArray();


            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.d("TAG", "ConvertBitmapToFile Exp:\n" + e.getMessage());
            // no stale or partial picture is handed back as the result
            file.delete();
        }
        return file;
    }

    /**
     * Measures and lays out the view at exactly the display size, so a 1080 by 1920 screen yields
     * a 1080 by 1920 ARGB_8888 bitmap whatever the image's own size.
     */
    public Bitmap loadBitmapFromView(Context context, View v) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        v.draw(c);
        return returnedBitmap;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.seekbar_brightness) {
            // Progress 0 to 200 becomes -100 to 100; for example, 150 gives 50.
            brightnessFinal = progress - 100;
        }
        if (seekBar.getId() == R.id.seekbar_contrast) {
            // Progress 0 to 20 becomes 1.0 to 3.0; for example, 5 gives (5 + 10) * 0.1 = 1.5.
            contrastFinal = (progress + 10) * 0.1f;
        }
        if (seekBar.getId() == R.id.seekbar_saturation) {
            // Progress 0 to 30 becomes 0.0 to 3.0, with 10 giving 1.0.
            saturationFinal = progress * 0.1f;
        }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("TAG", "onStartTrackingTouch called");
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("TAG", "onStopTrackingTouch called");

        // The filter runs only when a slider is released, not on every progress change, and it
        // always uses all three current values. The first release also captures the snapshot and
        // sets IsImageLoaded, which gates later passes.
        if (originalImage == null) {

            originalImage = loadBitmapFromView(this, IvImage);

            // Filtering a mutable copy leaves originalImage untouched for the next pass.
            Bitmap filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);

            Filter myFilter = new Filter();
            myFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));
            myFilter.addSubFilter(new ContrastSubFilter(contrastFinal));
            myFilter.addSubFilter(new SaturationSubfilter(saturationFinal));
            finalImage = myFilter.processFilter(filteredImage);
            IvImage.setImageBitmap(finalImage);
            IsImageLoaded = true;
        } else {

            if (IsImageLoaded) {
                Bitmap filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);

                Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                myFilter.addSubFilter(new ContrastSubFilter(contrastFinal));
                myFilter.addSubFilter(new SaturationSubfilter(saturationFinal));
                finalImage = myFilter.processFilter(filteredImage);
                IvImage.setImageBitmap(finalImage);
            }
        }
    }




    /**
     * Setting progress fires onProgressChanged, so the three values return to neutral. The
     * displayed image is not refiltered, because onStopTrackingTouch is not called.
     */
    public void resetControls() {
        seekbar_brightness.setProgress(100);
        seekbar_contrast.setProgress(0);
        seekbar_saturation.setProgress(10);
    }


}
