/*
 * Wraps a platform progress dialog that cannot be cancelled and adds a main-thread timeout. show
 * replaces any open dialog and schedules dismiss. dismiss cancels that timeout and closes the
 * dialog, and calling it again is harmless.
 */
package com.duowan.lolbox.videoeditor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A waiting dialog that closes by itself after a time (seconds), if nothing closed it before.
 */
class ProgressDialog {
    private android.app.ProgressDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    void show(int timeoutSeconds, Activity activity, String message) {
        // Closing the previous dialog also removes its timeout, so an older timer cannot close the
        // new dialog early.
        dismiss();
        dialog = new android.app.ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        // The seconds are multiplied as a long so large values do not overflow an int.
        handler.postDelayed(timeout, timeoutSeconds * 1000L);
    }

    boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    void dismiss() {
        handler.removeCallbacks(timeout);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
