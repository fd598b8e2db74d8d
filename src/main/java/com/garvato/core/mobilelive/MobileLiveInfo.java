/*
 * Holds the state of one mobile live session as public fields, with toString for logging and reset
 * to return the object to idle values. Callers set the fields directly, and reset is the only
 * method here that writes them.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.log.MLog;

import java.io.Serializable;

public class MobileLiveInfo implements Serializable {

    /**
     * Session lifecycle; a new object starts at Unknown, and reset returns it there.
     */
    public enum State {
        Unknown,
        Live,
        LiveEnd,
        Failed,
    }

    public enum StreamType {
        Unknown,
        MobileLive,
        PCLive
    }

    public State state = State.Unknown;
    /**
     * A new object leaves this null; it only becomes Unknown after reset, so readers cannot assume
     * it is non-null.
     */
    public StreamType streamType;
    public boolean isAnchor = false;
    public long anchorUid;
    public long cid;
    public long authCid;
    public long timeLength;
    public long heartCount;
    public long guestCount;

    /**
     * 栏目,技能id
     */
    public String programId;
    /**
     * 直播开始时间
     */
    public long start;

    /**
     * 当前是否录制
     */
    public boolean recordFlag = true;

    /**
     * 录制延时开始时间
     */
    public int recorddelay;

    /**
     * 录制总秒数
     */
    public int recordseconds;
    /**
     * 横屏推流地址
     */
    public String horizontalStreamMeta;

    /**
     * 竖屏推流地址
     */
    public String verticalStreamMeta;

    /**
     * 开播时间
     */
    public long liveStartTime;

    /**
     * 开播的地址
     */
    public String location;

    /**
     * 标题
     */
    public String title;

    @Override
    public String toString() {
        // Prints every field, but quotes the text fields and also liveStartTime, which is a
        // number, so a fresh object prints liveStartTime='0'.
        return "MobileLiveInfo{" +
            "state=" + state +
            ", isAnchor=" + isAnchor +
            ", anchorUid=" + anchorUid +
            ", cid=" + cid +
            ", timeLength=" + timeLength +
            ", heartCount=" + heartCount +
            ", guestCount=" + guestCount +
            ", programId='" + programId + '\'' +
            ", start=" + start +
            ", streamType=" + streamType +
            ", authCid=" + authCid +
            ", recordFlag=" + recordFlag +
            ", recorddelay=" + recorddelay +
            ", recordseconds=" + recordseconds +
            ", horizontalStreamMeta='" + horizontalStreamMeta + '\'' +
            ", verticalStreamMeta='" + verticalStreamMeta + '\'' +
            ", liveStartTime='" + liveStartTime + '\'' +
            ", location='" + location + '\'' +
            ", title='" + title + '\'' +
            '}';
    }

    /**
     * Returns the session to idle values. It does not touch programId, recordFlag or
     * liveStartTime, so those keep whatever the previous session set.
     */
    public void reset() {
        MLog.info(this, "reset");

        state = State.Unknown;
        streamType = StreamType.Unknown;
        isAnchor = false;
        anchorUid = 0;
        cid = 0;
        authCid = 0;
        timeLength = 0;
        heartCount = 0;
        guestCount = 0;
        // Location and title are cleared to empty strings, not null, while the two stream metas
        // below are set to null.
        location = "";
        title = "";
        // Start becomes -1 after reset, unlike the 0 a new object holds, so both 0 and -1 can mean
        // no start time, depending on how the object got here.
        start =  -1L;
        horizontalStreamMeta = null;
        verticalStreamMeta = null;
        recorddelay = 0;
        recordseconds = 0;
    }
}
