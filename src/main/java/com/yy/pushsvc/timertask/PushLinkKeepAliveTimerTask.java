/*
 * Ping pacing task. Each run compares the PushTimeCalculator clock with the time of the last ping.
 * Once the ping interval has passed, it posts event 2 to the service's main thread and records the
 * current time.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushPingMgr;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;

/**
 * 链路保活定时任务
 *
 */
public class PushLinkKeepAliveTimerTask extends PushTimerTask {
    public static final long INTERVAL = 1000L; // 1s
    // last ping time
    public long mLastPingTime;

    public PushLinkKeepAliveTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);
        // Starting from the construction time means the first ping waits a full interval instead
        // of firing on the first run.
        this.mLastPingTime = PushTimeCalculator.getCurrentTimeMillis();

    }

    @Override
    public void run(PushService svc) {
        long currentTime = PushTimeCalculator.getCurrentTimeMillis(); // check now
        // A non-positive interval from PushPingMgr falls back to 30000 ms.
        long pingInterval = (PushPingMgr.getInstance().getPingInterval() > 0) ? PushPingMgr.getInstance().getPingInterval() : 30000L; // 30s,阀值
        // For example, last 1000, now 31000 and interval 30000: 30000 >= 30000, so a ping is
        // posted and mLastPingTime becomes 31000. Pings can be no more punctual than the calls to
        // run.
        if (currentTime - mLastPingTime >= pingInterval) { // if need ping now
            PushLog.inst().log(
                    "PushLinkKeepAliveTimerTask.run will send ping, currentTime=" + currentTime + ", mLastPingTime=" + mLastPingTime + ", ping interval="
                            + PushPingMgr.getInstance().getPingInterval());
            // 通知发送ping请求消息
            svc.sendEventToServiceOnMainThread(2, null);
            mLastPingTime = currentTime; // update ping time
        }
    }

}
