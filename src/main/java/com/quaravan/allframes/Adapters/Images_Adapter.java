/*
 * Binds a list of Frame_Model items, or of a subtype, to rows inflated from a layout id the caller
 * chooses, loading each item's image into the row's IvThumbnail with Glide and reporting taps by
 * adapter position. The caller gives the layout, list and click listener in the constructor, and
 * the adapter keeps a reference to that list. Positions passed to onImageClick therefore index the
 * caller's own list.
 */
package com.quaravan.allframes.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaravan.allframes.Model.Frame_Model;
import com.quaravan.allframes.R;

import java.util.List;

// The frames of Editor_Activity and the stickers of Stickers_Fragment: each image loaded with Glide into a row's IvThumbnail
public class Images_Adapter extends RecyclerView.Adapter<Images_Adapter.ViewHolder> {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    Context context;
    int layout;
    List<? extends Frame_Model> list;
    OnImageClickListener onImageClickListener;

    public Images_Adapter(Context context, int layout, List<? extends Frame_Model> list, OnImageClickListener onImageClickListener) {
        this.context = context;
        this.layout = layout;
        this.list = list;
        this.onImageClickListener = onImageClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // DiskCacheStrategy.ALL keeps the downloaded source and the resized result on disk, so
        // scrolling back to a row reloads it without the network.
        Glide.with(context)
                .load(list.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.IvThumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid rather than failing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView IvThumbnail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            IvThumbnail = itemView.findViewById(R.id.IvThumbnail);
            // The listener is called without a null check, so the constructor must be given a
            // non-null one before any tap.
            itemView.setOnClickListener(view -> onImageClickListener.onImageClick(getAdapterPosition()));
        }
    }
}
