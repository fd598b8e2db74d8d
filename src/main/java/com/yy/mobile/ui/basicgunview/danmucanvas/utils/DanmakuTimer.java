package com.yy.mobile.ui.basicgunview.danmucanvas.utils;

/**
 * Play time of a danmu view: the milliseconds it has run while not paused.
 */
public class DanmakuTimer {

    public long currMillisecond;
    private long lastInterval;

    /** Sets the time and returns how far it moved. */
    public long update(long curr) {
        lastInterval = curr - currMillisecond;
        currMillisecond = curr;
        return lastInterval;
    }

    public long add(long mills) {
        return update(currMillisecond + mills);
    }

    public long lastInterval() {
        return lastInterval;
    }
}
