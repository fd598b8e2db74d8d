/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long lastInterval = curr - currMillisecond;
        currMillisecond = curr;
        return lastInterval;
    }
}
