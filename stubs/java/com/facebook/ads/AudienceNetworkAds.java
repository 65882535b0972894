// Stand-in for Facebook Audience Network (not served here; no ad service is rebuilt): no ad ever loads or shows.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
