package com.yy.mobile.util.asynctask;

import android.os.Handler;
import android.os.HandlerThread;

import com.yy.mobile.util.SafeDispatchHandler;

/**
 * One background thread for short jobs: scheduledDelayed runs a runnable on it after a delay.
 */
public class ScheduledTask {

    private static volatile ScheduledTask sInstance;

    private final HandlerThread mThread;
    private final Handler mHandler;

    private ScheduledTask() {
        mThread = new HandlerThread("ScheduledTask");
        mThread.start();
        mHandler = new SafeDispatchHandler(mThread.getLooper());
    }

    public static ScheduledTask getInstance() {
        if (sInstance == null) {
            synchronized (ScheduledTask.class) {
                if (sInstance == null) {
                    sInstance = new ScheduledTask();
                }
            }
        }
        return sInstance;
    }

    public boolean scheduledDelayed(Runnable task, long delayMillis) {
        if (task == null) {
            return false;
        }
        return mHandler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }

    /** True when the task thread was interrupted or is no longer running. */
    public boolean isInterrupted() {
        return mThread.isInterrupted() || !mThread.isAlive();
    }
}
