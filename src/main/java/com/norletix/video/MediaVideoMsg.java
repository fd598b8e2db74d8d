/*
 * Plain data holders and key constants with no logic. Each nested class with fields is the payload
 * of one message, and the Key classes give int codes numbered from 1 within each class. Several
 * payloads carry maps from codes to values, and all fields are public and mutable. The two
 * constructors store the maps they are given as they are.
 */
package com.norletix.video;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages the media SDK sends its handlers (see IMediaVideo.addMsgHandler), each with its
 * fields, and the keys of their statistics and meta data.
 */
public class MediaVideoMsg {

    /**
     * Codes restart at 1 in every key class below, so one number stands for different keys: 1 is
     * MST_VIDEO_ENCODE_TYPE here but MST_TRANS_CODE_RATE in ChannelMetaDataKey. Read a code
     * together with the class it comes from.
     */
    public static class VideoMetaDataKey {
        public static final int MST_VIDEO_ENCODE_TYPE = 1;
    }

    public static class ChannelMetaDataKey {
        public static final int MST_TRANS_CODE_RATE = 1;
        public static final int MST_TRANS_FRAME_RATE = 2;
        public static final int MST_TRANS_RESOLUTION = 3;
        public static final int MST_TRANS_CROP = 4;
        public static final int MST_COPY_STREAM_FROM_CHANNEL = 5;
    }

    public static class ViewerStreamKey {
        public static final int MST_RECV_BIT_RATE = 1;
        public static final int MST_VIDEO_DECODE_RESOLUTION = 2;
        public static final int MST_VIDEO_DECODE_FRAMERATE = 3;
        public static final int MST_VIDEO_DECODE_BITRATE = 4;
        public static final int MST_VIDEO_WATCH_DELAY = 5;
        public static final int MST_VIDEO_TOTAL_DELAY = 6;
        public static final int MST_VIDEO_RECV_FRAME_COUNT = 7;
        public static final int MST_VIDEO_PLAY_LOSS_COUNT = 8;
        public static final int MST_VIDEO_DISCARD_COUNT = 9;
        public static final int MST_VIDEO_RENDER_DISCARD_COUNT = 10;
    }

    public static class ViewerLossNotifyKey {
        public static final int LNK_VIEWER_LOSS_NOTIFY = 1;
    }

    public static class VideoViewerStatKey {
        public static final int MST_VIEWER_VP_IP = 1;
        public static final int MST_ALL_RECV_PACKET_FLOW = 2;
        public static final int MST_FROM_SERVER_PACKET_FLOW = 3;
        public static final int MST_USE_VIDEO_CONVERSATION = 4;
        public static final int MST_VIDEO_DOWNLINK_LOSSRATE = 5;
        public static final int MST_VIEWER_LINK_RTT = 6;
    }

    public static class VideoPublisherStatKey {
        public static final int MST_PUBLISHER_VP_IP = 1;
        public static final int MST_PUBLISHER_LINK_RTT = 2;
        public static final int MST_VIDEO_UPLINK_LOSSRATE = 3;
    }

    public static class PublisherStreamKey {
        public static final int MST_VIDEO_ORI_RESOLUTION = 1;
        public static final int MST_VIDEO_ORI_FRAME_RATE = 2;
        public static final int MST_VIDEO_ENCODE_EXP_RESOLUTION = 3;
        public static final int MST_VIDEO_ENCODE_EXP_FRAME_RATE = 4;
        public static final int MST_VIDEO_ENCODE_EXP_BIT_RATE = 5;
        public static final int MST_VIDEO_ENCODE_REAL_RESOLUTION = 6;
        public static final int MST_VIDEO_ENCODE_REAL_FRAME_RATE = 7;
        public static final int MST_VIDEO_ENCODE_REAL_BIT_RATE = 8;
        public static final int MST_VIDEO_SEND_BIT_RATE = 9;
    }

    public static class PublisherLossNotifyKey {
        public static final int LNK_PUBLISHER_LOSS_NOTIFY = 1;
    }

    public static class ServerRecordMode {
        public static final int SRM_OLD = 1;
    }

    /**
     * Declares no members.
     */
    public static class VideoChannelType {
    }

    public static class VideoStreamInfo {
        public long streamId;
        public long userGroupId;
        public long publishId;
        public int state;
        public int autoSubscribe;
        public int streamFlag;
        /**
         * The only map in these classes that starts empty rather than null. Its keys are Short, so
         * an int code must be cast: metaDatas.get((short) 1) works, while get(1) boxes to an
         * Integer and finds nothing.
         */
        public Map<Short, Integer> metaDatas = new HashMap<Short, Integer>();
    }

