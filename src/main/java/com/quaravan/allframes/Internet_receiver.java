/*
 * Logs whether the device is online each time the receiver fires: "Internet Arrived" only when
 * both Connectivity checks pass, otherwise "Internet Gone"; it changes nothing else.
 */
package com.quaravan.allframes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaravan.allframes.Utility.Connectivity;

public class Internet_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Connectivity.isConnected(context) && Connectivity.IsNetAvailable(context)) {
            Log.d("TAG","Internet Arrived");

        } else {
            Log.d("TAG","Internet Gone");
        }
    }
}
