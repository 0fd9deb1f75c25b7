/*
 * Writes debug, info and error messages to logcat under the single tag "industrial".
 */
package cn.gd40.industrial.utils;

import android.util.Log;

/**
 * Logcat output under one tag.
 */
public class LogUtils {
    private static final String TAG = "industrial";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        // Passing the throwable as well adds its stack trace to the log entry.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
