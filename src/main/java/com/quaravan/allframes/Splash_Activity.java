/*
 * Decides at launch whether to download fresh data before opening the frame categories. onCreate
 * registers broadcastReceiver for local "SyncData" broadcasts and, if CheckInternet passes, calls
 * IsSyncRequired. That method either starts DownloadData_Service behind a loading indicator or
 * waits one second. The service's outcome comes back through the receiver: "TblFrames", or "ERROR"
 * with categories already stored, leads to openNextScreen. An error with no stored categories
 * opens the retry dialog, which calls IsSyncRequired again.
 */
package com.quaravan.allframes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.Utility.DateTimeUtils;
import com.quaravan.allframes.Utility.InterstitialUtils;
import com.quaravan.allframes.base.BaseActivity;
import com.tramsun.libs.prefcompat.Pref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Splash_Activity extends BaseActivity {

    DbHelper dbHelper;
    List<Category_Model> list;

    private void openRetryPopUp() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle("Alert");
        // The dialog is not cancelable, so it closes only through Retry; if CheckInternet fails on
        // retry, the dialog simply closes and the splash stays on screen.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage("Please try again later")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (CheckInternet())
                            IsSyncRequired();
                        dialog.dismiss();

                    }
                });
        alertDialogBuilder.show();
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the "TblFrames" and "ERROR" table names act. A broadcast naming any other table
            // is ignored, so the loading indicator stays up until one of these two arrives.
            if (intent != null && intent.getAction().equals("SyncData")) {

                if (intent.getExtras().getString("TableName").equals("TblFrames")) {

                    hideLoading();
                    openNextScreen();
                } else if (intent.getExtras().getString("TableName").equals("ERROR")) {

                    // On error, categories left from an earlier sync are enough to continue; only
                    // a null list from DbHelper means there is nothing to show.
                    list = dbHelper.GetFrameCategoryList();

                    if (list == null) {
                        hideLoading();
                        openRetryPopUp();
                    } else {
                        hideLoading();
                        openNextScreen();
                    }

                }

            }
        }
    };

    // registered from onCreate to onDestroy: a sync that ends while the splash is in the background is not lost
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(Splash_Activity.this).unregisterReceiver(
                broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        InterstitialUtils.getSharedInstance().init(this);

        dbHelper = new DbHelper(this);
        // The receiver is registered before IsSyncRequired can start the service, so a result
        // broadcast cannot arrive before the receiver exists.
        LocalBroadcastManager.getInstance(Splash_Activity.this).registerReceiver(
                broadcastReceiver, new IntentFilter("SyncData"));

        if (CheckInternet())
            IsSyncRequired();


    }

    private void IsSyncRequired() {

        try {

            // "-1" is the default when no sync time has been saved, so a first launch always
            // starts the download.
            if (Pref.getString("SyndDateTime", "-1").equals("-1")) {
                showLoading("Initializing...");
                Intent serviceIntent = new Intent(Splash_Activity.this, DownloadData_Service.class);
                startService(serviceIntent);
            } else {

                // The saved time is a 14-digit string running from year to second in this pattern.
                // A value that fails to parse throws ParseException, which the catch below only
                // logs, so no next screen is opened.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                Date SyncDate = format.parse(Pref.getString("SyndDateTime", DateTimeUtils.GetCurrentDateTime()));
                Date CurrentDate = new Date();

                long diff = CurrentDate.getTime() - SyncDate.getTime();
                // toDays truncates: a sync 3 days and 23 hours ago gives 3 and only waits on the
                // timer, while 4 full days gives 4 and starts a new download.
                long Days = TimeUnit.MILLISECONDS.toDays(diff);

                if (Days > 3) {

                    showLoading("Initializing...");
                    Intent serviceIntent = new Intent(Splash_Activity.this, DownloadData_Service.class);
                    startService(serviceIntent);
                } else
                    RunHandler();
            }

        } catch (Exception ex) {
            Log.d("TAG", "IsSyncRequired Exp:\n" + ex.getMessage());
        }
    }

    private void RunHandler() {
        // The Handler is created on the main thread, so openNextScreen runs there after the 1000
        // ms pause.
        new Handler().postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {

                openNextScreen();
            }
        }, 1000L);
    }


    private void openNextScreen() {

        Intent intent = new Intent(Splash_Activity.this, FramesCategory_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing right after starting the next screen takes the splash off the back stack, so
        // pressing back from the categories does not return here.
        finish();

    }

}
