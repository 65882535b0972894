// Stand-in for Google Mobile Ads (not served here; no ad service is rebuilt): no ad ever loads or shows.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
