/*
 * Countdown timer whose every tick submits one shared ReportTask to the cache's thread pool, so
 * the reports run on a pool thread; finishing does nothing.
 */
package com.duowan.lolbox.utils;

import android.os.CountDownTimer;

class ReportTimer extends CountDownTimer {
    final SimpleBitmapCache cache;
    ReportTimer(SimpleBitmapCache cache, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.cache = cache;
    }

    int mTimes = 0;
    final Runnable mReportTask = new ReportTask(this);
    @Override
    public void onTick(long millisUntilFinished) {
        cache.mThreadPool.submit(mReportTask);
    }

    @Override
    public void onFinish() {
    }
}
