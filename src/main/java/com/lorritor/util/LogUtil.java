/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.lorritor.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "FaceAuth";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
