package com.yy.mobile.ui.basicgunview.danmucanvas.utils;

/**
 * Clock of the danmu engine: uptime milliseconds, and a sleep that does not throw.
 */
public class SystemClock {

    public static long uptimeMillis() {
        return android.os.SystemClock.uptimeMillis();
    }

    /** Sleeps ms milliseconds; an interrupt ends it early and is kept on the thread. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
