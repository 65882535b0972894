// Stand-in for Google Mobile Ads (not served here; no ad service is rebuilt): no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
