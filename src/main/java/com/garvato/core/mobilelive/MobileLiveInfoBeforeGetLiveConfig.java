/*
 * Plain data holder for a live session's channel, program and result values; result is 0 on
 * success, and msg carries the text otherwise.
 */
package com.garvato.core.mobilelive;

public class MobileLiveInfoBeforeGetLiveConfig {
    /**
     * 介质id
     */
    public long cid;
    /**
     * 节目id
     */
    public String programID;
    public int continueFlag;
    /**
     * 最后一次点赞的时间戳
     */
    public String lastTimesTamp;
    /**
     * 0=成功 其他则为失败
     */
    public long result;
    /**
     * 失败后提示信息
     */
    public String msg;

    /**
     * 直播类型0:普通视频直播 1:手机直播源码
     */
    public int channelType;
}
