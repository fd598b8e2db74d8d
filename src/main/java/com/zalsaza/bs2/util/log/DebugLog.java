package com.zalsaza.bs2.util.log;

import android.util.Log;

/**
 * Log of the BS2 upload/download client; calls without a tag log under "BS2".
 */
public class DebugLog {
    private static final String TAG = "BS2";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
