// Stand-in for Facebook Audience Network (not served here; no ad service is rebuilt): no ad ever loads or shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public static class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfigBuilder config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
