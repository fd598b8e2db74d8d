package com.yy.mobile.http;

/**
 * How much of a transfer is done: progress bytes of total.
 */
public class ProgressInfo {

    private final long mProgress;
    private final long mTotal;

    public ProgressInfo(long progress, long total) {
        mProgress = progress;
        mTotal = total;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getTotal() {
        return mTotal;
    }

    @Override
    public String toString() {
        return "ProgressInfo{progress=" + mProgress + ", total=" + mTotal + '}';
    }
}
