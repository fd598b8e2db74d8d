package com.zalsaza.mrlog;

import android.util.Log;

/**
 * Log of the media record SDK. The first argument is the caller (its class name is the tag) or a
 * tag string; extra arguments format the message, a Throwable among them is logged with its trace.
 */
public class MRLog {
    private static final String TAG = "MediaRecord";

    public static void debug(Object caller, String format, Object... args) {
        write(Log.DEBUG, caller, format, args);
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

    /** Log lines go straight to logcat, so there is nothing buffered to flush. */
    public static void flush() {
    }

    static String tagOf(Object caller) {
        if (caller == null) {
            return TAG;
        }
        if (caller instanceof String) {
            return (String) caller;
        }
        Class<?> c = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        String name = c.getSimpleName();
        return name.length() == 0 ? c.getName() : name;
    }

    private static void write(int level, Object caller, String format, Object... args) {
        String msg = format;
        Throwable tr = null;
        if (args != null && args.length > 0) {
            if (args[args.length - 1] instanceof Throwable) {
                tr = (Throwable) args[args.length - 1];
            }
            if (format != null && format.indexOf('%') >= 0) {
                msg = String.format(format, args);
            }
        }
        if (tr != null) {
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tagOf(caller), String.valueOf(msg));
    }
}
