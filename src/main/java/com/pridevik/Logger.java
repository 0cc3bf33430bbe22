/*
 * Sends debug and error messages to android.util.Log only while the public static flag
 * isLogEnabled is true, so setting it false silences both at once.
 */
package com.pridevik;

import android.util.Log;

public class Logger {
    public static boolean isLogEnabled = true;

    public static void d(String tag, String msg) {
        if (isLogEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnabled) {
            Log.e(tag, msg);
        }
    }
}
