package com.zalsaza.live.utils;

import android.util.Log;

/**
 * Log of the live media SDK. The first argument is the caller (its class name is the tag) or a
 * tag string; extra arguments format the message. Debug and verbose lines are written only while
 * debug logging is on (setDebug).
 */
public class YCLog {
    private static final String TAG = "YCMedia";
    private static volatile boolean sDebug = true;
    private static volatile String sFilePath;

    public static void setFilePath(String path) {
        sFilePath = path;
    }

    public static String getFilePath() {
        return sFilePath;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void verbose(Object caller, String format, Object... args) {
        if (sDebug) {
            write(Log.VERBOSE, caller, format, args);
        }
    }

    public static void debug(Object caller, String format, Object... args) {
        if (sDebug) {
            write(Log.DEBUG, caller, format, args);
        }
    }

    public static void info(Object caller, String format, Object... args) {
        write(Log.INFO, caller, format, args);
    }

    public static void warn(Object caller, String format, Object... args) {
        write(Log.WARN, caller, format, args);
    }

    public static void error(Object caller, String format, Object... args) {
        write(Log.ERROR, caller, format, args);
    }

    public static void error(Object caller, Throwable t) {
        Log.e(tagOf(caller), String.valueOf(t), t);
    }

    private static String tagOf(Object caller) {
        if (caller == null) {
            return TAG;
        }
        if (caller instanceof String) {
            return (String) caller;
        }
        String name = caller.getClass().getSimpleName();
        return name.length() == 0 ? caller.getClass().getName() : name;
    }

    private static void write(int level, Object caller, String format, Object... args) {
        String msg = format;
        if (args != null && args.length > 0 && format != null) {
            msg = String.format(format, args);
        }
        Log.println(level, tagOf(caller), String.valueOf(msg));
    }
}
