package com.quaravan.allframes.Utility;

import android.content.Context;

// Interstitial ads for Splash_Activity and Filters_Activity, handed on to FBInterstitialUtils
public class InterstitialUtils {

    // Minimum time in milliseconds between two interstitials
    public static final long TIME_INTERVAL = 26000;
    private static InterstitialUtils sharedInstance;

    public interface AdCloseListener extends FBInterstitialUtils.FBAdCloseListener {
    }

    public static InterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitialUtils();
        }
        return sharedInstance;
    }

    public void init(Context context) {
        FBInterstitialUtils.getFBSharedInstance().initFB(context);
    }

    public void showInterstitialAd(AdCloseListener adCloseListener) {
        FBInterstitialUtils.getFBSharedInstance().showFBInterstitialAd(adCloseListener);
    }
}
