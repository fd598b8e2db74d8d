/*
 * Callback contract for media events: video stream arrival, start and stop with the current stream
 * list, and code rate and decoding changes. It also covers multi-road broadcast changes, audio and
 * speaker updates, and loss and quality reports. It extends ICoreClient. Most payloads are
 * YYVideoStreamInfo, YYVideoCodeRateInfo or MediaVideoMsg message types.
 */
package com.garvato.core.media;

import android.util.SparseIntArray;

import com.norletix.video.MediaVideoMsg;
import com.garvato.core.ICoreClient;

import java.util.LinkedList;
import java.util.List;

public interface IMediaClient extends ICoreClient {

    /**
     * 视频流出现API
     *
     * @param current
     * @param list
     */
    public void onMediaVideoArrive(YYVideoStreamInfo current,
            List<YYVideoStreamInfo> list);

    /**
     * 视频流停止API
     *
     * @param current
     */
    public void onMediaVideoStop(YYVideoStreamInfo current);

    /**
     * 视频流刷新API
     *
     * @param current
     * @param list
     */
    public void onMediaVideoStart(YYVideoStreamInfo current,
            List<YYVideoStreamInfo> list);

    /**
     * 视频流状态改变API
     *
     * @param newStreamInfo
     * @param list
     */
    public void onVideoMetaDataInfoUpdate(YYVideoStreamInfo newStreamInfo,
            List<YYVideoStreamInfo> list);

    /**
     * 主动停播视频流API
     *
     * @param yYVideoStreamInfoList
     *            视频流停止列表
     * @param yYVideoStreamInfoList_newAdd
     *            视频流新添加列表
     * @param state
     *            视频停播状态
     */
    public void onActiveStopVideoStream(List<YYVideoStreamInfo> yYVideoStreamInfoList,
            List<YYVideoStreamInfo> yYVideoStreamInfoList_newAdd,
            MediaState state);

    /**
     *  硬解状态发生变化回调
     * @param isHardwareDecode(true硬解，false软解)
     */
    public void onHardwareDecodeChanged(boolean isHardwareDecode);

    /**
     * Receives a single road id, while onMultiRoadBroadCastNotify receives a whole list of road
     * ids.
     */
    public void onCurrentMultiChangeNotify(int roadId);

    public void onMultiRoadBroadCastNotify(List<Integer> roads);

    public void onVideoChanged();

    /**
     * Carries one int road id, the same kind onCurrentMultiChangeNotify receives.
     */
    public void onMultiRoadBroadCastBrokenNotify(int currentMultiRoadId);

    public void onAnchorBroadcastLiveQualityNotify(int quality);

    public void onVideoViewerLossNotifyInfo(
            MediaVideoMsg.VideoViewLossNotifyInfo videoViewLossNotifyInfo);

    public void onVideoAutomaticallyStop();

    public void onDynamicBitrateNotify(int appID);

    /**
     * Carries a channel sid and a group number with a SparseIntArray of int-to-int pairs;
     * onChannelSpeakListClear gets only the array.
     */
    public void onChannelSpeakList(long sid, int group,
            SparseIntArray voiceAppAvatorUidPair);

    public void onChannelSpeakListClear(SparseIntArray voiceAppAvatorUidPair);

    /**
     * This method and onVideoCodeRateChange, onVideoCodeRateNotify and onVideoCropCodeRateChange
     * each take a YYVideoCodeRateInfo.
     */
    public void onVideoCodeRateInfoChanged(YYVideoCodeRateInfo codeRateInfo);

    public void onVideoCodeRateChange(YYVideoCodeRateInfo codeRateInfo);

    public void onAnchorBroadcastData(
            MediaVideoMsg.AnchorBroadcastData anchorBroadcastData);

    public void onChannelMediaAudioStateNotify(
            MediaVideoMsg.ChannelAudioStateInfo info);

    public void onMobileLivePublishLossNotify(long lossrate,boolean increase);

    public void onMobileLiveRequestIFrameInfo();

    /**
     * Receives the stream list together with one YYVideoStreamInfo.
     */
    public void onMediaVideoDecodingVideoSizeChanged(List<YYVideoStreamInfo> streamList, YYVideoStreamInfo yyVideoSteamInfo);

    public void onChannelMediaNoVideoInfo(MediaVideoMsg.NoVideoInfo noVideoInfo);

    public void onVideoCodeRateNotify(YYVideoCodeRateInfo codeRateInfo);

    public void onVideoCropCodeRateChange(YYVideoCodeRateInfo codeRateInfo);

    public void onVideoFrameLossNotify(MediaVideoMsg.VideoFrameLossInfo videoFrameLossInfo);

    /**
     * Carries the stream's app id, uid, subSid and streamKey. BroadCastConfigInfo treats the high
     * 32 bits of a streamKey as the uid.
     */
    public void onVideoFirstHasVideo(int nAppId, long uid, long subSid, long streamKey, boolean isLandScape);

    public void onVideoQualityNotify(int audioQuality, int videoQuality, int VoiceBitrate);

    public void onMediaAudioSpeakerInfoNotity(MediaVideoMsg.AudioSpeakerInfo info);

    /**
     * Receives the queue as a LinkedList of MicSpeaker, the type
     * IMediaMicFreeCore.getQueneMicSpeaker returns.
     */
    public void onQueneMicSpeakerList(LinkedList<MicSpeaker> micSpeakerSet);

    /**
     * Takes no arguments, so listeners learn only that the event occurred.
     */
    public void onMediaVideoFirstFrameRenderNotify();
}
