// Stand-in for Zomato photofilters' ContrastSubFilter: stretches each channel away from mid-grey;
// 1.0 leaves the picture unchanged.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128f) * contrast + 128f;
        }
    }
}