    public static class VideoliveBroadcastInfo {
        public int appid;
        public long subsid;
        public int hasVideo;
    }

    public static class VideoLinkInfo {
        public int appId;
        public int channelId;
        public int state;
        public int ip;
        /**
         * Java's short is signed, so a port above 32767 reads as negative here; port & 0xffff
         * gives the number. For example, 50000 is stored as -15536.
         */
        public short port;
    }

    public static class AudienceStreamConfigInfo {
        /**
         * The top of a three-level tree: each Long key maps to a SpeakerStreamConfigInfo, whose
         * channelConfigs map Integer keys to ChannelConfigInfo, which holds its own metaData map.
         */
        public Map<Long, SpeakerStreamConfigInfo> streamKeyToConfig;
    }

    public static class VideoViewerStatInfo {
        public long uid;
        public Map<Integer, Integer> statMap;
        /**
         * Keyed by Long; each value is a StreamStatInfo with its own Integer-to-Integer dataMap.
         * VideoPublisherStatInfo has the same shape.
         */
        public Map<Long, StreamStatInfo> streamMap;
    }

    public static class VideoViewLossNotifyInfo {
        public Map<Integer, Integer> statMap;
    }

    public static class VideoPublisherStatInfo {
        public long uid;
        public Map<Integer, Integer> statMap;
        public Map<Long, StreamStatInfo> streamMap;
    }

    public static class AudioSpeakerInfo {
        public long uid;
        public int state;
    }

    public static class VideoCodeRateInfo {
        public int appid;
        public Map<Integer, Integer> codeRateList;

        /**
         * Stores the caller's map itself, not a copy, so later changes the caller makes to it show
         * here.
         */
        public VideoCodeRateInfo(int appid, Map<Integer, Integer> codeRateList) {
            this.appid = appid;
            this.codeRateList = codeRateList;
        }
    }

    public static class VideoCodeRateChange {
        public int result;
        public int appid;
        public int codeRate;

        /**
         * The arguments come as appid, codeRate, result, which differs from the field order; all
         * three are int, so the compiler cannot catch a swap.
         */
        public VideoCodeRateChange(int appid, int codeRate, int result) {
            this.appid = appid;
            this.codeRate = codeRate;
            this.result = result;
        }
    }

    public static class ChannelAudioStateInfo {
        public int state;
    }

    public static class AnchorBroadcastData {
        public Map<Integer, Integer> intDatas;
    }

    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;
    }

    public static class VideoPublishStatus {
        public int status;
    }

    public static class StreamStatInfo {
        public Map<Integer, Integer> dataMap;
    }

    public static class NoVideoInfo {
        public int reason;
    }

    public static class MediaSdkReadyInfo {
        public int state;
        public long sid;
        public long subSid;
    }

    public static class MediaLinkInfo {
        public int state;
        public int ip;
        /**
         * The same signed short port as in VideoLinkInfo; read it with port & 0xffff.
         */
        public short port;
    }

    public static class FpsInfo {
        public long streamId;
        public int bitRate;
    }

    public static class DecodeSlowInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;
    }

    public static class VideoSizeInfo {
        public long streamId;
        public long userGroupId;
        public int width;
        public int height;
    }

    public static class VideoPulisherLossNotifyInfo {
        public long uid;
        public Map<Integer, Integer> statMap;
    }

    public static class VideoMetaDataInfo {
        public long streamId;
        public long userGroupId;
        public long publishId;
        /**
         * Unlike VideoStreamInfo.metaDatas, this starts null; its keys are also Short and need the
         * same cast.
         */
        public Map<Short, Integer> metaDatas;
    }

    public static class VideoFrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;
    }

    public static class VideoDecoderInfo {
        public long streamId;
        public long userGroupId;
        public int type;
    }

    public static class VideoBroadcastGroupInfo {
        public int appId;
        public int isNewBroadCastGroup;
    }

    public static class SpeakerStreamConfigInfo {
        public int appId;
        public long subSid;
        public Map<Integer, ChannelConfigInfo> channelConfigs;
    }

    /**
     * This class and the next two have no fields, so the class alone tells which message it is.
     */
    public static class RequestIFrameInfo {
    }

    public static class PlayAudioStateInfo {
    }

    public static class FirstFrameRenderNotify {
    }

    public static class EncodeSlowInfo {
        public int encodeRate;
    }

    public static class DynamicBitRateInfo {
        public long uid;
        public int appid;
        public int bitrate;
    }

    public static class ChannelConfigInfo {
        public int hasVideo;
        /**
         * The bottom of the tree that starts at AudienceStreamConfigInfo; like the other maps, it
         * starts null.
         */
        public Map<Integer, Integer> metaData;
    }
}
