/*
 * Timing state for a statistic model. onEventBegin resets, records the start time from
 * SystemClock.elapsedRealtime and can schedule a timeout callback; onEventEnd returns the elapsed
 * milliseconds and resets. reset also cancels any pending timeout, so starting again replaces the
 * previous run.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

public  abstract class DurationStatisticDataModel extends StatisticDataModelBase {
    private long beginTime;
    private boolean isRunning;
    private long timeoutMillis;
    private boolean ignoreEnd;




    /**
     * The scheduler instance is shared, but removal targets this model's own mTimeoutCommand.
     */
    private final ScheduledTask mTimeoutCheckTask = ScheduledTask.getInstance();
    private Runnable mTimeoutCommand = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };


    public boolean isRunning(){
        return isRunning;
    }
    /**
     * If backgroundOut was set, the timeout stops the timer; otherwise the timer keeps running. It
     * returns the configured timeout while running, or 0 otherwise, and subclasses may override it
     * to act on the timeout.
     */
    protected long onTimeout() {
        long callbackTimeoutMs = 0l;
        if (isRunning) {
            if (ignoreEnd) isRunning = false;
            callbackTimeoutMs = timeoutMillis;
        }
        return callbackTimeoutMs;
    }

    protected final void removeTimeout() {
        mTimeoutCheckTask.removeCallbacks(mTimeoutCommand);
    }

    protected final long onEventBegin() {
        return onEventBegin(0L, false);
    }

    /**
     * A timeout is scheduled only for a positive value; zero or a negative value leaves no timeout
     * and ignoreEnd stays false after reset.
     */
    protected final long onEventBegin(long tiemOutMillis, boolean backgroundOut) {
        reset();
        beginTime = getTime();
        isRunning = true;

        if (tiemOutMillis > 0L) {
            timeoutMillis = tiemOutMillis;
            ignoreEnd = backgroundOut;
            mTimeoutCheckTask.scheduledDelayed(mTimeoutCommand, timeoutMillis);
        }

        return beginTime;
    }

    /**
     * The result is 0 when the timer is not running; for example, a begin at 1000 ms and an end at
     * 4500 ms returns 3500.
     */
    protected final long onEventEnd() {
        MLog.debug("DurationStatisticDataModel", "%s --> isRunning=%b, start:%d, timeNow:%d", getActionName(), isRunning, beginTime, getTime());

        long time = 0l;
        if (isRunning) {
            time = getTimeSinceBegin();
            reset();
        }

        return time;
    }

    @Override
    protected void sendToContainer() {
        super.sendToContainer();
    }

    /**
     * The base reset also clears the report context and the reporting flag.
     */
    @Override
    protected void reset() {
        super.reset();

        removeTimeout();
        this.isRunning = false;
        this.ignoreEnd = false;
        this.beginTime = 0l;
        this.timeoutMillis = 0l;
    }

    private long getTime() {
        return SystemClock.elapsedRealtime();
    }

    public long getTimeSinceBegin() {
        return isRunning ? getTime() - beginTime : 0l;
    }

    @Override
    protected abstract String getActionName();
}
