/*
 * Static pass-throughs to android.util.Log, one method per level; each hands the tag and message
 * on unchanged, and the overloads taking a Throwable pass it on too, so Log prints its stack
 * trace.
 */
package com.lorlator.mobile.util;

import android.util.Log;

/**
 * Log of the audio/video SDK on Android's log.
 */
public class Logger {
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Same as debug, under a shorter name.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Same as error, under a shorter name.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
