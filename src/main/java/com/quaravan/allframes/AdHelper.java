/*
 * Wraps AdMob banner and interstitial ads in static helpers, so every screen shares one banner
 * reference and one interstitial. showBannerAd keeps the banner for onPause, onResume and
 * onDestroy, which the hosting screen must forward. initInterstitialAd must run before
 * showInterstitial, which otherwise does nothing. The interstitial reloads itself after each close
 * and records when it opened, and that stored time throttles later shows.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.quaravan.allframes.Utility.PreferenceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
    private final static String TAG = AdHelper.class.getSimpleName();
    private static AdView adView;
    private static InterstitialAd mInterstitialAd;
    // Minimum time in milliseconds between two interstitials
    private static long TIME_INTERVAL = 26000;

    public static void showBannerAd(final AdView adView) {
        if (adView == null)
            return;

        AdHelper.adView = adView;

        // The banner is made visible only once an ad has actually loaded, so a failed load leaves
        // the slot at its layout visibility.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(requestAd());
    }

    public static void initInterstitialAd(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.ads_interestial));
        mInterstitialAd.loadAd(requestAd());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                Log.d(TAG, "onAdClosed");
                mInterstitialAd.loadAd(requestAd());
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
                // This is the timestamp that showInterstitial compares against.
                PreferenceUtils.setCurrentTimeStamp(context, System.currentTimeMillis());
            }
        });
    }

    public static void showInterstitial(Context context) {
        // With the 26000 ms interval, an ad opened at time t blocks further shows until t + 26000,
        // so a call at t + 20000 is skipped.
        if (System.currentTimeMillis() - PreferenceUtils.getCurrentTimeStamp(context) > TIME_INTERVAL) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    private static AdRequest requestAd() {
        return new AdRequest.Builder().build();
    }

    public static void onPause() {
        if (adView != null)
            adView.pause();
    }

    public static void onResume() {
        if (adView != null)
            adView.resume();
    }

    public static void onDestroy() {
        if (adView != null)
            adView.destroy();
        // Cleared so that later pause or resume calls do nothing until another banner is shown.
        adView = null;
    }

}
