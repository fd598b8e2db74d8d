/*
 * Describes one video stream group: its stream key, ids, a video flag, an integer metadata map, a
 * code rate and a portrait-only flag.
 */
package com.garvato.core.media;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频流信息
 * 方便原始清晰度为多个清晰度组的管理
 */
 public class YYVideoBroadCastGroupInfo {
    public long streamKey;      // 流ID，高32位为播放这路流的UID
    public int appId;
    public long subSid;
    public int channelId;
    public int hasVideo = 0;         // 是否有视频
     public Map<Integer, Integer> metaData = new HashMap<Integer, Integer>();
    public int codeRate;
     public boolean isOnlyPortraitGroup = false;

     /**
      * True only when channelId is nonzero and equal to appId: appId 7 with channelId 7 counts,
      * but both being 0 does not.
      */
     public boolean isOriginalBroadCastGroup() {
        return channelId != 0 && channelId == appId;
    }

     /**
      * Only the exact value 1 counts as having video.
      */
     public boolean hasVideo() {
        return hasVideo == 1;
    }

    @Override
    public String toString() {
        // The unsigned shift keeps the high 32 bits non-negative when they are shown as uid.
        return "YYVideoBroadCastGroupInfo{" +
                "streamKey=" + streamKey +
                ", uid=" + (streamKey >>> 32) +
                ", appId=" + appId +
                ", subSid=" + subSid +
                ", channelId=" + channelId +
                ", hasVideo=" + hasVideo +
                ", metaData=" + metaData +
                ", codeRate=" + codeRate +
                ", isOnlyPortraitGroup=" + isOnlyPortraitGroup +
                '}';
    }

}
