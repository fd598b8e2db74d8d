/*
 * Carries one broadcast stream's settings as public fields; BroadCastGroupInfo keeps lists of
 * these and selects among them by broadCastId.
 */
package com.garvato.core.media;

import java.util.HashMap;
import java.util.Map;

public class BroadCastConfigInfo {
    /**
     * Defaults to landscape until set otherwise.
     */
    public boolean isLandscapeBroadcast = true; //是否是横屏直播间
    public boolean hasVideo;
    public int appId;
    public long subSid;
    public int broadCastId;
    public int codeRate;
    public int videoType;
    public long fromBroadcastId;
    /**
     * Starts as an empty map, so it is non-null unless reassigned.
     */
    public Map<Integer,Integer> metaData = new HashMap<Integer, Integer>();
    public int streamSize = 0;

    public int encodeType;

    /** 唯一标识，高32位为uid */
    public long streamKey;

    @Override
    public String toString() {
        // uid is streamKey shifted right by 32 bits, so a streamKey of (5L << 32) | 7 prints
        // uid=5.
        return "BroadCastConfigInfo{" +
                "uid=" + (streamKey >> 32) +
                ", broadCastId=" + broadCastId +
                ", hasVideo=" + hasVideo +
                ", streamKey=" + streamKey +
                ", appId=" + appId +
                ", subSid=" + subSid +
                ", codeRate=" + codeRate +
                ", isLandscapeBroadcast=" + isLandscapeBroadcast +
                ", videoType=" + videoType +
                ", fromBroadcastId=" + fromBroadcastId +
                ", encodeType=" + encodeType +
                ", metaData=" + metaData +
                ", streamSize=" + streamSize +
                '}';
    }
}
