/*
 * Holds the next scheduled broadcast for the UI. IProgramInfoCoreImpl.onReceive fills it from a
 * ScheduleNextBroadcast push and hands it to IProgramInfoClient.onScheduleNextLiveBroadcast.
 */
package com.yy.mobile.ui.programinfo.data;

import java.util.Map;

/**
 * <p>
 * 下一档直播的信息
 */
public class NextLiveInfo {
    /** 下一档主播昵称*/
    public String nextAnchorName = "";
    /** 下一档主播ID*/
    public String nextAnchorUid = "";
     /** 剩余时间 */
    public int leftTime = 0;
     /** 预约提醒时间间隔 */
    public int timeInterval = 0;
    public int type = 0;
    /**
     * Left null by the field initialiser; onReceive points it at the push's own map rather than a
     * copy.
     */
    public Map<String, String> extendInfo = null;

    /**
     * Returns every field except extendInfo to its initial value; extendInfo keeps whatever map it
     * held.
     */
    public void clear() {
        nextAnchorName = "";
        nextAnchorUid = "";
        leftTime = 0;
        timeInterval = 0;
        type = 0;
    }

    @Override
    public String toString() {
        return "NextLiveInfo:{nextAnchorName=" + nextAnchorName + ",nextAnchorUid=" + nextAnchorUid + ", leftTime="
                + leftTime + ", timeInterval=" + timeInterval + "，type=" + type
                + ", extendInfo=" + extendInfo + "}";
    }
}
