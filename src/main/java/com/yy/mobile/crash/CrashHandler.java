package com.yy.mobile.crash;

import com.yy.mobile.util.log.MLog;

/**
 * Becomes the default handler of uncaught exceptions: writes the exception to the log, flushes
 * it, then hands the exception to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            MLog.error("CrashHandler", "uncaught exception in thread " + thread.getName(), ex);
            MLog.flush();
        } catch (Throwable ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
