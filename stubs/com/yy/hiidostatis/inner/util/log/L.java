// Stand-in for the hiido statistics SDK's L: the SDK's log, written to logcat under "HiidoStatis".
package com.yy.hiidostatis.inner.util.log;

import android.util.Log;

public class L {
    private static final String TAG = "HiidoStatis";

    private static String format(Object who, String format, Object... args) {
        String msg;
        try {
            msg = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (Exception e) {
            msg = format;
        }
        return who == null ? msg : who + " " + msg;
    }

    public static void brief(String format, Object... args) {
        Log.i(TAG, format(null, format, args));
    }

    public static void debug(Object who, String format, Object... args) {
        Log.d(TAG, format(who, format, args));
    }

    public static void info(Object who, String format, Object... args) {
        Log.i(TAG, format(who, format, args));
    }

    public static void infoOn(Object who, String format, Object... args) {
        Log.i(TAG, format(who, format, args));
    }

    public static void warn(Object who, String format, Object... args) {
        Log.w(TAG, format(who, format, args));
    }

    public static void warnOn(Object who, String format, Object... args) {
        Log.w(TAG, format(who, format, args));
    }

    public static void error(Object who, String format, Object... args) {
        Log.e(TAG, format(who, format, args));
    }

    public static void errorOn(Object who, String format, Object... args) {
        Log.e(TAG, format(who, format, args));
    }
}
