/*
 * Tracks one channel stay and reports it under "channelpcu". The constructor registers this core,
 * so onJoinChannelSuccess receives the join event: it stores the sids and join time, sends "join"
 * and starts a heartbeat that sends "run" every REPORT_INTERVAL. leaveCurrentChannel stops the
 * heartbeat, closes any open background span, sends "leave" and resets the counters. The two
 * background methods sum the time between their calls, and report also adds a span that is still
 * open.
 */
package com.garvato.core.pcu;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * Reports the stay in a channel: on joining, every REPORT_INTERVAL while in it, and on leaving,
 * each report with the time spent in the channel, the part of it spent in the background and
 * the video statistics the media core keeps in getVideoStatisticsData(). Leaving starts the next
 * channel's statistics afresh.
 */
public class TerminalChannelReportImpl extends AbstractBaseCore implements ITerminalChannelReportCore {

    static final long REPORT_INTERVAL = 5 * 60 * 1000;

    /**
     * Replaced with a fresh object on each leave, so values set during one stay are not reported
     * for the next.
     */
    private VideoStatisticsData videoStatisticsData = new VideoStatisticsData();
    private long topSid;
    private long subSid;
    /**
     * Join time in ms; 0 means no stay is open, which both channel handlers check.
     */
    private long joinTime;
    /**
     * Start of the open background span in ms; 0 while no span is open.
     */
    private long backgroundBegin;
    /**
     * Sum of the closed background spans of the current stay, in ms.
     */
    private long backgroundTime;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            report("run");
            ScheduledTask.getInstance().scheduledDelayed(this, REPORT_INTERVAL);
        }
    };

    public TerminalChannelReportImpl() {
        // Registration lets the @CoreEvent methods receive the channel link events.
        ICoreManagerBase.addClient(this);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public synchronized void onJoinChannelSuccess(ChannelInfo info) {
        // A join while a stay is still open first closes that stay with a "leave" report, so the
        // old duration goes out with the old sids before they are overwritten.
        if (joinTime > 0) {
            leaveCurrentChannel(null);
        }
        topSid = info.topSid;
        subSid = info.subSid;
        joinTime = System.currentTimeMillis();
        report("join");
        ScheduledTask.getInstance().scheduledDelayed(heartbeat, REPORT_INTERVAL);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public synchronized void leaveCurrentChannel(ChannelInfo info) {
        if (joinTime <= 0) {
            return;
        }
        ScheduledTask.getInstance().removeCallbacks(heartbeat);
        // Closes an open background span first, so its time counts in the leave report and
        // backgroundBegin is back at 0.
        endBackGroupStatistic();
        report("leave");
        joinTime = 0;
        backgroundTime = 0;
        videoStatisticsData = new VideoStatisticsData();
    }

    @Override
    public synchronized void startBackGroupStatistic() {
        // Only the first call of a span sets its start; repeated calls keep the earlier start, so
        // the span is not shortened.
        if (backgroundBegin == 0) {
            backgroundBegin = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void endBackGroupStatistic() {
        if (backgroundBegin > 0) {
            // A span from 10000 ms to 25000 ms adds 15000 ms.
            backgroundTime += System.currentTimeMillis() - backgroundBegin;
            backgroundBegin = 0;
        }
    }

    @Override
    public VideoStatisticsData getVideoStatisticsData() {
        return videoStatisticsData;
    }

    private void report(String state) {
        IHiidoStatisticCore hiido = CoreFactory.getCore(IHiidoStatisticCore.class);
        if (hiido == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Includes a span still open; for example, 15000 ms closed plus 4000 ms open gives a bgdur
        // of 19.
        long background = backgroundTime + (backgroundBegin > 0 ? now - backgroundBegin : 0);
        IAuthCore auth = CoreFactory.getCore(IAuthCore.class);
        StatisContent content = new StatisContent();
        content.put("state", state);
        content.put("uid", auth == null ? 0 : auth.getUserId());
        content.put("sid", topSid);
        content.put("subsid", subSid);
        // Whole seconds since joining, by integer division.
        content.put("dur", (now - joinTime) / 1000);
        content.put("bgdur", background / 1000);
        VideoStatisticsData v = videoStatisticsData;
        content.put("rate", v.rate);
        content.put("resolution", v.resolution);
        content.put("rate2", v.rate2);
        content.put("resolution2", v.resolution2);
        content.put("second", v.second);
        content.put("fullscreen", v.fullScreen);
        hiido.sendStatisticContent("channelpcu", content);
    }
}
