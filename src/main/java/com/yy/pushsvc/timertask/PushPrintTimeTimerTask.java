/*
 * Logs the device wall clock and PushTimeCalculator's clock side by side on each run, so any gap
 * between the two can be read from the log.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;

/**
 * 周期打印时间
 * 
 *
 */
public class PushPrintTimeTimerTask extends PushTimerTask {
    public static final long INTERVAL = 60000L;

    public PushPrintTimeTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);
    }

    @Override
    public void run(PushService svc) {
        long now = System.currentTimeMillis();
        // Both values are milliseconds and both go through millisToDate, so they can be compared
        // directly.
        long srvnow = PushTimeCalculator.getCurrentTimeMillis();
        PushLog.inst().log(
                "PushPrintTimeTimerTask.run, local wall time=" + PushTimeCalculator.millisToDate(now) + ", local srv time="
                        + PushTimeCalculator.millisToDate(srvnow));
    }

}
