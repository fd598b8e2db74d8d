/*
 * Posts each toast to the main thread's looper, using the application context, so it can be called
 * from any thread. Calls made on the main thread are also posted, and show after the current work
 * finishes.
 */
package com.duowan.fanhe.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.duowan.fanhe.base.BaseApplication;

/**
 * Short toasts from any thread, shown on the main thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
