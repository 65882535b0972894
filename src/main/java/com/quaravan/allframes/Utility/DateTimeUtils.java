/*
 * Formats the current default-zone time as a fourteen-digit yyyyMMddHHmmss string, which sorts
 * chronologically as text.
 */
package com.quaravan.allframes.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
    public static String GetCurrentDateTime(){
        String CurrentDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        CurrentDateTime = sdf.format(new Date());
        return CurrentDateTime;
    }
}
