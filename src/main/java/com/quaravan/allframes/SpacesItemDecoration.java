/*
 * Puts a fixed right-side gap after each list item but the last.
 */
package com.quaravan.allframes;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Space between the filter thumbnails of Filters_Activity
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items only positions 0 to 3 get the gap, keeping the last item flush with the
        // edge.
        if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
