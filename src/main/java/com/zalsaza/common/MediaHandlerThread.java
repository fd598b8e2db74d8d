package com.zalsaza.common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread of a media job. start() runs the job set by setmMainHandler on the worker,
 * then hands its result to callbackResult: on the main handler when one was given, else right
 * after the run on the worker. The same object runs each job it is given, one after the other,
 * until release().
 */
public class MediaHandlerThread {

    /** A job: run() does the work on the worker thread, callbackResult gets what run() returned. */
    public interface IMediaRunnable {
        boolean run();

        void callbackResult(boolean ret);
    }

    private final HandlerThread mThread;
    private final Handler mWorkHandler;
    private Handler mMainHandler;
    private IMediaRunnable mRunnable;

    public MediaHandlerThread(String name) {
        mThread = new HandlerThread(name);
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
    }

    public void setmMainHandler(Handler mainHandler, IMediaRunnable runnable) {
        mMainHandler = mainHandler;
        mRunnable = runnable;
    }

    public void start() {
        final IMediaRunnable runnable = mRunnable;
        final Handler mainHandler = mMainHandler;
        if (runnable == null) {
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                final boolean ret = runnable.run();
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runnable.callbackResult(ret);
                        }
                    });
                } else {
                    runnable.callbackResult(ret);
                }
            }
        });
    }

    /** Runs a plain task on the worker thread. */
    public void postRunning(Runnable runnable) {
        mWorkHandler.post(runnable);
    }

    /** Ends the worker once the jobs already posted have run. */
    public void release() {
        mThread.quitSafely();
    }
}
