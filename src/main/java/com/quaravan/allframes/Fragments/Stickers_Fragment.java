package com.quaravan.allframes.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.Sticker_Model;
import com.quaravan.allframes.R;

import java.util.List;

// One tab of Stickers_Activity: the stickers of one category; a tap returns the sticker's image
public class Stickers_Fragment extends Fragment {

    public static final String EXTRA_STICKER = "image";

    private int category_id;
    List<Sticker_Model> list;

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new DbHelper(getActivity()).GetStickerModelList(category_id);
        RecyclerView RvItems = new RecyclerView(getActivity());
        RvItems.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        RvItems.setAdapter(new Adapter());
        return RvItems;
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.history_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Glide.with(getActivity())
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

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                IvThumbnail = itemView.findViewById(R.id.IvThumbnail);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_STICKER, list.get(getAdapterPosition()).getImage());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            }
        }
    }
}
