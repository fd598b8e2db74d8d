package com.yy.mobile.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it. Callable from any thread; the toast is shown on the main thread.
 */
public class SingleToastUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showToast(String text) {
        showToast(BasicConfig.getInstance().getAppContext(), text);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    /**
     * @param durationMillis the toast is cancelled after this many milliseconds
     */
    public static void showToast(Context context, String text, long durationMillis) {
        show(context, text, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, durationMillis);
    }

    private static void show(final Context context, final String text, final int length, final long cancelAfter) {
        if (context == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                final Toast toast = Toast.makeText(context.getApplicationContext(), text, length);
                sToast = toast;
                toast.show();
                if (cancelAfter > 0) {
                    sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, cancelAfter);
                }
            }
        });
    }
}
