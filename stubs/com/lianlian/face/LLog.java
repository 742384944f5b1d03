/*
 * Stand-in for the face SDK's logger (not served by any registry): onto android.util.Log.
 */
package com.lianlian.face;

import android.util.Log;

public class LLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
