// Stand-in for Zomato photofilters' FilterPack: a few named filters built from the subfilters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * Returns four filters here, unlike Zomato photofilters, whose pack holds many more named
     * preset filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter bright = new Filter("Bright");
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter punch = new Filter("Punch");
        punch.addSubFilter(new ContrastSubFilter(1.5f));
        punch.addSubFilter(new SaturationSubfilter(1.4f));
        filters.add(punch);

        Filter mono = new Filter("Mono");
        mono.addSubFilter(new SaturationSubfilter(0f));
        filters.add(mono);

        Filter fade = new Filter("Fade");
        fade.addSubFilter(new ContrastSubFilter(0.7f));
        fade.addSubFilter(new BrightnessSubFilter(20));
        filters.add(fade);

        return filters;
    }
}
