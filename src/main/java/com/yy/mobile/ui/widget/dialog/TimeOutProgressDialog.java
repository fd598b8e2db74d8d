/*
 * Shows a non-cancelable progress dialog and posts a hide to a main-thread handler, so the dialog
 * closes on hideProcessProgress or when the timeout passes, whichever comes first.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A progress dialog that closes by itself after a time (a request that never answers).
 */
public class TimeOutProgressDialog {
    private final ProgressDialog mDialog;
    private final long mTimeout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hideProcessProgress();
        }
    };

    public TimeOutProgressDialog(Context context, String message, long timeoutMillis) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setCancelable(false);
        mTimeout = timeoutMillis;
    }

    public void showProcessProgress() {
        mDialog.show();
        // Dropping the earlier hide first makes each show restart the full timeout instead of
        // ending at an older deadline.
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mHide, mTimeout);
    }

    public void hideProcessProgress() {
        // Stops the timer once the dialog is closed by hand; the isShowing check makes a second
        // hide, from the timer or a caller, do nothing.
        mHandler.removeCallbacks(mHide);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
