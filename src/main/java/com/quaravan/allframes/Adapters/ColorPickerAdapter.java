/*
 * Supplies a fixed row of nine 40dp square colour swatches to a RecyclerView and reports the
 * tapped swatch's colour to a listener. Each swatch is a bare View, sized in onCreateViewHolder
 * and painted in onBindViewHolder from the colorCodes array. The click handler set in each
 * ViewHolder reads the same array by the holder's adapter position, so the array order is both the
 * display order and the colour handed back. The listener may be set at any time, and taps are
 * ignored while it is null.
 */
package com.quaravan.allframes.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// The row of colour swatches of TextEditorDialogFragment
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    Context context;
    private final int[] colorCodes = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.GRAY};
    private OnColorPickerClickListener onColorPickerClickListener;

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    public ColorPickerAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Converts 40dp to pixels for this screen's density, e.g. 80px at density 2.0, so swatches
        // keep the same physical size on every screen.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colorCodes[position]);
    }

    @Override
    public int getItemCount() {
        return colorCodes.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onColorPickerClickListener != null) {
                        onColorPickerClickListener.onColorPickerClickListener(colorCodes[getAdapterPosition()]);
                    }
                }
            });
        }
    }
}
