/*
 * Shared path constants; each ends with a slash so it can be concatenated, and APP_FOLDER_PATH is
 * resolved once when the class loads.
 */
package com.quaravan.allframes.Utility;

import android.os.Environment;

public class Globals {

    public static final String FOLDER_NAME = ".AllPhotoFrames/";
    public static final String TEMP_FOLDER_NAME = "temp/";
    public static final String FINAL_NAME = "final/";

    public static final String APP_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/All_Frames/";

}
