// Stand-in for Zomato photofilters' ThumbnailsManager: the added items, each picture replaced by a
// scaled-down copy passed through its filter; the source bitmaps are left untouched.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final int THUMBNAIL_DP = 80;
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : thumbs) {
            Bitmap scaled = Bitmap.createScaledBitmap(thumb.image, size, size, false)
                    .copy(Bitmap.Config.ARGB_8888, true);
            thumb.image = thumb.filter.processFilter(scaled);
            processed.add(thumb);
        }
        return processed;
    }

    public static void clearThumbs() {
        thumbs.clear();
    }
}
