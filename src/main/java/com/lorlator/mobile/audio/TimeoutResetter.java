package com.lorlator.mobile.audio;

import android.content.Context;
import android.os.SystemClock;

/**
 * The audio links' timeouts, which start again when the network changes.
 */
public class TimeoutResetter {

    private static volatile long sResetAt = SystemClock.elapsedRealtime();

    public static void reset(Context context) {
        sResetAt = SystemClock.elapsedRealtime();
    }
}
