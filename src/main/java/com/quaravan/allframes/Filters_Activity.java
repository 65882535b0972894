/*
 * Lets the user pick a photo filter for an image given by file path, then saves the filtered
 * result as a PNG and opens the preview screen. onCreate reads the PATH and Type extras and has
 * Glide decode the file. On success, PrepareRecyclerView builds the horizontal thumbnail list, and
 * prepareThumbnail fills it from a background thread that posts the result back to the UI thread.
 * Each thumbnail tap filters a fresh copy of originalImage and stores the result in finalImage.
 * The apply button checks write permission, and exportPicture writes finalImage to a timestamped
 * file before starting FinalPreview_Activity with the saved path and the unchanged Type.
 */
package com.quaravan.allframes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaravan.allframes.Utility.Globals;
import com.quaravan.allframes.Utility.InterstitialUtils;
import com.quaravan.allframes.Utility.PreferenceUtils;
import com.quaravan.allframes.base.BaseActivity;
import com.google.android.gms.ads.AdView;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Filters_Activity extends BaseActivity
{
    /**
     * Set to this activity in Init; the layout manager and the adapter's label colours use it.
     */
    Context context;
    ImageView IvImage, IvApply, IvBack;
    String Path = "";
    /**
     * Defaults to 1 when the extra is absent; it is forwarded as is to the preview screen.
     */
    int Type;
    private List<ThumbnailItem> thumbnailItemList;
    ThumbnailsAdapter adapter;
    private RecyclerView recycler_view;
    private File file;
    /**
     * The decoded source. Filters never run on it directly, so every tap starts again from the
     * unfiltered image instead of stacking effects.
     */
    private Bitmap originalImage;
    private Bitmap filteredImage;
    /**
     * The bitmap exportPicture writes. It starts as the original, so saving without picking a
     * filter writes the unfiltered image, and it stays null until Glide delivers the bitmap.
     */
    private Bitmap finalImage;

    private RelativeLayout RlAds;
    private AdView adView;

    // load native image filters library
    static
    {
        // Runs once, when the class is first initialised, before any instance exists or any filter
        // is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_filters);

        InitProgressDialog();
        // Init must come before ClickListeners, which dereferences IvBack and IvApply found there.
        Init();
        ClickListeners();

        Bundle extras = getIntent().getExtras();
        // With no extras nothing is loaded, finalImage stays null, and exportPicture later returns
        // early.
        if (extras != null)
        {
            Path = extras.getString("PATH", "");
            Type = extras.getInt("Type", 1);
            file = new File(Path);
            showLoading("Loading");
            Glide.with(this)
                    .load(file)
                    .asBitmap()
                    .listener(new RequestListener<File, Bitmap>()
                    {
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target's own failure handling.
                        @Override
                        public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource)
                        {
                            // On failure the thumbnails are never built and finalImage stays null.
                            hideLoading();
                            Log.d("TAG", "onException");
                            return true;
                        }

                        // Returning true keeps Glide from setting the bitmap on IvImage;
                        // prepareThumbnail shows it instead, once the thumbnails are ready.
                        @Override
                        public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            Log.d("TAG", "onResourceReady");
                            PrepareRecyclerView(resource);
                            // The dialog closes while thumbnail processing is still running on its
                            // background thread.
                            hideLoading();
                            return true;
                        }
                    })
                    .into(IvImage);
        }
    }

    /**
     * Stores the bitmap as both the original and the current result, configures the list, and
     * attaches an adapter over an empty list that prepareThumbnail fills asynchronously. Each call
     * adds one more item decoration.
     */
    private void PrepareRecyclerView(Bitmap resource)
    {
        originalImage = resource;
        finalImage = resource;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Converts 8dp to pixels for this screen's density; at density 2.0 that is 16px, and the
        // cast truncates any fraction.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recycler_view.addItemDecoration(new SpacesItemDecoration(space));
        // Created empty before the adapter is attached, so getItemCount reports 0 until the
        // background thread delivers the thumbnails.
        thumbnailItemList = new ArrayList<>();
        adapter = new ThumbnailsAdapter();
        recycler_view.setAdapter(adapter);
        prepareThumbnail(resource);
    }

    private void Init()
    {

        context = this;
        recycler_view = findViewById(R.id.recycler_view);
        IvImage = findViewById(R.id.IvImage);
        IvBack = findViewById(R.id.IvBack);
        IvApply = findViewById(R.id.IvApply);
        RlAds = findViewById(R.id.RlAds);
        adView = findViewById(R.id.adView);
        AdHelper.showBannerAd(adView);
    }


    private void ClickListeners()
    {
        IvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Dismisses any loading dialog before the activity finishes.
                hideLoading();
                finish();
            }
        });

        IvApply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                IvApply.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up));

                // The dialog stays up until exportPicture, or the delayed navigation it schedules,
                // hides it.
                showLoading("Loading");
                saveImage();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void saveImage()
    {
        // Exports only when requestPermission reports true; otherwise nothing further happens in
        // this method.
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            try
            {
                exportPicture();
            } catch (IOException e)
            {
                hideLoading();
                Log.d("TAG", "exportPicture IOException :\n" + e.getMessage());
            }
        }
    }

    /**
     * Measures the view at exactly the display size, lays it out at the origin and draws it into a
     * new ARGB_8888 bitmap. A 1080x1920 screen gives 1080*1920*4 = 8,294,400 bytes.
     */
    public Bitmap loadBitmapFromView(Context context, View v)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        v.draw(c);
        return returnedBitmap;
    }

    public void exportPicture() throws IOException
    {

        if (finalImage == null)
        {
            // the picture never loaded: there is nothing to save
            hideLoading();
            return;
        }

        // Returns early when finalImage is null. If mkdirs fails, createNewFile below throws and
        // the outer catch reports it.
        File mediaStorageDir = new File(Globals.APP_FOLDER_PATH);

        if (!mediaStorageDir.exists())
        {
            mediaStorageDir.mkdirs();
        }


        // Names have one-second resolution. When the name already exists, createNewFile returns
        // false and nothing is written.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".png";

        final File pictureFile = new File(mediaStorageDir, fileName);

        try
        {
            if (pictureFile.createNewFile())
            {
                try (FileOutputStream stream = new FileOutputStream(pictureFile))
                {
                    // PNG is lossless, so the quality argument of 100 has no effect. If compress
                    // returns false, no navigation is scheduled.
                    if (finalImage.compress(Bitmap.CompressFormat.PNG, 100, stream))
                    {
                        stream.flush();
                        // new Handler() binds to the looper of the calling thread, which is the UI
                        // thread for this click path; the runnable fires after 2000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // An interstitial is shown only when more than TIME_INTERVAL ms
                                // have passed since the stored timestamp; both branches hide the
                                // dialog and pass the saved path and Type on.
                                if (System.currentTimeMillis() - PreferenceUtils.getCurrentTimeStamp(Filters_Activity.this) > InterstitialUtils.TIME_INTERVAL) {
                                    InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                                        @Override
                                        public void onAdClosed() {
                                            hideLoading();
                                            Intent intent = new Intent(Filters_Activity.this, FinalPreview_Activity.class);
                                            intent.putExtra("PATH", pictureFile.getPath());
                                            intent.putExtra("Type", Type);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                else {
                                    hideLoading();
                                    Intent intent = new Intent(Filters_Activity.this, FinalPreview_Activity.class);
                                    intent.putExtra("PATH", pictureFile.getPath());
                                    intent.putExtra("Type", Type);
                                    startActivity(intent);
                                }
                            }
                        }, 2000);
                    }

                } catch (IOException exception)
                {
                    hideLoading();
                    Log.d("TAG", "TEMP FRAME FILE EXP:\n" + exception.getMessage());
                }
            }
        } catch (IOException exception)
        {
            hideLoading();
            Log.d("TAG", "Fragment Frames File Create exp:\n" + exception.getMessage());
        }


    }

    // hiding system UI
    private int hideSystemBars()
    {
        // Combines flags for sticky immersive full screen: both system bars are hidden, content is
        // laid out behind them, and a swipe shows them only briefly.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @Override
    public void onBackPressed()
    {
        // Closes the dialog before the default back handling finishes the activity.
        hideLoading();
        super.onBackPressed();
    }

    /**
     * Builds the thumbnails off the UI thread. ThumbnailsManager holds a static list, so it is
     * cleared first to keep items from earlier runs out. The unfiltered item always sits at index
     * 0, followed by the filter pack in its own order. processThumbs renders them all before the
     * list is handed to the UI thread.
     */
    public void prepareThumbnail(final Bitmap bitmap)
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                // Every item is given the same full source bitmap.
                thumbnailItem.image = bitmap;
                thumbnailItem.filterName = getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(Filters_Activity.this);

                for (Filter filter : filters)
                {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = bitmap;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(Filters_Activity.this);

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // the adapter reads the list on the UI thread, so it changes only here
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        adapter.notifyDataSetChanged();
                        // The image is shown here because the Glide listener consumed the bitmap
                        // without displaying it.
                        IvImage.setImageBitmap(bitmap);
                    }
                });
            }
        };

        new Thread(r).start();
    }

    /**
     * Reads the activity's thumbnailItemList directly. selectedIndex marks the highlighted label
     * and starts at 0, the unfiltered item.
     */
    public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder>
    {
        private int selectedIndex = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView IvThumbnail;
            TextView TvFilterName;


            public MyViewHolder(View view)
            {
                super(view);
                IvThumbnail = view.findViewById(R.id.thumbnail);
                TvFilterName = view.findViewById(R.id.filter_name);
                // A tap on the whole row filters a fresh copy of the original and shows it, but
                // does not change selectedIndex or refresh the labels.
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // A mutable copy, so the filter works on it and originalImage is left
                        // unchanged.
                        filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
                        Filter filter = thumbnailItemList.get(getAdapterPosition()).filter;
                        IvImage.setImageBitmap(filter.processFilter(filteredImage));

                        // finalImage gets its own copy of filteredImage; this is the bitmap
                        // exportPicture later writes.
                        finalImage = filteredImage.copy(Bitmap.Config.ARGB_8888, true);
                    }
                });
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.thumbnail_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);

            holder.IvThumbnail.setImageBitmap(thumbnailItem.image);
            // A tap on the thumbnail image applies the filter for the position captured at bind
            // time, records it as selected and rebinds every row so the label colours update.
            holder.IvThumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {


                    filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
                    Filter filter = thumbnailItemList.get(position).filter;
                    IvImage.setImageBitmap(filter.processFilter(filteredImage));

                    finalImage = filteredImage.copy(Bitmap.Config.ARGB_8888, true);
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            holder.TvFilterName.setText(thumbnailItem.filterName);

            // Only the selected position gets the highlighted label colour; every other row is
            // reset to the normal colour, so recycled views never keep a stale highlight.
            if (selectedIndex == position)
            {
                holder.TvFilterName.setTextColor(ContextCompat.getColor(context, R.color.filter_label_selected));
            } else
            {
                holder.TvFilterName.setTextColor(ContextCompat.getColor(context, R.color.filter_label_normal));
            }
        }

        @Override
        public int getItemCount()
        {
            // Guards against calls before PrepareRecyclerView has created the list.
            return thumbnailItemList == null ? 0 : thumbnailItemList.size();
        }
    }


}
