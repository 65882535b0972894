/*
 * An image view that is always square: onMeasure picks one side length and passes it as an EXACTLY
 * spec for both width and height.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the size of the width and height
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int mMeasureSpec;
        // Find the new size for the view
        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            mMeasureSpec = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            mMeasureSpec = heightSize;
        } else if (widthSize < heightSize) {
            mMeasureSpec = widthSize;
        } else {
            mMeasureSpec = heightSize;
        }

        // Measure (which saves our size)
        int finalSpec = MeasureSpec.makeMeasureSpec(mMeasureSpec, MeasureSpec.EXACTLY);
        super.onMeasure(finalSpec, finalSpec);
    }
}
