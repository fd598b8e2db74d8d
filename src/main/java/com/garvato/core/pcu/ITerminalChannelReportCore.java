/*
 * Extends IBaseCore with calls marking the start and end of background statistics, plus a video
 * statistics getter.
 */
package com.garvato.core.pcu;

import com.garvato.core.IBaseCore;

/**
 * 频道统计类
  */
public interface ITerminalChannelReportCore extends IBaseCore {

    /**
     * 后台统计开始点
     */
    void startBackGroupStatistic();
    /**
     * 后台统计结束点
     */
    void endBackGroupStatistic();

    VideoStatisticsData getVideoStatisticsData();
}
