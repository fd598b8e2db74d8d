package com.yy.mobile.backgroundprocess.Util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Named background threads, by type: 0 work, 1 file, 2 timer; a task may be followed by a
 * callback, on the main thread or on the same thread.
 */
public class ThreadManager {

    public static final int THREAD_WORK = 0;
    public static final int THREAD_FILE = 1;
    public static final int THREAD_TIMER = 2;

    private static final String[] NAMES = {"BgWork", "BgFile", "BgTimer"};
    private static final Handler[] sHandlers = new Handler[NAMES.length];
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static synchronized Handler handler(int type) {
        int t = type < 0 || type >= NAMES.length ? THREAD_WORK : type;
        if (sHandlers[t] == null) {
            HandlerThread thread = new HandlerThread(NAMES[t]);
            thread.start();
            sHandlers[t] = new Handler(thread.getLooper());
        }
        return sHandlers[t];
    }

    public static void post(int type, Runnable task) {
        handler(type).post(task);
    }

    public static void postDelayed(int type, Runnable task, long delayMillis) {
        handler(type).postDelayed(task, delayMillis);
    }

    public static void post(int type, Runnable preCallback, Runnable task, Runnable postCallback, boolean callbackToUi) {
        post(type, preCallback, task, postCallback, callbackToUi, 0);
    }

    /**
     * Runs preCallback (here, on the caller's thread), then task on a thread of type after
     * delayMillis, then postCallback on the main thread when callbackToUi, else on that thread.
     */
    public static void post(int type, Runnable preCallback, final Runnable task, final Runnable postCallback,
                            final boolean callbackToUi, long delayMillis) {
        if (preCallback != null) {
            preCallback.run();
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
                if (postCallback != null) {
                    if (callbackToUi) {
                        sMainHandler.post(postCallback);
                    } else {
                        postCallback.run();
                    }
                }
            }
        };
        handler(type).postDelayed(r, delayMillis);
    }

    public static synchronized void removeRunnable(Runnable task) {
        for (Handler h : sHandlers) {
            if (h != null) {
                h.removeCallbacks(task);
            }
        }
    }
}
