/*
 * Lazily created singleton that wraps one Facebook Audience Network interstitial kept in a static
 * field. initFB must run first: it creates the ad and its listener and starts a load. Before that,
 * showFBInterstitialAd finds no ad and just calls the caller's close listener. When the ad is
 * loaded, it is shown and the caller's listener is stored. On dismissal, the listener records the
 * time in PreferenceUtils, notifies the caller and loads the next ad. When the ad is not ready, a
 * load is requested and the caller continues at once.
 */
package com.quaravan.allframes.Utility;

import android.content.Context;

import com.quaravan.allframes.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FBInterstitialUtils {

    private static InterstitialAd fbinterstitialAd;
    private static FBInterstitialUtils fbsharedInstance;

    public static FBInterstitialUtils getFBSharedInstance() {
        if (fbsharedInstance == null) {
            fbsharedInstance = new FBInterstitialUtils();
        }
        return fbsharedInstance;
    }

    private FBAdCloseListener fbadCloseListener;
    /**
     * Limits error retries to one: the first onError sets this flag and reloads, and later errors
     * do nothing until the next successful show resets it.
     */
    private boolean isFBReloaded = false;

    public interface FBAdCloseListener {
        void onAdClosed();
    }

    private boolean canShowFBInterstitialAd() {
        // isAdLoaded is false once the ad has been shown, so each show needs a fresh load.
        return fbinterstitialAd != null && fbinterstitialAd.isAdLoaded();
    }

    private void loadFBInterstitialAd() {
        // The isAdLoaded check skips requesting a load for an ad that is already loaded and
        // waiting to be shown.
        if (fbinterstitialAd != null && !fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.loadAd(fbinterstitialAd.buildLoadAdConfig().withAdListener(fbinterstitialAdListener).build());
        }
    }

    public void showFBInterstitialAd(FBAdCloseListener adCloseListener) {
        if (canShowFBInterstitialAd()) {
            isFBReloaded = false;
            fbadCloseListener = adCloseListener;
            fbinterstitialAd.show();
        } else {
            loadFBInterstitialAd();
            // The caller is notified synchronously, so its flow continues even when no ad is
            // ready.
            adCloseListener.onAdClosed();
        }
    }
    InterstitialAdListener fbinterstitialAdListener;
    public void initFB(Context context) {
        // Calling initFB again replaces the static ad and the listener object with new ones.
        fbinterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));
        fbinterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Stores the dismissal time under the key that PreferenceUtils.getCurrentTimeStamp
                // reads.
                PreferenceUtils.setCurrentTimeStamp(context, System.currentTimeMillis());
                if (fbadCloseListener != null) {
                    fbadCloseListener.onAdClosed();
                }
                loadFBInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (!isFBReloaded) {
                    isFBReloaded = true;
                    loadFBInterstitialAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        loadFBInterstitialAd();
    }




}
