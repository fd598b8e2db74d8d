/*
 * Every message is a plain holder with public mutable fields and no logic. Eight classes have no
 * constructor: their fields start at zero or false and are set one by one. Each other class has
 * one constructor that takes every field in declaration order and stores references as passed.
 */
package com.zalsaza.live;

/**
 * The messages YCMedia sends the screens' handlers about the live channel session: links, streams,
 * audio and video state, chat text.
 */
public class YCMessage {

    public static class VideoMetaInfo {
        /**
         * Long, the same width as YCStreamRequest's stream id, so the two compare without
         * truncation.
         */
        public long streamId;
        public int bitRate;
        public int frameRate;
    }

    public static class NoVideoInfo {
        public long streamId;
        public int reason;
    }

    public static class VideoDecodeSlowInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;
    }

    /**
     * With no constructor, any field left unset reads 0, which cannot be told apart from a real
     * zero count.
     */
    public static class VideoFrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;
    }

    public static class PlayAudioStateInfo {
        public int speakerUid;
        public int playFrameCount;
        public int lossFrameCount;
        public int discardFrameCount;
        public int duration;
    }

    public static class AudioLinkInfo {
        public int state;
        public int ip;
        /**
         * A Java short is signed, so a value above 32767 reads negative. Mask it with 0xFFFF to
         * read it unsigned: for example, -15536 & 0xFFFF gives 50000.
         */
        public short port;
    }

    public static class AudioSpeakerInfo {
        public int uid;
        public int state;

        public AudioSpeakerInfo(int uid, int state) {
            this.uid = uid;
            this.state = state;
        }
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    public static class VideoLinkInfo {
        public int state;
        public int appId;
        public int ip;
        /**
         * Signed like AudioLinkInfo.port, so the same 0xFFFF mask applies when reading it.
         */
        public short port;
    }

    public static class VideoStreamInfo {
        public int publishId;
        public int state;
        public int streamFlag;
        /**
         * Long, like the group id and stream id pair that YCStreamRequest carries.
         */
        public long userGroupId;
        public long streamId;
    }

    public static class VideoDownlinkPlrInfo {
        public int uid;
        /**
         * Stored as given; no range is enforced on the float.
         */
        public float plr;

        public VideoDownlinkPlrInfo(int uid, float plr) {
            this.uid = uid;
            this.plr = plr;
        }
    }

    public static class VideoliveBroadcastInfo {
        public boolean hasVideo;

        public VideoliveBroadcastInfo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }
    }

    public static class VideoCodeRateInfo {
        public java.util.List<Integer> codeRates;

        /**
         * The list is kept by reference, so later changes by the sender show here; null is not
         * rejected.
         */
        public VideoCodeRateInfo(java.util.List<Integer> codeRates) {
            this.codeRates = codeRates;
        }
    }

    public static class VideoCodeRateChange {
        public int codeRate;
        public int result;

        public VideoCodeRateChange(int codeRate, int result) {
            this.codeRate = codeRate;
            this.result = result;
        }
    }

    public static class ChannelAudioStateInfo {
        public int sid;
        public int subSid;
        public int state;

        /**
         * All three arguments are int, so swapping sid and subSid still compiles; callers must
         * keep the declared order.
         */
        public ChannelAudioStateInfo(int sid, int subSid, int state) {
            this.sid = sid;
            this.subSid = subSid;
            this.state = state;
        }
    }

    public static class VideoRenderInfo {
        public int status;

        public VideoRenderInfo(int status) {
            this.status = status;
        }
    }

    public static class VideoCodeRateLevelSuggest {
        public int recvNum;
        public int recvRange;
        public int rtt;
        public int result;

        /**
         * Four int arguments in declaration order. A swapped argument compiles silently, so match
         * recvNum, recvRange, rtt, result.
         */
        public VideoCodeRateLevelSuggest(int recvNum, int recvRange, int rtt, int result) {
            this.recvNum = recvNum;
            this.recvRange = recvRange;
            this.rtt = rtt;
            this.result = result;
        }
    }

    public static class ChatText {
        public int uid;
        public int color;
        public int height;
        public byte[] text;

        /**
         * The text bytes are stored as passed, without copying.
         */
        public ChatText(int uid, int color, int height, byte[] text) {
            this.uid = uid;
            this.color = color;
            this.height = height;
            this.text = text;
        }
    }

    public static class AudioLinkStatics {
        public int rtt;
        public int uplinkSent;
        public int uplinkRecv;
        public int downlinkSent;
        public int downlinkRecv;
        public int state;

        /**
         * The six ints must follow declaration order: rtt, uplinkSent, uplinkRecv, downlinkSent,
         * downlinkRecv, state. Swapping a sent and a recv count compiles unnoticed.
         */
        public AudioLinkStatics(int rtt, int uplinkSent, int uplinkRecv, int downlinkSent, int downlinkRecv, int state) {
            this.rtt = rtt;
            this.uplinkSent = uplinkSent;
            this.uplinkRecv = uplinkRecv;
            this.downlinkSent = downlinkSent;
            this.downlinkRecv = downlinkRecv;
            this.state = state;
        }
    }

    public static class VideoPublishStatus {
        public int status;

        public VideoPublishStatus(int status) {
            this.status = status;
        }
    }

    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;

        public VideoUplinkLossRateInfo(int lossRate, int rtt) {
            this.lossRate = lossRate;
            this.rtt = rtt;
        }
    }

    public static class MediaInnerCommandInfo {
        public int command;

        public MediaInnerCommandInfo(int command) {
            this.command = command;
        }
    }

    public static class MicStateInfo {
        public int state;

        public MicStateInfo(int state) {
            this.state = state;
        }
    }
}
