package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.statistic.BaseEventStatisticDataModel;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.VideoBroadcastPlayCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.statistic.VideoSwipeSwitchCostSampling;
import com.bratevik.outlet.IMediaVideo;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 媒体、音视频模块
 */
@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback
{
    private static final String TAG = "MediaCore";

    private int mLiveAppId = 15013;
    private boolean mIsNewBroadCastGroup = true;
    private boolean mHasUserChangedCodeRate = false;
    private boolean isMediaSdkReady = false;
    private MediaState mediaState;
    private LiveStatInfo mLiveStatInfo = new LiveStatInfo();
    private IMediaVideo mediaVideo;
    private List<YYVideoView> videoList;
    private List<YYVideoStreamInfo> streamList;

    private IBroadCastGroupManager mBroadCastGroupManager;

    private SparseArray<YYVideoCodeRateInfo> mVideoCodeRateInfoMap;

    private void onDecodeSlowNotify(MediaVideoMsg.DecodeSlowInfo decodeSlowInfo) {
        // This only logs when decoding falls behind the stream frame rate, and only while in a
        // channel. It never notifies clients.
        if (decodeSlowInfo.frameRate > decodeSlowInfo.decodeRate
                && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel){
            MLog.info(TAG, "onDecodeSlowNotify streamId:" + decodeSlowInfo.streamId + ", bitRate:" + decodeSlowInfo.bitRate
                    + ", frameRate:" + decodeSlowInfo.frameRate + ", decodeRate:" + decodeSlowInfo.decodeRate
                    + ", width:" + decodeSlowInfo.width + ", height:" + decodeSlowInfo.height);
        }
    }

    /**
     * This only reports while video is started, the channel carries video and the user is in a
     * channel. Loss stats that arrive outside that state are dropped without any notification.
     */
    private void onVideoFrameLossNotify(MediaVideoMsg.VideoFrameLossInfo videoFrameLossInfo) {
        if (mediaState == MediaState.Start_Video && channelHasVideo()
                && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            // 实际播放帧数低于应播帧数的 40% 视为不流畅
            double min = videoFrameLossInfo.duration * videoFrameLossInfo.frameRate / 1000 * 0.4;
            if (videoFrameLossInfo.playCnt < min) {
                MLog.info(TAG, "onVideoFrameLossNotify slow! min:" + min + ", streamId:" + videoFrameLossInfo.streamId
                        + ", duration:" + videoFrameLossInfo.duration + ", frameRate:" + videoFrameLossInfo.frameRate
                        + ", playCnt:" + videoFrameLossInfo.playCnt + ", netLossCnt:" + videoFrameLossInfo.netLossCnt
                        + ", discardCnt:" + videoFrameLossInfo.discardCnt);
                // The last argument is the smoothness flag: false means stalled, true means
                // playback kept up.
                notifyClients(IMediaClient.class, "onVideoFrameLossNotify", videoFrameLossInfo, false);
            } else {
                notifyClients(IMediaClient.class, "onVideoFrameLossNotify", videoFrameLossInfo, true);
            }
        }
    }

    private void onAnchorBroadcastData(MediaVideoMsg.AnchorBroadcastData anchorBroadcastData){
        notifyClients(IMediaClient.class, "onAnchorBroadcastData", anchorBroadcastData);

        // Key 103 is forwarded as a separate quality notification. Clients always get the raw data
        // first, even when the data or its intDatas map is null.
        if(anchorBroadcastData != null && anchorBroadcastData.intDatas != null && anchorBroadcastData.intDatas.containsKey(103)){
            notifyClients(IMediaClient.class, "onAnchorBroadcastLiveQualityNotify", anchorBroadcastData.intDatas.get(103));
        }
    }

    private void onVideoUplinkLossRateNotify(MediaVideoMsg.VideoUplinkLossRateInfo videoUplinkLossRateInfo) {
        // A hardware-encoded live stream reads its bitrate and fps from mLiveStatInfo. Otherwise
        // they come from the media SDK, so the two sources must stay in step with the encoder
        // mode.
        boolean hardwareEncoder = getHardwareEncoderLive();
        int actuallyBitrate = hardwareEncoder ? mLiveStatInfo.videoBitRate : mediaVideo.getActuallyBitrate();
        int actuallyFps = hardwareEncoder ? mLiveStatInfo.videoFrameRate : mediaVideo.getActuallyFps();
        MLog.info(TAG, "onVideoUplinkLossRateNotify lossRate:" + videoUplinkLossRateInfo.lossRate +
                ", rtt:" + videoUplinkLossRateInfo.rtt +
                ", actuallyBitrate:" + actuallyBitrate + ", actuallyFps:" + actuallyFps);
        notifyClients(IMediaClient.class, "onVideoQualityNotify", videoUplinkLossRateInfo.lossRate, videoUplinkLossRateInfo.rtt, actuallyFps);
        sendMobileLiveStatistic(videoUplinkLossRateInfo.lossRate, videoUplinkLossRateInfo.rtt);
    }

    private void onMediaSdkReady(MediaVideoMsg.MediaSdkReadyInfo mediaSdkReadyInfo) {
        MLog.info(TAG, "onMediaSdkReady state:" + mediaSdkReadyInfo.state + ", sid:" + mediaSdkReadyInfo.sid + ", subSid:" + mediaSdkReadyInfo.subSid);
        // Any state other than 0 marks the SDK as not ready, including after it was ready before.
        isMediaSdkReady = (mediaSdkReadyInfo.state == 0);// 0 表示 media sdk 已就绪
        notifyClients(IMediaClient.class, "onMediaSdkReady", mediaSdkReadyInfo);
    }

    private void onVideoPublishStatus(MediaVideoMsg.VideoPublishStatus videoPublishStatus) {
        MLog.info(TAG, "onVideoPublishStatus status:" + videoPublishStatus.status);
        notifyClients(ILiveClient.class, "onVideoPublishStatus", videoPublishStatus.status);// 直播视频状态变化通知。
    }

    private void onEncodeSlowNotify(MediaVideoMsg.EncodeSlowInfo encodeSlowInfo) {
        if (encodeSlowInfo != null) {
            MLog.info(TAG, "onEncodeSlowNotify encodeRate:" + encodeSlowInfo.encodeRate);
        }
    }

    /**
     * Every view bound to the reported stream is checked. Decoder type 1 needs a hardware view
     * (SFHardView or TXHardView) and type 0 needs a non-hardware one. Any mismatched view is torn
     * down and rebuilt.
     */
    private void onVideoDecoderInfo(MediaVideoMsg.VideoDecoderInfo videoDecoderInfo) { // 解码器类型与当前视图不符时重建视图
        if (videoDecoderInfo != null) {
            MLog.info(TAG, "onVideoDecoderInfo streamId:" + videoDecoderInfo.streamId + ", userGroupId:" + videoDecoderInfo.userGroupId + ", type:" + videoDecoderInfo.type);
            for (YYVideoView videoView : videoList) {
                if (videoView != null && videoView.getStream() != null && videoView.getStream().streamId == videoDecoderInfo.streamId
                        && videoView.getExistingView() != null) {
                    YSpVideoView videoSurfaceView = videoView.getExistingView();
                    boolean shouldRecreate = false;
                    if (videoDecoderInfo.type == 1 && videoSurfaceView.getViewType() != YSpVideoView.ViewType.SFHardView && videoSurfaceView.getViewType() != YSpVideoView.ViewType.TXHardView) {
                        shouldRecreate = true;
                    } else if (videoDecoderInfo.type == 0 && (videoSurfaceView.getViewType() == YSpVideoView.ViewType.SFHardView || videoSurfaceView.getViewType() == YSpVideoView.ViewType.TXHardView)) {
                        shouldRecreate = true;
                    }
                    MLog.info(TAG, "onVideoDecoderInfo shouldRecreate:" + shouldRecreate);
                    if (shouldRecreate) {
                        // The order matters: unlink the old view from the stream and remove it
                        // from the SDK before creating the new one. The new view then gets the old
                        // scale mode, is linked to the stream and is registered with the SDK last.
                        videoSurfaceView.unLinkFromStream(videoDecoderInfo.userGroupId, videoDecoderInfo.streamId);
                        mediaVideo.removeSpVideoView(videoSurfaceView);
                        videoSurfaceView = videoView.clearAndCreateNewView(videoDecoderInfo.type);
                        if (videoView.getVideoScaleMode() != null) {
                            videoSurfaceView.setScaleMode(videoView.getVideoScaleMode());
                        }
                        videoSurfaceView.linkToStream(videoDecoderInfo.userGroupId, videoDecoderInfo.streamId);
                        mediaVideo.addSpVideoView(videoSurfaceView);
                    }
                }
            }
        }
    }

    private void onDynamicBitrateNotify(MediaVideoMsg.DynamicBitRateInfo dynamicBitRateInfo) { // 动态码率调整  上传码率
        if (dynamicBitRateInfo != null){
            MLog.info(TAG, "onDynamicBitrateNotify uid:" + dynamicBitRateInfo.uid + ", appId:" + dynamicBitRateInfo.appid + ", bitRate:" + dynamicBitRateInfo.bitrate);
            // Only this app's live stream and the logged-in user's own uplink are forwarded. The
            // bitrate is multiplied by 1000 before notifying, so 800 becomes 800000.
            if (dynamicBitRateInfo.appid == mLiveAppId && dynamicBitRateInfo.uid == CoreManager.getAuthCore().getUserId()){
                notifyClients(IMediaClient.class, "onDynamicBitrateNotify", dynamicBitRateInfo.bitrate * 1000);
            }
        }
    }

    private void onVideoViewerStatInfo(MediaVideoMsg.VideoViewerStatInfo videoViewerStatInfo) {
        if (videoViewerStatInfo != null) {
            MLog.info(TAG, "onVideoViewerStatInfo uid:" + videoViewerStatInfo.uid + ", statMap:" + videoViewerStatInfo.statMap + ", streamMap:" + videoViewerStatInfo.streamMap);
            CoreManager.getCore(IMediaStatisticCore.class).reportVideoWatchStatistic(videoViewerStatInfo);
        }
    }

    private void onVideoPublisherStatInfo(MediaVideoMsg.VideoPublisherStatInfo publisherStatInfo) {
        if (publisherStatInfo != null) {
            MLog.info(TAG, "onVideoPublisherStatInfo uid:" + publisherStatInfo.uid + ", statMap:" + publisherStatInfo.statMap + ", streamMap:" + publisherStatInfo.streamMap);
            CoreManager.getCore(IMediaStatisticCore.class).reportMobileLiveStatistic(publisherStatInfo);
        }
    }

    private void onVideoViewerLossNotifyInfo(MediaVideoMsg.VideoViewLossNotifyInfo viewLossNotifyInfo) {
        if (mediaState == MediaState.Start_Video && channelHasVideo() && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            MLog.debug(TAG, "onVideoViewerLossNotifyInfo " + viewLossNotifyInfo.statMap);
            notifyClients(IMediaClient.class, "onVideoViewerLossNotifyInfo", viewLossNotifyInfo);
        }
    }

    private void onVideoPublisherLossNotifyInfo(MediaVideoMsg.VideoPulisherLossNotifyInfo lossNotifyInfo) {
        if (lossNotifyInfo != null && lossNotifyInfo.statMap != null) {
            MLog.info(TAG, "onVideoPublisherLossNotifyInfo uid:" + lossNotifyInfo.uid + ", statMap:" + lossNotifyInfo.statMap);
            Integer value = lossNotifyInfo.statMap.get(MediaVideoMsg.PublisherLossNotifyKey.LNK_PUBLISHER_LOSS_NOTIFY);
            // A value of 1 is the only trigger. No notification with false is ever sent from here.
            if (value != null && value == 1) {// 1 表示主播一直在丢包
                notifyClients(IMediaClient.class, "onMobileLivePublishLossNotify", lossNotifyInfo.uid, true);
            }
        }
    }

    private void onRequestIFrameInfo(MediaVideoMsg.RequestIFrameInfo requestIFrameInfo){
        MLog.info(TAG, "onRequestIFrameInfo");
        notifyClients(IMediaClient.class, "onMobileLiveRequestIFrameInfo");
    }

    private void onDecodingVideoSizeChanged(MediaVideoMsg.VideoSizeInfo videoSizeInfo){
        // Both the width/height and the notification are applied to every entry matching both
        // streamId and userGroupId, so a duplicate entry is notified more than once.
        if (videoSizeInfo != null && streamList != null) {
            MLog.info(TAG, "onDecodingVideoSizeChanged videoSizeInfo.streamId=" + videoSizeInfo.streamId + " VideoSizeInfo.groupId = " + videoSizeInfo.userGroupId + " videoSizeInfo.width=" + videoSizeInfo.width + " videoSizeInfo.height=" + videoSizeInfo.height);
            for (int i = 0; i < streamList.size(); i++) {
                YYVideoStreamInfo _streamInfo = streamList.get(i);
                if (_streamInfo != null && _streamInfo.streamId == videoSizeInfo.streamId && _streamInfo.userGroupId == videoSizeInfo.userGroupId) {
                    _streamInfo.width = videoSizeInfo.width;
                    _streamInfo.height = videoSizeInfo.height;
                    MLog.info(TAG, "onDecodingVideoSizeChanged streamList.size = " + streamList.size() + " videoSizeInfo.streamId = " + videoSizeInfo.streamId + " videoStreamInfo.width = " + _streamInfo.width + " videoStreamInfo.height = " + _streamInfo.height);
                    notifyClients(IMediaClient.class, "onMediaVideoDecodingVideoSizeChanged", streamList, _streamInfo);
                }
            }
        } else {
            MLog.error(TAG, "onDecodingVideoSizeChanged failed");
        }
    }

    private void onFirstFrameRenderNotify(MediaVideoMsg.FirstFrameRenderNotify firstFrameRenderNotify){
        MLog.info(TAG, "onFirstFrameRenderNotify");
        // The channel timing is closed before the null check, so it ends even if the notify object
        // is null.
        ChannelTimeStatisticsUtil.instance().firstFrametimeOver();
        ChannelTimeStatisticsUtil.instance().stop();
        if (firstFrameRenderNotify != null) {
            notifyClients(IMediaClient.class, "onMediaVideoFirstFrameRenderNotify");
        }

        // Stopwatch and sampling failures are caught and logged, so a statistics error cannot
        // break first-frame handling.
        try {
            BaseEventStatisticDataModel.stopWatch.split("OnPlayStart");
            BaseEventStatisticDataModel.stopWatch.stop();
            StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).end();
            StatisticService.instance().get(VideoLoadCostSampling.class).end();
            StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).end();

        } catch (Throwable e) {
            MLog.error(TAG, "OnPlayStart TimeCount e=" + e);
        }
    }

    private void onVideoMetaDataInfo(MediaVideoMsg.VideoMetaDataInfo info) {
        if (info != null) {
            MLog.info(TAG, "onVideoMetaDataInfo streamId:" + info.streamId + ", userGroupId:" + info.userGroupId + ", publishId:" + info.publishId + ", metaDatas:" + info.metaDatas);
            // Unlike the size handler, this loop assumes streamList is non-null.
            for (YYVideoStreamInfo streamInfo : streamList) {
                if (streamInfo != null && streamInfo.streamId == info.streamId && streamInfo.userGroupId == info.userGroupId) {
                    streamInfo.updateMetaData(info.metaDatas);
                    MLog.info(TAG, "onVideoMetaDataInfo updated streamInfo:" + streamInfo);
                    notifyClients(IMediaClient.class, "onVideoMetaDataInfoUpdate", streamInfo, streamList);
                }
            }
        }
    }

    private void onVideoBroadCastGroupNotify(MediaVideoMsg.VideoBroadcastGroupInfo info) {
        MLog.info(TAG, "onVideoBroadCastGroupNotify appId:" + info.appId + ", isNewBroadCastGroup:" + info.isNewBroadCastGroup);
        // Only the value 1 enables handling of audience stream config. Any other value turns it
        // off.
        mIsNewBroadCastGroup = (info.isNewBroadCastGroup == 1);
    }

    private void onAudienceStreamConfigInfo(MediaVideoMsg.AudienceStreamConfigInfo audienceStreamConfigInfo) {
        // Stream config is ignored entirely while the broadcast group is not the new kind.
        if (!mIsNewBroadCastGroup) {
            MLog.error(TAG, "onAudienceStreamConfigInfo ignore, mIsNewBroadCastGroup:false");
            return;
        }

        if(audienceStreamConfigInfo != null) {
            // This must be read before updateBroadCastGroupInfo, which may change whether this
            // still counts as the first receipt.
            boolean isFirstReceiveBroadCastInfo = mBroadCastGroupManager.isFirstReceiveBroadCastInfo();
            // The code-rate map is cleared before the group info is rebuilt and re-notified, so
            // lookups never use the previous config's entries.
            mVideoCodeRateInfoMap.clear();
            MLog.info(TAG, "onAudienceStreamConfigInfo streamKeyToConfig size:" + FP.size(audienceStreamConfigInfo.streamKeyToConfig));
            mBroadCastGroupManager.updateBroadCastGroupInfo(audienceStreamConfigInfo);
            notifyBroadcastGroupCodeRateInfo(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId);

            // The line or channel is switched automatically only for viewers, never for a user who
            // is live on mobile. A multi-line group is re-chosen only on its first config; a
            // single-line group is re-chosen on every config.
            if (needAutoChangeChannelId() && !CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                    && (!mBroadCastGroupManager.getVideoLineMsg().isMultiLine || isFirstReceiveBroadCastInfo)) {
                roundChooseMultiLine();
            } else {
                MLog.info(TAG,"onAudienceStreamConfigInfo needAutoChangeChannelId:" + needAutoChangeChannelId() +
                            " , mHasUserChangedCodeRate:"
                        + mHasUserChangedCodeRate + " mIsFirstReceiveBroadCastInfo:" + isFirstReceiveBroadCastInfo);
            }
        }
    }

    private void roundChooseMultiLine() {
        // If the current line has disappeared, a new line is chosen by rotation, as long as any
        // line exists. If the current line still exists and there are several lines, the rotation
        // may land on it again, and in that case only the broadcast within that line is
        // reselected.
        if (!mBroadCastGroupManager.isCurrentLineExist()) {
            if (mBroadCastGroupManager.getVideoLineMsg().lineIdList.size() > 0) {
                int roundSelectedLineId = mBroadCastGroupManager.roundChooseLine();
                changeBroadCastRoadId(roundSelectedLineId);
            }
        } else {
            if (mBroadCastGroupManager.getVideoLineMsg().isMultiLine && mBroadCastGroupManager.getVideoLineMsg().lineIdList.size()>1) {
                int roundSelectedLineId = mBroadCastGroupManager.roundChooseLine();
                if (mBroadCastGroupManager.getVideoLineMsg().currentLineId == roundSelectedLineId) {
                    selectBroadCastFromCurrentLine();
                } else {
                    changeBroadCastRoadId(roundSelectedLineId);
                }
            } else {
                selectBroadCastFromCurrentLine();
            }
        }
    }

    private void selectBroadCastFromCurrentLine() {
        int currentLineAppId = mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId;
        // -1 means no channel chosen. It only changes if the network-adjusted lookup finds a
        // positive id, and the result still goes through the orientation check.
        int currentChannelId = -1;
        int mappingChannelId = getMappingChannelId(currentLineAppId, currentChannelId);
        // Only a positive mapped id causes a switch. Zero or a negative id keeps the current
        // broadcast.
        if (mappingChannelId > 0) {
            MLog.info(TAG, "onAudienceStreamConfigInfo currentChannelId:" + mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId + ", change to channelId:" + mappingChannelId);
            changeVideoBroadCastGroup(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId, mappingChannelId);
        } else {
            MLog.info(TAG, "onAudienceStreamConfigInfo not change to channelId:" + mappingChannelId
                    + ", isLoginUserMobileLive:" + CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive());
        }
    }

    private int getMappingChannelId(int appId, int channelId) {
        // An appId with no entry, such as right after the map was cleared, keeps the channelId
        // that was passed in.
        YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(appId);
        if (codeRateInfo != null) {
            int adjustChannelId = getNetAdjustChannelId(codeRateInfo.codeRateList);
            if (adjustChannelId > 0) {
                channelId = adjustChannelId;
            }
        } else {
            MLog.info(TAG, "onAudienceStreamConfigInfo no codeRateInfo for appId:" + appId + " in " + mVideoCodeRateInfoMap);
        }
        return checkChannelIdOrientation(channelId);
    }

    /**
     * Returns true as soon as any channel's metadata contains key 52. A null config or null
     * channelConfigs yields false.
     */
    private boolean hasMultiRoadBroadCast(MediaVideoMsg.SpeakerStreamConfigInfo streamConfigInfo) {
        if (streamConfigInfo != null && streamConfigInfo.channelConfigs != null) {
            Iterator<Integer> iterator = streamConfigInfo.channelConfigs.keySet().iterator();
            while (iterator.hasNext()) {
                Integer channelId = iterator.next();
                MediaVideoMsg.ChannelConfigInfo channelConfigInfo = streamConfigInfo.channelConfigs.get(channelId);
                if (channelConfigInfo != null && channelConfigInfo.metaData != null) {
                    if (channelConfigInfo.metaData.containsKey(52)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void notifyBroadcastGroupCodeRateInfo(int appId) {
        // This builds a synthetic code-rate set in which every rate maps to 0, and picks the rate
        // of the current broadcast id. That rate stays -1 if none matches. The set is then fed
        // through the normal code-rate handlers as if the SDK had sent it.
        List<BroadCastToCodeRateInfo> codeRateInfoList = getChannelIdToVideoCodeRateMap();
        Map<Integer, Integer> codeRateInfo = new HashMap<Integer, Integer>();
        int targetCodeRate = -1;
        for (int i = 0; codeRateInfoList != null && i < codeRateInfoList.size(); i++) {
            codeRateInfo.put(codeRateInfoList.get(i).codeRate, 0);
            if (codeRateInfoList.get(i).broadCastId == mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId) {
                targetCodeRate = codeRateInfoList.get(i).codeRate;
            }
        }
        MLog.info(TAG, "[onAudienceStreamConfigInfo] notifyBroadcastGroupCodeRateInfo, fake call " + "onVideoCodeRateNotify appId:" + appId + ", " + codeRateInfo);
        onVideoCodeRateNotify(new MediaVideoMsg.VideoCodeRateInfo(appId, codeRateInfo));

        MLog.info(TAG, "[onAudienceStreamConfigInfo] notifyBroadcastGroupCodeRateInfo appId:" + appId + ", channelId:" + mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId + ", codeRate:" + targetCodeRate + ", fake onVideoCodeRateChange");
        // The change is always sent, even when targetCodeRate is still -1.
        onVideoCodeRateChange(new MediaVideoMsg.VideoCodeRateChange(appId, targetCodeRate, 1));
    }
}
