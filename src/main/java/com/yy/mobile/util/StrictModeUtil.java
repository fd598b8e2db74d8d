package com.yy.mobile.util;

import android.os.StrictMode;

import com.yy.mobile.config.BasicConfig;

public class StrictModeUtil {

    /** In a debug build, logs disk and network use on the main thread and leaked objects. */
    public static void openStrictMode() {
        if (!BasicConfig.getInstance().isDebuggable()) {
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                .detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects().penaltyLog().build());
    }
}
