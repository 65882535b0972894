/*
 * Answers whether the device has a usable network from ConnectivityManager's active NetworkInfo;
 * both checks give false when there is no manager or no active network.
 */
package com.quaravan.allframes.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    private static NetworkInfo GetActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = GetActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * A network can be available yet not connected, so this can be true where isConnected is
     * false.
     */
    public static boolean IsNetAvailable(Context context) {
        NetworkInfo info = GetActiveNetwork(context);
        return info != null && info.isAvailable();
    }
}
