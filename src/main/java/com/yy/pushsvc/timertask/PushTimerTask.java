/*
 * Abstract base for push timer tasks. A subclass supplies run(PushService). The base holds the
 * delay given at construction, a repeat flag, and a last-active time that starts at -1; the
 * accessors read and write these.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;

/**
 * push定时任务抽象基类
 *
 */
public abstract class PushTimerTask {
    private Long mInterval; // 时间间隔，ms
    private long mLastActiveTime; // 上次执行时间，初始为-1
    private boolean mRepeat = false; // 标识是否重复执行的定时任务

    public PushTimerTask(long timelag, boolean repeat) {
        this.mInterval = timelag;
        this.mLastActiveTime = -1;
        this.mRepeat = repeat;
    }

    public abstract void run(PushService svc);

    public final long getInterval() {
        // The getter unboxes the stored Long into a long.
        synchronized (mInterval) {
            return this.mInterval;
        }
    }

    public void setInterval(long mInterval) {
        synchronized (this.mInterval) {
            this.mInterval = mInterval;
        }
    }

    public final long getLastActiveTime() {
        return this.mLastActiveTime;
    }

    public final void setLastActiveTime(long time) {
        this.mLastActiveTime = time;
    }

    public final boolean getRepeat() {
        return this.mRepeat;
    }

}
