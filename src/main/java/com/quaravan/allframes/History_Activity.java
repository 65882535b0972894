/*
 * Shows the user's saved images in a two-column grid and shares one when its thumbnail is tapped.
 * Init reads the history rows from DbHelper once into the list field, and the inner Adapter reads
 * that field directly for its count and for binding rows. Each row's image path becomes a File,
 * which Glide loads as a GIF or a bitmap depending on its extension. Tapping the thumbnail shares
 * the file through a FileProvider URI.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.History_Model;
import com.quaravan.allframes.base.BaseActivity;

import java.io.File;
import java.util.List;

public class History_Activity extends BaseActivity {

    Context context;

    RecyclerView RvItems;
    ImageView IvBack;

    List<History_Model> list;
    Adapter adapter;

    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        makeFullScreen();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_history);
        Init();
        ClickListeners();
    }

    private void Init() {

        // Any exception here is only logged, so list can stay null; getItemCount then reports zero
        // and the grid shows empty instead of crashing.
        try {
            context = this;
            dbHelper = new DbHelper(context);
            RvItems = findViewById(R.id.RvItems);
            IvBack = findViewById(R.id.IvBack);
            RvItems.setLayoutManager(new GridLayoutManager(History_Activity.this, 2));
            // The list is read only once, so rows added to the database later appear only when the
            // activity is created again.
            list = dbHelper.GetAllHistoryList();
            adapter = new Adapter();
            RvItems.setAdapter(adapter);
        } catch (Exception ex) {
            Log.d("TAG", "INIT Exp:\n" + ex.getMessage());
        }
    }

    private void ClickListeners() {

        try {

            IvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    History_Activity.super.onBackPressed();
                }
            });

        } catch (Exception ex) {
            Log.d("TAG", "ClickListeners Exp:\n" + ex.getMessage());
        }
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflates from the context field set in Init, with attachToRoot false because
            // RecyclerView attaches the row itself.
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.history_row_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // The stored image string is treated as a filesystem path; a row whose file no longer
            // exists falls to the else branch below.
            final File file = new File(list.get(position).getImage());
            if (file.exists()) {

                // The comparison is exact: "clip.gif" takes the animated path, while a name with
                // no dot yields "" and is loaded as a still bitmap.
                if (getFileExtension(file).equals(".gif")) {

                    // DiskCacheStrategy.ALL keeps both the source and the resized result on disk,
                    // so scrolling back to a thumbnail avoids decoding the file again.
                    Glide.with(context)
                            .load(file)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.IvThumbnail);
                } else {
                    Glide.with(context)
                            .load(file)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.IvThumbnail);
                }

                holder.IvThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // The authority is the package name plus ".fileprovider". It must match a
                        // FileProvider declared for this app, and the file must lie under one of
                        // that provider's configured paths; otherwise getUriForFile throws
                        // IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(
                                context,
                                context.getApplicationContext().getPackageName() + ".fileprovider", file);

                        // EXTRA_STREAM carries the image's content URI, and EXTRA_TEXT adds a
                        // caption with the store link.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, " Created with : \n " + "https://play.google.com/store/apps/details?id=com.quaravan.allframes");
                        startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                    }
                });
            } else {
                // a recycled row must not keep another picture and its share
                Glide.clear(holder.IvThumbnail);
                holder.IvThumbnail.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView IvThumbnail;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                IvThumbnail = itemView.findViewById(R.id.IvThumbnail);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    /**
     * Returns the name's suffix from the last dot, including the dot; for example, "a.b.png" gives
     * ".png". A null or missing file gives "". A name with no dot makes substring(-1) throw, and
     * the catch turns that into "" as well.
     */
    private static String getFileExtension(File file) {

        String extension = "";

        try {
            if (file != null && file.exists()) {
                String name = file.getName();
                extension = name.substring(name.lastIndexOf("."));
            }
        } catch (Exception e) {
            extension = "";
        }

        return extension;
    }

}
