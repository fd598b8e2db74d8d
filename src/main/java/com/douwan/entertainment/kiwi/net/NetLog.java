package com.douwan.entertainment.kiwi.net;

import android.util.Log;

/** The live channel screens' network log. */
public final class NetLog {
    private NetLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
