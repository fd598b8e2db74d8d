/*
 * Declares the revenue-activity core: requests asking whether channel, live-channel, competition
 * or team-competition activities show, a web-to-server activity request, a WebView controller that
 * can be set and removed, and reads and clears for cached activity data, medal info and the
 * competition activity.
 */
package com.garvato.core.channel.revenue;

import android.graphics.Point;

import com.yy.mobile.ui.webview.IWebViewController;
import com.garvato.core.IBaseCore;

import java.util.Map;

public interface IChannelRevenueCore extends IBaseCore {

    void setWebviewController(IWebViewController iWebViewController);

    void reqIsChannelRevenueActShow(long actId, long topSid, long subSid);

    void reqIsCompetRevenueActShow(long topSid, long subSid);

    void reqIsTeamCompetActOpen(long timeMillis, long topSid, boolean isTest);

    void reqRevenueActWebToServer(String topSid, String act, String subSid);

    void reqIsChannelLiveRevenueActShow(long actId, long topSid, long subSid);

    Map<String, String> getMedalInfo();

    /**
     * 获取WebView中心位置 左边的位置
     */
    Point getWebViewCenterLeftPosition(String anchor);

    void removeWebviewController();

    void cleadActInfo();

    String getCacheActJsonByTag(String anchor);

    Map<String, MobileActData> getCacheActData();

    MobileActData getCompetitionAct();

    void clearCompet();

    void clearTeamCompet();

    void cleadCompetitionAct(boolean isLive);

}
