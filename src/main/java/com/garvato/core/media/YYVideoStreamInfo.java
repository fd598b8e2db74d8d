package com.garvato.core.media;

import com.norletix.video.MediaVideoMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * A video stream of the channel as the media core keeps it: the SDK's stream ids, its state, size,
 * whether it is subscribed on arrival (autoSubscribe 1), its flag (0 the main stream, 1 the
 * second) and its meta data by key.
 */
public class YYVideoStreamInfo extends MediaVideoMsg.VideoStreamInfo {

    public long publishId;
    public int state;
    public int autoSubscribe;
    public int streamFlag;
    public int width;
    public int height;
    public int bitRate;
    /** Layout the anchor chose for the stream, null until its meta data tells. */
    public Integer originalScreen;
    public Integer verticalStyle;
    public Integer horizontalStyle;
    public Map<Short, Integer> metaDatas = new HashMap<Short, Integer>();

    public YYVideoStreamInfo() {
    }

    /** The stream the media SDK told of. */
    public YYVideoStreamInfo(MediaVideoMsg.VideoStreamInfo info) {
        streamId = info.streamId;
        userGroupId = info.userGroupId;
    }

    /** Takes the given values over the ones held; keys not given keep theirs. */
    public void updateMetaData(Map<Short, Integer> metaDatas) {
        if (metaDatas != null) {
            this.metaDatas.putAll(metaDatas);
        }
    }

    /** Takes a newer notice of the same stream: its publish id, state, subscription, flag and meta data. */
    public void updateStreamInfo(YYVideoStreamInfo info) {
        publishId = info.publishId;
        state = info.state;
        autoSubscribe = info.autoSubscribe;
        streamFlag = info.streamFlag;
        updateMetaData(info.metaDatas);
    }

    @Override
    public String toString() {
        return "YYVideoStreamInfo{userGroupId=" + userGroupId + ", streamId=" + streamId + ", publishId=" + publishId
                + ", state=" + state + ", autoSubscribe=" + autoSubscribe + ", streamFlag=" + streamFlag
                + ", width=" + width + ", height=" + height + ", bitRate=" + bitRate + ", metaDatas=" + metaDatas + '}';
    }
}
