/*
 * Times each main-looper message by matching the dispatch and finish lines that the Looper prints.
 * It logs the message when handling took longer than a threshold, which is given in nanoseconds
 * and kept in milliseconds.
 */
package com.yy.mobile.util.smoothness;

import android.util.Printer;

import com.yy.mobile.util.log.MLog;

public class LooperPrinter implements Printer {
    public static boolean DEBUG = true;

    protected long mFrameIntervalMillis;
    protected long mStartTime;
    protected long mEndTime;

    public LooperPrinter(long frameIntervalNanos) {
        // Integer division truncates, so 500,000,000 ns becomes 500 ms.
        mFrameIntervalMillis = frameIntervalNanos / 1000000;

        MLog.verbose(this, "mFrameIntervalMillis:%d", mFrameIntervalMillis);
    }

    @Override
    public void println(String message) {
        if (message.startsWith(">>>>> Dispatching to")) {
            mStartTime = System.currentTimeMillis();
        } else if (message.startsWith("<<<<< Finished to")) {
            mEndTime = System.currentTimeMillis();
        }

        // Becomes true only after a finish line that follows a start line. Both stamps are then
        // cleared so the next message is timed from scratch.
        if (mEndTime > mStartTime) {
            long timeUsed = mEndTime - mStartTime;

            if (DEBUG && timeUsed > mFrameIntervalMillis) {
                MLog.verbose(this, "println time used %d ns, %s", timeUsed, message);
            }

            mStartTime = 0;
            mEndTime = 0;
        }
    }
}
