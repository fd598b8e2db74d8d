/*
 * Runnable that ReportTimer submits on each tick: it post-increments the timer's shared mTimes
 * counter and asks the timer's cache to report its status.
 */
package com.duowan.lolbox.utils;

class ReportTask implements Runnable {
    final ReportTimer timer;
    ReportTask(ReportTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // every tenth report is a detailed one
        boolean outputDetails = timer.mTimes++ % 10 == 0;
        timer.cache.reportCacheStatus(outputDetails, outputDetails ? "Detailed memory hints" : "Brief memory hints");
    }
}
