/*
 * Static logging helpers that send every message under one tag to the app's log utility, passing
 * format arguments straight through.
 */
package com.yy.mobile.http;

import com.yy.mobile.util.log.MLog;

public class HttpLog {
    private final static String TAG = "HttpLog";

    public static boolean isDebug() {
        // Fixed at true in every build.
        return true;
    }

    public static void v(String msg, Object... args) {
        MLog.verbose(TAG, msg, args);
    }

    public static void d(String msg, Object... args) {
        MLog.debug(TAG, msg, args);
    }

    public static void e(String msg, Object... args) {
        MLog.error(TAG, msg, args);
    }

    public static void e(Throwable e, String msg, Object... args) {
        // The throwable goes to the logger between the message and its arguments.
        MLog.error(TAG, msg, e, args);
    }

    static String format(String msg, Object... args) {
        // Returns an empty string when formatting throws, for example on a pattern that does not
        // match its arguments.
        String str = "";
        try {
            str = String.format(msg, args);
        } catch (Exception e) {
        }
        return str;
    }

}
