/*
 * Shows a saved image and offers actions on it: share through a chooser, share aimed at a fixed
 * package, set as wallpaper, move into the app folder with a history row, and return to the
 * category screen. onCreate calls Init, which finds the views and ends with showEditedImage; that
 * reads the PATH and Type extras into the file and Type fields. Every click listener reads file
 * when clicked, and a successful download points file at the moved copy. Type 1 is treated as a
 * still image saved as PNG, and any other value as a GIF.
 */
package com.quaravan.allframes;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Utility.Globals;
import com.quaravan.allframes.base.BaseActivity;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class FinalPreview_Activity extends BaseActivity
{
    private TextView TvDownload, TvShare, TvTitle;
    private LinearLayout RlDownloadAndShare;
    Context context;
    ImageView IvImage, IVShare;
    ImageView IvWallpaper;
    ImageView IvShare, IvBack, IvDownload;
    ImageView IvWhatsapp, IvInstagram, IvFacebook;
    /**
     * Set from the PATH extra and replaced by the new location after a successful download move;
     * the share and wallpaper handlers read it at click time.
     */
    File file;
    DbHelper dbHelper;
    /**
     * 1 selects bitmap loading and the .png extension, and any other value GIF loading and .gif; 2
     * also changes back navigation.
     */
    int Type;

    private RelativeLayout RlAds;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        makeFullScreen();
        setContentView(R.layout.activity_final_preview);
        Init();
        ClickListeners();
    }


    private void Init()
    {
        context = this;
        // The download handler uses it to insert the history row.
        dbHelper = new DbHelper(context);
        IvImage = findViewById(R.id.IvImage);
        IvWallpaper = findViewById(R.id.IvWallpaper);
        IvFacebook = findViewById(R.id.ivFacebook);
        IvInstagram = findViewById(R.id.ivInstagram);
        IvWhatsapp = findViewById(R.id.ivWhatsapp);
        IvShare = findViewById(R.id.ivShare);
        IVShare = findViewById(R.id.IvShare);
        IvDownload = findViewById(R.id.IvDownload);
        IvBack = findViewById(R.id.IvBack);
        RlDownloadAndShare = findViewById(R.id.RlDownloadAndShare);

        RlAds = findViewById(R.id.RlAds);
        adView = findViewById(R.id.adView);
        AdHelper.showBannerAd(adView);

        // Runs last in Init, after IvImage has been found.
        showEditedImage();

    }


    private void showEditedImage()
    {
        Bundle extras = getIntent().getExtras();
        // With no extras, file stays null and Type stays 0, so downloads would take the GIF
        // branch.
        if (extras != null)
        {
            String Path = extras.getString("PATH", "");
            file = new File(Path);
            Type = extras.getInt("Type", 1);
            // Type 1 decodes the file as a bitmap and anything else as an animated GIF;
            // DiskCacheStrategy.ALL caches both the source and the transformed result.
            if (Type == 1)
            {
                Glide.with(FinalPreview_Activity.this)
                        .load(file)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(IvImage);
            } else
            {
                Glide.with(FinalPreview_Activity.this)
                        .load(file)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(IvImage);
            }
        }
    }

    private void ClickListeners()
    {
        // Only registering the listeners is guarded here; the lambdas run later, so exceptions
        // thrown inside them are not caught by this block.
        try
        {

            // Builds a content URI through the FileProvider whose authority is the package name
            // plus ".fileprovider", which must match the provider declared in the manifest, and
            // offers it through a chooser along with a text extra.
            IvShare.setOnClickListener(view -> {
                IvShare.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, " Created with : \n https://play.google.com/store/apps/details?id=com.quaravan.allframes");
                startActivity(Intent.createChooser(share, "Share Image Using"));
            });

            // A second share button with the same behaviour; IVShare and IvShare are bound to
            // different view ids.
            IVShare.setOnClickListener(view -> {
                IVShare.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, " Created with : \n https://play.google.com/store/apps/details?id=com.quaravan.allframes");
                startActivity(Intent.createChooser(share, "Share Image Using"));
            });
            // Setting the package limits the chooser to one fixed app; an
            // ActivityNotFoundException is logged, not shown to the user.
            IvWhatsapp.setOnClickListener(view -> {
                IvWhatsapp.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, " Created with : \n https://play.google.com/store/apps/details?id=com.quaravan.allframes");


                share.setPackage("com.whatsapp");
                try {
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
                } catch (ActivityNotFoundException e) {
                    Log.e("", "onClick: ", e);
                }


            });
            // Same targeted share with a different fixed package; here setPackage is called before
            // the text extra, which has no effect on the result.
            IvInstagram.setOnClickListener(view -> {
                IvInstagram.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("image/*");


                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_TEXT, " Created with : \n https://play.google.com/store/apps/details?id=com.quaravan.allframes");
                try {
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
                } catch (ActivityNotFoundException e) {
                    Log.e("", "onClick: ", e);
                }
            });
            IvFacebook.setOnClickListener(view -> {
                IvFacebook.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setPackage("com.facebook.katana");
                share.putExtra(Intent.EXTRA_TEXT, " Created with : \n https://play.google.com/store/apps/details?id=com.quaravan.allframes");
                try {
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
                } catch (ActivityNotFoundException e) {
                    Log.e("", "onClick: ", e);
                }
            });
            // Decodes the whole file through MediaStore from a file URI on the UI thread and sets
            // it as the system wallpaper. The outer catch handles decode failures, the inner one
            // failures from setBitmap.
            IvWallpaper.setOnClickListener(view -> {
                IvWallpaper.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));

                    try {
                        if (bitmap != null) {
                            wm.setBitmap(bitmap);
                            showSnackbar("Wallpaper set Successfully !!");
                        } else showSnackbar("Your bitmap object is null !!");

                    } catch (IOException e) {
                        showSnackbar("Something went wrong !!");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    showSnackbar("Something went wrong !!");
                }
            });
            // Moves the file with renameTo into the app folder under a millisecond timestamp name,
            // with an extension chosen by Type. renameTo returns false instead of throwing when it
            // cannot move the file, for example across filesystems.
            IvDownload.setOnClickListener(view -> {
                IvDownload.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                File dir = new File(Globals.APP_FOLDER_PATH);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File targetLocation;
                if (Type == 1) {
                    targetLocation = new File(dir, System.currentTimeMillis() + ".png");
                } else {
                    targetLocation = new File(dir, System.currentTimeMillis() + ".gif");
                }
                File sourceLocation = file;
                Log.d("TAG", "sourceLocation: " + sourceLocation);
                Log.d("TAG", "targetLocation: " + targetLocation);

                boolean move = false;
                try {
                    move = sourceLocation.renameTo(targetLocation);
                    if (move) {
                        Log.d("TAG", "Move file successful.");
                        // share and wallpaper now read the moved file; moving it again would strand its history row
                        file = targetLocation;
                        IvDownload.setEnabled(false);
                    } else {
                        Log.d("TAG", "Move file failed.");
                    }
                } catch (NullPointerException e2) {

                    e2.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("image", targetLocation.getPath());
                // Short-circuit: InsertData runs only when the move succeeded, and "Downloaded"
                // appears only when both steps succeed.
                boolean b = move && dbHelper.InsertData(contentValues, "TblHistory");
                if (b) {
                    showSnackbar("Downloaded");
                }

            });

            // CLEAR_TASK together with CLEAR_TOP opens the category screen as the base of a fresh
            // task; finish then closes this screen.
            IvBack.setOnClickListener(view -> {
                IvBack.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
                Intent i = new Intent(context, FramesCategory_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            });
        } catch (Exception e) {
            Log.d("TAG", "ClickListeners Exp:\n" + e.getMessage());
        }
    }


    /**
     * Deletes the entries directly inside the temp folder without recursing; File.delete fails on
     * any subfolder that is not empty, so those remain.
     */
    private void DeleteallTempFiles()
    {
        File dir = new File(Globals.APP_FOLDER_PATH + Globals.TEMP_FOLDER_NAME);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        // For Type 2, back goes to a fresh category task, just like the back button; otherwise the
        // default handling returns to the previous screen.
        if (Type == 2) {
            IvBack.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));
            Intent i = new Intent(context, FramesCategory_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // hiding system UI
    private int hideSystemBars()
    {
        // The same sticky immersive flags as in the filter screen: bars hidden, content laid out
        // beneath them.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * The comparison with "Share" is exact and case-sensitive. A match shares the file as
     * image/jpg through a chooser; any other string opens the store page built from this app's
     * package name.
     */
    public void Done(String From)
    {

        if (From.equals("Share"))
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            startActivity(Intent.createChooser(intent, "Share Image Using"));
        } else
        {
            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
