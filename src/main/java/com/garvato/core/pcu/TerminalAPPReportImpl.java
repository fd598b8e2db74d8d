/*
 * Reports the app's run statistics to the hiido statistic core under "apppcu". startAppStatistic
 * records the start time, sends "start" and schedules the heartbeat Runnable, which sends "run"
 * and reschedules itself. endAppStatistic removes the heartbeat, sends "end" and clears startTime.
 * startTime also works as the running flag: 0 means no period is open.
 */
package com.garvato.core.pcu;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * Reports that the app runs: once at the start of a statistics period, then every
 * REPORT_INTERVAL while it lasts, and once more at its end with the period's length in seconds.
 */
public class TerminalAPPReportImpl extends AbstractBaseCore implements ITerminalAPPReportCore {

    /**
     * Five minutes in ms: 5 * 60 * 1000 = 300000.
     */
    static final long REPORT_INTERVAL = 5 * 60 * 1000;

    private long startTime;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            report("run");
            ScheduledTask.getInstance().scheduledDelayed(this, REPORT_INTERVAL);
        }
    };

    @Override
    public synchronized void startAppStatistic() {
        // A start while a period runs is ignored, so the first start time stays and only one
        // heartbeat is scheduled.
        if (startTime > 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        report("start");
        ScheduledTask.getInstance().scheduledDelayed(heartbeat, REPORT_INTERVAL);
    }

    @Override
    public synchronized void endAppStatistic() {
        if (startTime <= 0) {
            return;
        }
        ScheduledTask.getInstance().removeCallbacks(heartbeat);
        // Sent before startTime is cleared, so dur still counts from the period's start.
        report("end");
        startTime = 0;
    }

    private void report(String state) {
        IHiidoStatisticCore hiido = CoreFactory.getCore(IHiidoStatisticCore.class);
        if (hiido == null) {
            return;
        }
        IAuthCore auth = CoreFactory.getCore(IAuthCore.class);
        StatisContent content = new StatisContent();
        content.put("state", state);
        content.put("uid", auth == null ? 0 : auth.getUserId());
        // Whole seconds since the start by integer division; for example, 12345 ms gives 12.
        content.put("dur", (System.currentTimeMillis() - startTime) / 1000);
        hiido.sendStatisticContent("apppcu", content);
    }
}
