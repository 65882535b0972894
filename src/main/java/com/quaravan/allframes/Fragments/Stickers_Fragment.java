/*
 * Reads the stickers of the category kept in its arguments and shows them in a three-column grid.
 * On a tap, it gives the host activity a RESULT_OK result carrying that sticker's image under
 * EXTRA_STICKER, then finishes the host activity.
 */
package com.quaravan.allframes.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravan.allframes.Adapters.Images_Adapter;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.Sticker_Model;
import com.quaravan.allframes.R;

import java.util.List;

// One tab of Stickers_Activity: the stickers of one category; a tap returns the sticker's image
public class Stickers_Fragment extends Fragment {

    /**
     * The key Editor_Activity uses to read the chosen sticker back from the result.
     */
    public static final String EXTRA_STICKER = "image";

    List<Sticker_Model> list;

    // kept in the arguments, which the system hands back when it recreates the fragment
    public void setCategory_id(int category_id) {
        Bundle args = new Bundle();
        args.putInt("category_id", category_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the category from the arguments, so setCategory_id has to be called before the
        // view is created. The list is reloaded from the database each time the view is rebuilt.
        list = new DbHelper(getActivity()).GetStickerModelList(getArguments().getInt("category_id"));
        RecyclerView RvItems = new RecyclerView(getActivity());
        RvItems.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The tap lambda reads the field list, which holds the same rows the adapter was given, so
        // the position matches the tapped cell.
        RvItems.setAdapter(new Images_Adapter(getActivity(), R.layout.history_row_item, list, position -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_STICKER, list.get(position).getImage());
            // The result goes on the host activity, because that is the activity the editor
            // started for a result.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }));
        return RvItems;
    }
}
