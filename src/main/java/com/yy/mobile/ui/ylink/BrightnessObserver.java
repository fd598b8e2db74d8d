package com.yy.mobile.ui.ylink;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.ui.basicfunction.BrightnessUtils;

import java.lang.ref.WeakReference;

/**
 * Watches the system's brightness settings while the live room shows, and lets the room's window
 * follow a change made outside the app.
 */
public class BrightnessObserver extends ContentObserver {
    private WeakReference<Activity> mActivity;

    public BrightnessObserver(Activity activity) {
        super(new Handler(Looper.getMainLooper()));
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onChange(boolean selfChange) {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            BrightnessUtils.setBrightness(activity, BrightnessUtils.getScreenBrightness(activity));
        }
    }

    public void onDestry() {
        mActivity = null;
    }
}
