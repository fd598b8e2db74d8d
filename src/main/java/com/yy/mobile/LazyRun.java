package com.yy.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.smoothness.Smoothness;
import com.garvato.core.crash.CrashSdk;

/**
 * Start-up work that can wait until UrgentRun is done (cores and statistics are up): the crash
 * reporter, and in debug builds the frame-skip watcher on the main thread. Each
 * step is independent: one failing is logged and the others still run.
 */
public class LazyRun implements Runnable {

    private static final String TAG = "LazyRun";

    private Context mContext;

    public LazyRun(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        Context context = mContext != null ? mContext : BasicConfig.getInstance().getAppContext();
        if (context == null) {
            MLog.error(TAG, "no context, nothing run");
            return;
        }
        long start = System.currentTimeMillis();
        try {
            CrashSdk.instance().initCrashSDK(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        } catch (Throwable t) {
            MLog.error(TAG, "crash sdk init", t);
        }
        if (BasicConfig.getInstance().isDebuggable()) {
            // It watches the main thread's frames, so it is set up there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Smoothness.getInstance().init();
                }
            });
        }
        mContext = null;
        MLog.info(TAG, "lazy run done in " + (System.currentTimeMillis() - start) + "ms");
    }
}
