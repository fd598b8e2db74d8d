package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.yy.mobile.util.log.MLog;

/**
 * The live UI's debug log: written to the app's log only when the app is a debuggable build.
 */
public class ALog {
    private static boolean sDebug;

    public static void init(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(Object tag, String format, Object... args) {
        if (sDebug) {
            MLog.debug(tag, format, args);
        }
    }
}
