/*
 * Refreshes the local database with catalog data from a remote API in a background service, then
 * tells the app through a local broadcast. Each intent builds a DbHelper, fires one GET for a
 * combined JSON object and blocks its worker thread on a latch. The response is kept in shared
 * fields and handed to an AsyncTask, which replaces five tables in turn from named arrays. That
 * task, or a request error, sends a "SyncData" broadcast whose TableName extra is "TblFrames" on
 * success or "ERROR" otherwise, and then releases the latch. A second set of methods does the same
 * work per table with five separate requests, each starting the next only after a successful save.
 */
package com.quaravan.allframes;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.Model.Frame_Model;
import com.quaravan.allframes.Model.Gif_Model;
import com.quaravan.allframes.Model.Sticker_Model;
import com.quaravan.allframes.Utility.DateTimeUtils;
import com.google.gson.Gson;
import com.tramsun.libs.prefcompat.Pref;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadData_Service extends IntentService {

    /**
     * Read from the "allframes.baseurl" system property when the service object is created,
     * falling back to the built-in default; each endpoint path below begins with a slash and is
     * appended to it directly.
     */
    String BASEURL = System.getProperty("allframes.baseurl", "https://frame.example");

    /**
     * Created anew for each handled intent in onHandleIntent; every callback and the save task
     * write through this one instance.
     */
    DbHelper dbHelper;
    /**
     * Set to the service itself so the static toast helpers and the database helper get a Context
     * to reach resources and show toasts.
     */
    Context context;
    /**
     * Set together with jsonObjectAll in the combined request's success callback and read by
     * SaveImageTask instead of its own parameters, so both must be assigned before the task is
     * executed.
     */
    Gson gsonAll;
    JSONObject jsonObjectAll;
    // counted down once the answer is saved or has failed; IntentService stops itself as soon as onHandleIntent returns
    CountDownLatch done;

    /**
     * The name given to the superclass labels the worker thread that runs onHandleIntent.
     */
    public DownloadData_Service() {
        super("DownloadData_Service");
    }

    // ServiceDeveloperToast = to display toast in UI Thread from service class. Just for developer logs
    public static synchronized void ServiceDeveloperToast(Context context, final String Message) {
        // Posting to the main looper lets callers on any thread, including the AsyncTask's
        // background thread, show a toast; the toast appears only when the IsLocal boolean
        // resource is true, while the log line is written in every case.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context.getResources().getBoolean(R.bool.IsLocal)) {
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                }
                // to print log in console
                Log.d("TAG", "ServiceDeveloperToast \n" + Message);
            }
        });
    }


    // ServiceUserToast = to display toast in UI Thread from service class. For user observable logs
    public static synchronized void ServiceUserToast(Context context, final String Message) {
        // Unlike the developer variant, this shows the toast unconditionally and writes no log
        // line.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped, so the method returns at once and the service can stop without
        // syncing.
        if (intent != null) {
            context = this;
            dbHelper = new DbHelper(context);

            // Call Service
            done = new CountDownLatch(1);
            // This only starts the request; its outcome arrives later in callbacks, so the wait
            // below is what holds this thread until the save finishes or fails.
            GetAllResponseInOneRequest();
            try {
                // Released either by the request's error callback or by
                // SaveImageTask.onPostExecute; an interrupt ends the wait early and is only
                // logged, so the method can return while the save is still running.
                done.await();
            } catch (InterruptedException e) {
                Log.d("TAG", "onHandleIntent Exp:\n" + e.getMessage());
            }
        }

    }

    /**
     * Fetches every table in one JSON object; on success the parsing and database writes move into
     * SaveImageTask, and on failure the ERROR broadcast is sent and the latch released right here,
     * since no task will run to do it.
     */
    private void GetAllResponseInOneRequest() {
        AndroidNetworking.get(BASEURL + "/api/all")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The response is stashed in fields rather than passed to execute(), which
                        // is called with no arguments.
                        gsonAll = new Gson();
                        jsonObjectAll = jsonObject;
                        new SaveImageTask().execute();
                    }

                    @Override
                    public void onError(ANError anError) {
                        ServiceDeveloperToast(context, "TblFramesCategory onError" + anError.getMessage());
                        SendBroadcast("ERROR");
                        done.countDown();
                    }
                });
    }

    // GetFrameCategoryList = Download frame categories from service
    private void GetFrameCategoryList() {
        // First step of the per-table chain, which runs frame categories, sticker categories,
        // stickers, GIFs, then frames; on an error or a null list the chain stops at that step,
        // and no broadcast is sent and no latch is touched.
        AndroidNetworking.get(BASEURL + "/api/frames/category")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        Gson gson = new Gson();
                        // The JSON array is turned back into text and parsed by Gson into a model
                        // array, then wrapped as a fixed-size list.
                        List<Category_Model> category_models = Arrays.asList(gson.fromJson(jsonArray.toString(), Category_Model[].class));
                        if (category_models != null) {
                            // Deleting before inserting makes each sync a full replacement of the
                            // table rather than a merge, so rows absent from the response
                            // disappear locally.
                            dbHelper.DeleteTableData("TblFramesCategory");
                            dbHelper.InsertDataToFramesCategoryTable(category_models);
                            ServiceDeveloperToast(context, "TblFramesCategory inserted in db");

                            GetStickersCategoryList();
                        } else {
                            ServiceDeveloperToast(context, "TblFramesCategory list null");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ServiceDeveloperToast(context, "TblFramesCategory onError" + anError.getMessage());
                    }
                });
    }

    // GetStickersCategoryList = Download sticker categories from service
    private void GetStickersCategoryList() {
        // Second step: replaces the sticker category table and, only after that succeeds, requests
        // the sticker list.
        AndroidNetworking.get(BASEURL + "/api/sticker/category")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        Gson gson = new Gson();
                        List<Category_Model> category_models = Arrays.asList(gson.fromJson(jsonArray.toString(), Category_Model[].class));
                        if (category_models != null) {
                            dbHelper.DeleteTableData("TblStickersCategory");
                            dbHelper.InsertDataToStickersCategoryTable(category_models);
                            ServiceDeveloperToast(context, "TblStickersCategory inserted in db");

                            GetStickersList();
                        } else {
                            ServiceDeveloperToast(context, "TblStickersCategory list null");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ServiceDeveloperToast(context, "TblStickersCategory onError" + anError.getMessage());
                    }
                });
    }

    // GetStickersList = Download stickers from service
    private void GetStickersList() {
        // Third step: replaces the sticker table and then requests the GIF list.
        AndroidNetworking.get(BASEURL + "/api/sticker")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        Gson gson = new Gson();
                        List<Sticker_Model> sticker_models = Arrays.asList(gson.fromJson(jsonArray.toString(), Sticker_Model[].class));
                        if (sticker_models != null) {
                            dbHelper.DeleteTableData("TblStickers");
                            dbHelper.InsertDataToStickersTable(sticker_models);
                            ServiceDeveloperToast(context, "TblStickers inserted in db");

                            GetGIFsList();
                        } else {
                            ServiceDeveloperToast(context, "TblStickers list null");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ServiceDeveloperToast(context, "TblStickers onError" + anError.getMessage());
                    }
                });
    }

    // GetGIFsList() = Download gifs from service
    private void GetGIFsList() {
        // Fourth step: replaces the GIF table and then moves on to the frame list.
        AndroidNetworking.get(BASEURL + "/api/frames/gif")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        Gson gson = new Gson();
                        List<Gif_Model> gif_models = Arrays.asList(gson.fromJson(jsonArray.toString(), Gif_Model[].class));
                        if (gif_models != null) {
                            dbHelper.DeleteTableData("TblGifs");
                            dbHelper.InsertDataToGifsTable(gif_models);
                            ServiceDeveloperToast(context, "TblGifs inserted in db");

                            GetFramesList();
                        } else {
                            ServiceDeveloperToast(context, "TblFrames list null");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ServiceDeveloperToast(context, "TblFrames onError" + anError.getMessage());
                    }
                });
    }

    // GetFramesList = Download frames from service
    private void GetFramesList() {
        // Last step of the chain and the only one that broadcasts or records the sync time: after
        // the frame table is replaced it sends TblFrames and stores the current time under
        // SyndDateTime.
        AndroidNetworking.get(BASEURL + "/api/frames")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        Gson gson = new Gson();
                        List<Frame_Model> frame_models = Arrays.asList(gson.fromJson(jsonArray.toString(), Frame_Model[].class));
                        if (frame_models != null) {
                            dbHelper.DeleteTableData("TblFrames");
                            dbHelper.InsertDataToFramesTable(frame_models);
                            ServiceDeveloperToast(context, "TblFrames inserted in db");
                            SendBroadcast("TblFrames");
                            Pref.putString("SyndDateTime", DateTimeUtils.GetCurrentDateTime());
                        } else {
                            ServiceDeveloperToast(context, "TblFrames list null");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ServiceDeveloperToast(context, "TblFrames onError" + anError.getMessage());
                    }
                });
    }

    // Sends a local "SyncData" broadcast carrying the table name
    private void SendBroadcast(String TableName) {
        // Receivers registered with LocalBroadcastManager for the "SyncData" action read the
        // TableName extra to tell success ("TblFrames") from failure ("ERROR"); the broadcast does
        // not leave this app's process.
        Intent intent = new Intent("SyncData");
        intent.putExtra("TableName", TableName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Replaces the five tables from the combined response on a background thread and reports the
     * outcome from onPostExecute on the main thread.
     */
    private class SaveImageTask extends AsyncTask<JSONObject, Void, Void> {

        /**
         * Stays false unless every table step in doInBackground completes; onPostExecute uses it
         * to choose between the success broadcast and ERROR.
         */
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(JSONObject... jsonObjects) {
            try {

                // getJSONArray throws if a key is missing or is not an array, and Gson throws on
                // malformed items; the catch then skips the remaining tables, so tables already
                // replaced keep their new rows, the rest keep old ones, and saved stays false.
                List<Category_Model> frame_category_models = Arrays.asList(gsonAll.fromJson(jsonObjectAll.getJSONArray("frame_categories").toString(), Category_Model[].class));
                if (frame_category_models != null) {
                    dbHelper.DeleteTableData("TblFramesCategory");
                    dbHelper.InsertDataToFramesCategoryTable(frame_category_models);
                    ServiceDeveloperToast(context, "TblFramesCategory inserted in db");
                } else {
                    ServiceDeveloperToast(context, "TblFramesCategory list null");
                }

                List<Category_Model> sticker_category_models = Arrays.asList(gsonAll.fromJson(jsonObjectAll.getJSONArray("sticker_categories").toString(), Category_Model[].class));
                if (sticker_category_models != null) {
                    dbHelper.DeleteTableData("TblStickersCategory");
                    dbHelper.InsertDataToStickersCategoryTable(sticker_category_models);
                    ServiceDeveloperToast(context, "TblStickersCategory inserted in db");
                } else {
                    ServiceDeveloperToast(context, "TblStickersCategory list null");
                }

                List<Sticker_Model> sticker_models = Arrays.asList(gsonAll.fromJson(jsonObjectAll.getJSONArray("stickers").toString(), Sticker_Model[].class));
                if (sticker_models != null) {
                    dbHelper.DeleteTableData("TblStickers");
                    dbHelper.InsertDataToStickersTable(sticker_models);
                    ServiceDeveloperToast(context, "TblStickers inserted in db");
                } else {
                    ServiceDeveloperToast(context, "TblStickers list null");
                }

                // Frames are written before GIFs here, the reverse of the per-table chain; the
                // order only matters when a later step fails partway.
                List<Frame_Model> frame_models = Arrays.asList(gsonAll.fromJson(jsonObjectAll.getJSONArray("frames").toString(), Frame_Model[].class));
                if (frame_models != null) {
                    dbHelper.DeleteTableData("TblFrames");
                    dbHelper.InsertDataToFramesTable(frame_models);
                    ServiceDeveloperToast(context, "TblFrames inserted in db");
                } else {
                    ServiceDeveloperToast(context, "TblFrames list null");
                }

                List<Gif_Model> gif_models = Arrays.asList(gsonAll.fromJson(jsonObjectAll.getJSONArray("frames_gifs").toString(), Gif_Model[].class));
                if (gif_models != null) {
                    dbHelper.DeleteTableData("TblGifs");
                    dbHelper.InsertDataToGifsTable(gif_models);
                    ServiceDeveloperToast(context, "TblGifs inserted in db");
                } else {
                    ServiceDeveloperToast(context, "TblGifs list null");
                }
                // Reached only after all five tables have been cleared and refilled without an
                // exception.
                saved = true;

            } catch (Exception e) {
                // Any failure, whether JSON, Gson or database, is only printed; the outcome
                // reaches the app solely through saved.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // For example, if the response lacks "stickers", both category tables are already
            // replaced, the exception leaves saved false, receivers get ERROR, and the stored sync
            // time is not updated.
            if (saved) {
                SendBroadcast("TblFrames");
                Pref.putString("SyndDateTime", DateTimeUtils.GetCurrentDateTime());
            } else {
                SendBroadcast("ERROR");
            }
            // Counting down after the broadcast and preference write lets onHandleIntent return,
            // and the service stop, only once the outcome has been reported.
            done.countDown();
        }
    }

}
