package com.yy.mobile.backgroundprocess.Util;

import android.os.Looper;

public class AssertUtil {

    /** Throws when called off the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
