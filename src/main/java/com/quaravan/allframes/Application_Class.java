/*
 * Sets up app-wide services when the process starts and keeps a static reference to itself. It
 * initializes the preference library and the Audience Network and Mobile Ads SDKs, applies a
 * test-device configuration, and installs an empty StrictMode VM policy.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tramsun.libs.prefcompat.Pref;

import java.util.Arrays;
import java.util.List;

public class Application_Class extends MultiDexApplication {

    private static final String TAG = Application_Class.class.getSimpleName();
    private static Application_Class sApplicationClass;

    /**
     * Returns null if called before onCreate has run.
     */
    public static Application_Class getPhotoApp() {
        return sApplicationClass;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Pref.init(this);
        sApplicationClass = this;
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, getString(R.string.app_id));

        // Ad requests from devices in this list receive test ads.
        List<String> testDeviceIds = Arrays.asList("686AB3B165A62BCFF93B3874BE496B2E");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // A policy built with no options enables no VM checks and replaces any earlier one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


    }

    public Context getContext() {
        return sApplicationClass.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // by the time onCreate runs.
        MultiDex.install(this);
    }


}
