/*
 * Sends runnables either to the main looper through one static handler or to the `ScheduledTask`
 * singleton, with an optional delay.
 */
package com.garvato.core;

import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;

/**
 * SafeHandler线程转换器
 */
public class SafeHandlerThreadProxy {

    /**
     * Created at class load and bound to the main looper, so main-thread posts work from any
     * thread.
     */
    private static SafeDispatchHandler sMainHandler = new SafeDispatchHandler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        sMainHandler.postDelayed(runnable, delayMs);
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnAsyncThread(Runnable runnable, long delayMs) {
        ScheduledTask.getInstance().scheduledDelayed(runnable, delayMs);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        // Goes through the delayed scheduling call with a delay of 0.
        ScheduledTask.getInstance().scheduledDelayed(runnable, 0L);
    }

}
