/*
 * Shows the frame categories read from the local database in a two-column grid, opens
 * Editor_Activity for a tapped category, and opens History_Activity from the history button.
 * onCreate loads the whole category list once through DbHelper and keeps it in the list field. The
 * inner Adapter reads that field for the row count, names, thumbnails and the id passed on a tap,
 * so the grid does not change until the activity is created again. RequestPermissions is called
 * before the views are set up.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.base.BaseActivity;

import java.util.List;

// Home screen: the frame categories; a tap opens the editor with the category's frames
public class FramesCategory_Activity extends BaseActivity {

    Context context;
    RecyclerView RvItems;
    ImageView IvHistory;
    List<Category_Model> list;
    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fade animations are set right after super.onCreate so they apply to the transition
        // into this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_frames_category);
        RequestPermissions();

        context = this;
        dbHelper = new DbHelper(context);
        // Read synchronously on the main thread; a null result shows an empty grid because
        // getItemCount checks for null.
        list = dbHelper.GetFrameCategoryList();
        RvItems = findViewById(R.id.RvItems);
        IvHistory = findViewById(R.id.IvHistory);
        RvItems.setLayoutManager(new GridLayoutManager(context, 2));
        RvItems.setAdapter(new Adapter());

        IvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, History_Activity.class));
            }
        });
    }

    /**
     * Inner, non-static class, so it reads the activity's context and list fields directly.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.TvName.setText(list.get(position).getName());
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.IvThumbnail);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView IvThumbnail;
            TextView TvName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                IvThumbnail = itemView.findViewById(R.id.IvThumbnail);
                TvName = itemView.findViewById(R.id.TvName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Editor_Activity.class);
                        // Editor_Activity receives the category's database id under the key
                        // "category_id", not the tapped grid position.
                        intent.putExtra("category_id", list.get(getAdapterPosition()).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
