package com.duowan.lolbox;

import android.app.Activity;

import com.duowan.kiwihelper.AppUtils;

/** Sets the live-game helper up with the app's context, off the main thread. */
class KiwiTask implements Runnable {

    private final Activity activity;

    KiwiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.init(activity);
    }
}
