/*
 * Base activity with shared helpers: a loading dialog, an internet check that blocks with a popup,
 * snackbar messages, full-screen setup and storage permission handling. Permission answers return
 * through onRequestPermissionsResult. It sends code READ_WRITE_STORAGE to the isPermissionGranted
 * hook, and sends code 1234 to directory creation or to another storage request.
 * InitProgressDialog must run before showLoading or hideLoading, since both do nothing while the
 * dialog is null. The storage flow starts at RequestPermissions and ends in CreateFileDirectories
 * once write access is held.
 */
package com.quaravan.allframes.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaravan.allframes.R;
import com.quaravan.allframes.Utility.Connectivity;
import com.quaravan.allframes.Utility.Globals;
import com.google.android.material.snackbar.Snackbar;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
    private ArcConfiguration configuration;
    public static final int READ_WRITE_STORAGE = 52;
    private SimpleArcDialog mDialog;

    /**
     * Builds the non-cancelable arc dialog and keeps its configuration in a field so showLoading
     * can change the text later; the last setConfiguration replaces the default configuration with
     * the styled one.
     */
    protected void InitProgressDialog() {
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(new ArcConfiguration(this));
        mDialog.setCancelable(false);
        configuration = new ArcConfiguration(this);
        configuration.setText("Loading...");
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setTextColor(BaseActivity.this.getResources().getColor(R.color.colorPrimary));
        configuration.setAnimationSpeedWithIndex(SimpleArcLoader.SPEED_FAST);
        mDialog.setConfiguration(configuration);
    }

    /**
     * Returns true only when both connectivity checks pass; otherwise it shows the popup and
     * returns false at once, without waiting for the user.
     */
    protected boolean CheckInternet() {
        boolean checknet = false;
        if (!Connectivity.isConnected(BaseActivity.this) || !Connectivity.IsNetAvailable(BaseActivity.this)) {
            checknet = false;
            ShowInternetPopup();
        } else {
            checknet = true;
        }
        return checknet;
    }

    private void ShowInternetPopup() {
        AlertDialog.Builder ab = new AlertDialog.Builder(BaseActivity.this);
        ab.setTitle("No Internet");
        ab.setCancelable(false);
        ab.setMessage("Turn on internet connection and open once again");
        // The only button closes every activity in this task through finishAffinity, and the
        // dialog cannot be cancelled any other way.
        ab.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        ab.show();
    }

    /**
     * Returns the grant state as it is now, not the outcome of a request; if not granted it asks
     * with READ_WRITE_STORAGE, and the answer comes later through onRequestPermissionsResult and
     * isPermissionGranted.
     */
    public boolean requestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, READ_WRITE_STORAGE);
        }

        return isGranted;
    }

    /**
     * Android requires requestWindowFeature before the content view is set, so this must run
     * before setContentView.
     */
    public void makeFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Empty here; it receives only the first permission and result of a READ_WRITE_STORAGE
     * request.
     */
    public void isPermissionGranted(boolean isGranted, String permission) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_WRITE_STORAGE:
                // Empty arrays mean the request was interrupted, so the hook is not called then.
                if (grantResults.length > 0 && permissions.length > 0) {
                    isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
                }
                break;
            case 1234:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateFileDirectories();
                } else {
                    // after "never ask again" the system denies at once, so asking again would loop
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                            && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        RequestPermissionForStorage();
                    }
                }
                break;
        }
    }

    /**
     * Creates the app folder, then its final and temporary subfolders; each name is joined to
     * APP_FOLDER_PATH with no separator added, and folders that already exist are left alone.
     */
    protected void CreateFileDirectories() {
        File f = new File(Globals.APP_FOLDER_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        File finalDir = new File(Globals.APP_FOLDER_PATH + Globals.FINAL_NAME);
        if (!finalDir.exists()) {
            finalDir.mkdirs();
        }
        File tempDir = new File(Globals.APP_FOLDER_PATH + Globals.TEMP_FOLDER_NAME);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    /**
     * Does nothing while the activity is finishing, before InitProgressDialog has run, or while
     * the dialog is already showing, so a second call does not change the text on screen.
     */
    protected void showLoading(@NonNull String message){
        if(!isFinishing()){
            if(mDialog!=null && !mDialog.isShowing()){
                configuration.setText(message);
                mDialog.setConfiguration(configuration);
                mDialog.show();
                Log.d("Tag", "showloading called");
            }
        }
    }
    protected void hideLoading(){
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
            Log.d("Tag", "hideloading called");

        }
    }
    /**
     * Uses the activity's content view as the snackbar anchor and falls back to a Toast when that
     * view is not found.
     */
    protected void showSnackbar(@NonNull String message){
        View parentLayout = findViewById(android.R.id.content);
        if(parentLayout!=null)
        {
            Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT)
                    .show();
        }
        else
        {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Before Android 6.0 storage access is granted at install, so the folders are created at once;
     * from 6.0 on they are created now only if write access is already held, otherwise after the
     * 1234 request is granted.
     */
    protected void RequestPermissions() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!CheckPermissionForStorage()) {
                RequestPermissionForStorage();
            } else { CreateFileDirectories(); }
        } else {
            CreateFileDirectories();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean CheckPermissionForStorage() {
        return ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void RequestPermissionForStorage() {
        // Shows an explanation first when the system suggests it; Cancel only closes the dialog,
        // so no request is made and no folders are created.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage("You must allow app to use Storage")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);

        }
    }
}
