package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.media.VideoDecoderCenter;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.VideoBroadcastPlayCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.statistic.VideoSwipeSwitchCostSampling;
import com.bratevik.outlet.IMediaVideo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Core for channel video: holds the stream list from the media SDK, the views subscribed to show
 * streams, and a per-stream state map. Views and streams pair by list index.
 */
@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {
    private int mHasVideo;
    private MobileLiveTranscodingInfo mMobileLiveTranscodingInfo;
    private boolean mIsNewBroadCastGroup = true;
    private boolean mHasUserChangedCodeRate = false;
    private SafeDispatchHandler safeMediaCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private boolean isMediaSdkReady = false;
    private boolean isLivePreviewStartSuccess = false;
    private int mPortraitVideoCropCodeRate = -1;
    private int mLastNotifyBrokenLineId = -1;
    private List<Integer> multiMicChannelIdToVideoCodeRateMap = new ArrayList<>();
    private List<YYVideoView> videoList;
    private List<YYVideoStreamInfo> streamList;
    private HashMap<Long, YYVideoView.VideoState> videoStateMap;
    private Map<Integer, MediaVideoMsg.VideoliveBroadcastInfo> mHasVideoMap;
    private SparseArray<YYVideoCodeRateInfo> mVideoCodeRateInfoMap;
    private MediaState mediaState;
    private IMediaVideo mediaVideo;
    private IBroadCastGroupManager mBroadCastGroupManager;

    @Override
    public void changeBroadCastRoadId(int roadId) {
        MLog.info("MediaCore", "changeBroadCastRoadId roadId:" + roadId);
        // Asking for the line already in use does nothing.
        if (mBroadCastGroupManager.getVideoLineMsg().currentLineId == roadId) {
            MLog.info("MediaCore", "changeBroadCastRoadId failed");
            return;
        }
        int channelId = mBroadCastGroupManager.getMultiLineBestMappingChannelId(mBroadCastGroupManager.getVideoLineMsg().currentLineId, roadId,
                mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId);
        // A result of 0 or below means no mapped broadcast group, so the group is left as is.
        if (channelId > 0) {
            changeVideoBroadCastGroup(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId, channelId);
        }
    }

    private boolean needAutoChangeChannelId() {
        // True unless the user picked a code rate that still exists on the current line and
        // broadcast group.
        return !mHasUserChangedCodeRate || !mBroadCastGroupManager.isCurrentLineAndBoradCastExist();
    }

    /**
     * Returns -1 for a null or empty list. With one entry that entry is used. With two or more,
     * index 1 is used on wifi and index 0 otherwise; e.g. [500, 1200] gives 1200 on wifi and 500
     * on mobile data. Entries past index 1 are never read.
     */
    private int getNetAdjustChannelId(final List<Integer> codeRateList) {
        int channelId;
        final int VIDEO_LOW_CODE_RATE_IDX = 0;
        final int VIDEO_HIGH_CODE_RATE_IDX = 1;
        int codeRateSize = FP.size(codeRateList);
        if (codeRateSize <= 0) {
            channelId = -1;
        } else {
            boolean isWifi = NetworkUtils.isWifiActive(BasicConfig.getInstance().getAppContext());
            int codeRateListIdx = VIDEO_LOW_CODE_RATE_IDX;
            if (codeRateSize >= 2) {
                // on wifi the second code rate of the list is used
                if (isWifi) {
                    codeRateListIdx = VIDEO_HIGH_CODE_RATE_IDX;
                }
            }
            final int netAdjustCodeRate = codeRateList.get(codeRateListIdx);
            final int netAdjustChannelId = getChannelIdFromVideoCodeRate(netAdjustCodeRate);
            MLog.info("MediaCore", "[onAudienceStreamConfigInfo] getNetAdjustChannelId:" + netAdjustChannelId + ", netAdjustCodeRate"
                    + netAdjustCodeRate + ", isWifi:" + isWifi + ", codeRateList:" + codeRateList + ", landscape:"
                    + mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape);
            channelId = netAdjustChannelId;
        }
        return channelId;
    }

    /**
     * Negative ids pass through unchanged. Otherwise the id may be swapped for its counterpart in
     * the other orientation, and only when that lookup returns a positive id.
     */
    private int checkChannelIdOrientation(int channelId){
        if (channelId >= 0) {
            if (isOrientationVideoBroadCastGroupAvailable() && !mBroadCastGroupManager.isOrientationConflictWithBroadCastGroup()) {
                int switchOrientationId = getSwitchOrientationChannelId(!mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape, channelId);
                if (switchOrientationId > 0) {
                    channelId = switchOrientationId;
                }
            }
        }
        return channelId;
    }
    @Override
    public boolean changeVideoBroadCastGroup(int appId, int channelId) {
        MLog.info("MediaCore", "changeVideoBroadCastGroup appId:" + appId + ", channelId:" + channelId + ", currentChannelId:" + mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId);
        // Accepted only when both ids are non-negative and the channel id is 0 or differs from the
        // current broadcast id, so 0 always goes through even if it is current. Returns whether
        // the request reached mediaVideo.
        if (appId >= 0 && channelId >= 0 && (channelId <= 0 || channelId != mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId)) {
            mediaVideo.changeVideoBroadCastGroup(appId, channelId);
            return true;
        }
        return false;
    }

    @Override
    public boolean channelHasVideo() {
        return mHasVideo == 1;
    }

    @Override
    public MediaState getMediaState() {
        return mediaState;
    }

    @Override
    public void startVideo() {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
            return;
        }
        MLog.info("MediaCore", "startVideo: mediaState = " + mediaState +
                " HasVideo = " + channelHasVideo() + " videoStateMap = " + videoStateMap);
        // The state is set before the stream check, so Start_Video holds even when no stream
        // exists yet, and streams that arrive later can be started under it.
        mediaState = MediaState.Start_Video;
        if (streamList != null && streamList.size() > 0) {
            for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
                // Existing states are kept; only streams not yet in the map begin as
                // Video_Loading. bindVideo links a view only to streams present in this map, so
                // the map must be filled first.
                if (!videoStateMap.containsKey(stream.streamId)) {
                    videoStateMap.put(stream.streamId, YYVideoView.VideoState.Video_Loading);
                    MLog.info("MediaCore", "startVideo: videoStateMap Video_Loading");
                }
            }
            bindVideo();
            for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
                mediaVideo.startVideo(stream.userGroupId, stream.streamId);
                MLog.info("MediaCore", "startVideo stream.userGroupId = " + stream.userGroupId
                        + " stream.streamId = " + stream.streamId);
            }
            CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        }
    }

    @Override
    public void stopVideo() {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
            return;
        }
        MLog.info("MediaCore", "stopVideo: mediaState = " + mediaState +
                " HasVideo = " + channelHasVideo());
        // Clearing the map here keeps bindVideo from linking views to these streams until
        // startVideo fills it again.
        videoStateMap.clear();
        mediaState = MediaState.Stop_Video;
        if (streamList != null && streamList.size() > 0) {
            CoreManager.notifyClients(IMediaClient.class, "onActiveStopVideoStream", streamList, streamList, mediaState);
            for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
                mediaVideo.stopVideo(stream.userGroupId, stream.streamId);
                MLog.info("MediaCore", "stopVideo stream.userGroupId = " + stream.userGroupId
                        + " stream.streamId = " + stream.streamId);
                CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(), null, 3, CoreManager.getChannelLinkCore().getCurrentTopMicId(), stream.streamId);
            }
        }
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
    }

    @Override
    public void autoStopVideo() {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
            return;
        }
        MLog.info("MediaCore", "autoStopVideo: mediaState = " + mediaState +
                " HasVideo = " + channelHasVideo());
        // Same as stopVideo, but the state becomes Auto_Stop_Video, and the join-channel sampling
        // is left running.
        videoStateMap.clear();
        mediaState = MediaState.Auto_Stop_Video;
        if (streamList != null && streamList.size() > 0) {
            CoreManager.notifyClients(IMediaClient.class, "onActiveStopVideoStream", streamList, streamList, mediaState);

            for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
                mediaVideo.stopVideo(stream.userGroupId, stream.streamId);
                MLog.info("MediaCore", "autoStopVideo stream.userGroupId = " + stream.userGroupId
                        + " stream.streamId = " + stream.streamId);
                CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(), null, 3, CoreManager.getChannelLinkCore().getCurrentTopMicId(), stream.streamId);
            }
        }
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
    }

    @Override
    public void subscribeVideo(YYVideoView... videos) {
        try {
            MLog.info("MediaCore", "subscribeVideo size:" + FP.size(videos) + " videoList.size()=" + videoList.size());
            // Views already subscribed are released and dropped, so each call replaces the whole
            // set instead of adding to it.
            if (videoList.size() > 0) {
                unsubscribeVideo();
            }

            Collections.addAll(videoList, videos);

            // Only the first view gets a fresh YSpVideoView ahead of binding. Other views get one
            // in bindVideoWithStream if they lack a usable child.
            if (videoList.size() > 0) {
                YSpVideoView video = videoList.get(0).clearAndCreateNewView();
                if (videoList.get(0).getVideoScaleMode() != null) {
                    video.setScaleMode(videoList.get(0).getVideoScaleMode());
                }
                VideoDecoderCenter.PreSetVideoView(video, null);
                mediaVideo.addSpVideoView(video);
            }

            bindVideo();
            CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        } catch (IllegalArgumentException e) {
            MLog.error(this, e);
        }
    }

    @Override
    public void unsubscribeVideo() {
        MLog.info("MediaCore", "unsubscribeVideo size:" + FP.size(videoList));
        StatisticService.instance().get(VideoLoadCostSampling.class).cancel();
        StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).cancel();
        StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).cancel();
        for (YYVideoView view : videoList) {
            releaseVideoWithStream(view);
        }

        videoList.clear();
    }

    @Override
    public boolean isVideoSubscribed(YYVideoView videoView) {
        boolean result = videoList.contains(videoView);
        MLog.info("MediaCore", "isVideoSubscribed : " + result + " view :" + videoView);
        return result;
    }

    private void releaseVideoWithStream(YYVideoView view) {
        // Views without a stream are left as they are: no decoder unset, children kept.
        MLog.info("MediaCore", "releaseVideoWithStream v:" + videoList.indexOf(view));
        if (view != null && view.getStream() != null) {
            // Called once per view that has a stream, not once per unsubscribe.
            VideoDecoderCenter.UnSetVideoView();
            MLog.info("MediaCore", "releaseVideoWithStream streamId:" + view.getStream().streamId + ", userGroupId:" + view.getStream().userGroupId);
            YSpVideoView video = view.getExistingView();
            if (video != null) {
                //先解link数据
                video.setPlayListner(null);
                // The play listener is cleared and the stream unlinked before the view is removed
                // and released, so no stream data reaches a view being torn down.
                video.unLinkFromStream(view.getStream().userGroupId, view.getStream().streamId);
                mediaVideo.removeSpVideoView(video);
                video.onPause();
                video.release();
            }
            // The view is reset to no stream and Video_NULL. bindVideo treats that as not bound
            // and links again.
            view.setStream(null);
            view.setVideoState(YYVideoView.VideoState.Video_NULL);
            view.setVideoCodeRateInfo(null);
            view.removeAllViews();
        }
    }

    private void bindVideoWithStream(YYVideoView view, YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "bindVideoWithStream v:" + videoList.indexOf(view));
        if (view != null && streamInfo != null) {
            MLog.info("MediaCore", "bindVideoWithStream streamId:" + streamInfo.streamId + ", userGroupId:" + streamInfo.userGroupId);
            StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("startVideo");
            YSpVideoView video = view.getExistingView();
            // A fresh view is made when the existing one is missing or no longer a child of this
            // YYVideoView, so linking never targets a detached view.
            if (video == null || !(video instanceof YSpVideoView) || !containView(view, video)) {
                video = view.clearAndCreateNewView();
                mediaVideo.addSpVideoView(video);
            }

            if (view.getVideoScaleMode() != null) {
                video.setScaleMode(view.getVideoScaleMode());
            }
            video.linkToStream(streamInfo.userGroupId, streamInfo.streamId);
            view.setStream(streamInfo);
            // The state comes from videoStateMap and may be null when the stream has no entry;
            // checkStreamLinkState relinks without checking the map.
            view.setVideoState(videoStateMap.get(streamInfo.streamId));
            view.setVideoCodeRateInfo(mVideoCodeRateInfoMap.get(groupIdToAppId(streamInfo.userGroupId)));
        }
    }

    private boolean containView(YYVideoView videoView, YSpVideoView ySpVideoView) {
        for (int i = 0; i < videoView.getChildCount(); i++) {
            View view = videoView.getChildAt(i);
            if (view.equals(ySpVideoView)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs videoList[i] with streamList[i]. A view keeps its link only when it already shows the
     * same stream id, is not Video_NULL, and the stream is still in videoStateMap; then it just
     * takes the state again. Any other view is released, and it is linked again only if a stream
     * exists at that index and is in the map. Views past the end of streamList end up released.
     */
    private void bindVideo() {
        MLog.info("MediaCore", "bindVideo streamList.size:" + FP.size(streamList) + ", videoList.size:" + FP.size(videoList));
        // 当前显示的流和要显示的流不同.必须清除当前显示的流.
        for (int i = 0; i < videoList.size(); ++i) {
            YYVideoView view = videoList.get(i);
            Boolean contain = false;
            if (streamList != null && i < streamList.size()) {
                YYVideoStreamInfo videoViewStreamInfo = view.getStream();
                YYVideoStreamInfo streamInfoIndex = streamList.get(i);
                if (videoViewStreamInfo != null && videoViewStreamInfo.streamId == streamInfoIndex.streamId
                        && view.getVideoState() != YYVideoView.VideoState.Video_NULL
                        && videoStateMap.containsKey(streamInfoIndex.streamId)) {
                    MLog.info("MediaCore", "bindVideo contain index:" + i + " streamId:" + streamInfoIndex.streamId
                            + ", userGroupId:" + streamInfoIndex.userGroupId);
                    YYVideoView.VideoState state = videoStateMap.get(view.getStream().streamId);
                    view.setVideoState(state);
                    contain = true;
                }
            }

            if (!contain) {
                releaseVideoWithStream(view);
                if (streamList != null && i < streamList.size()) {
                    YYVideoStreamInfo streamInfo = streamList.get(i);
                    if (videoStateMap.containsKey(streamInfo.streamId)) {
                        bindVideoWithStream(view, streamInfo);
                    }
                }
            }
        }
    }

    /**
     * Relinks every view that still holds a stream, even one already linked, e.g. after the SDK
     * side resets its links.
     */
    private void checkStreamLinkState() {
        MLog.info("MediaCore", "checkStreamLinkState");
        for (YYVideoView videoView : videoList) {
            if (videoView != null && videoView.getStream() != null) {
                MLog.info("MediaCore", "checkStreamLinkState v:" + videoList.indexOf(videoView) + " relinkToStream streamId:" + videoView.getStream().streamId
                        + ", userGroupId:" + videoView.getStream().userGroupId);
                bindVideoWithStream(videoView, videoView.getStream());
            }
        }
    }

    @Override
    public void destroy() {
        MLog.info("MediaCore", "[MediaCore Response] => destroy video view");
        // Views are released before the streams are stopped, so no view stays linked to a stopped
        // stream.
        mBroadCastGroupManager.release();
        for (YYVideoView videoView : videoList) {
            releaseVideoWithStream(videoView);
        }

        videoStateMap.clear();
        if (streamList.size() > 0) {
            CoreManager.notifyClients(IMediaClient.class, "onActiveStopVideoStream", streamList, streamList, mediaState);
        }

        for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
            mediaVideo.stopVideo(stream.userGroupId, stream.streamId);
        }

        streamList.clear();
        mHasVideo = 0;
        mHasVideoMap.clear();
        // The state returns to Start_Video, not Stop_Video, so the next channel plays video by
        // default.
        mediaState = MediaState.Start_Video;
        mVideoCodeRateInfoMap.clear();
        mIsNewBroadCastGroup = true;
        mHasUserChangedCodeRate = false;
        isMediaSdkReady = false;
        isLivePreviewStartSuccess = false;
        mPortraitVideoCropCodeRate = -1;
        // Drops every pending post on the main-thread handler so nothing queued from the old
        // session runs after the reset.
        safeMediaCoreDispatchHandler.removeCallbacksAndMessages(null);
        multiMicChannelIdToVideoCodeRateMap.clear();

        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        if (null != mMobileLiveTranscodingInfo) {
            mMobileLiveTranscodingInfo = null;
        }
        mLastNotifyBrokenLineId = -1;
    }

    @Override
    public void checkAndClearIllegal() {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
            // Outside a channel, stale streams and states are dropped so a later bindVideo cannot
            // link views to them.
            if (FP.size(streamList) > 0 || FP.size(videoStateMap) > 0) {
                MLog.info("MediaCore", "checkAndClearIllegal, clear streamList and videoStateMap for No_Channel, streamList.size:%d, videoStateMap.size:%d",
                        FP.size(streamList), FP.size(videoStateMap));
                streamList.clear();
                videoStateMap.clear();
            }
        }
    }

    @Override
    public void playImVoice(String filePath) {
        mediaVideo.startPlayAudio(filePath);
    }

    @Override
    public void stopImVoice() {
        mediaVideo.stopPlayAudio();
    }

    @Override
    public void startRecord(String filePath, FileRecorder.IRecordLocalFileListener listener) {
        mediaVideo.startRecorderAudio(filePath, listener);
    }

    @Override
    public void stopRecord(String filePath) {
        mediaVideo.stopRecorderAudio(filePath);
    }

    @Override
    public void switchVoice(boolean open) {
        mediaVideo.switchVoice(open);
        StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
    }

    @Override
    public List<YYVideoStreamInfo> getStreamList() {
        return streamList;
    }

    @Override
    public int getStreamListSize() {
        // Null-safe, unlike getStreamList, which returns the list itself.
        return streamList == null ? 0 : streamList.size();
    }

    /**
     * The first stream with streamFlag 0 wins, else the first entry of the list. Returns 0 when
     * the list is empty or null.
     */
    @Override
    public long getVideoStreamUid() {
        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                YYVideoStreamInfo videoStreamInfo = streamList.get(i);
                if (videoStreamInfo != null && videoStreamInfo.streamFlag == 0) {
                    return streamIdToUid(videoStreamInfo.streamId);
                }
            }

            if (streamList.size() > 0) {
                YYVideoStreamInfo videoStreamInfo = streamList.get(0);
                if (videoStreamInfo != null) {
                    return streamIdToUid(videoStreamInfo.streamId);
                }
            }
        }

        return 0;
    }

    /**
     * Views are searched from the last back, then streams with streamFlag 1, then any stream. uid
     * 0 and the current top mic uid are always skipped. Each search runs only when its list has at
     * least two entries.
     */
    @Override
    public long getVideoStreamSecUid() { // uid of the last stream that does not belong to the current top mic
        if (videoList != null && videoList.size() >= 2) {
            for (int i = videoList.size() - 1; i >= 0; i--) {
                YYVideoStreamInfo streaminfo = videoList.get(i).getStream();
                if (streaminfo != null) {
                    long uid = streamIdToUid(streaminfo.streamId);
                    if (uid != 0 && uid != CoreManager.getChannelLinkCore().getCurrentTopMicId()) {
                        return uid;
                    }
                }
            }
        }
        if (streamList != null && streamList.size() >= 2) {
            for (int i = streamList.size() - 1; i >= 0; i--) {
                YYVideoStreamInfo videoStreamInfo = streamList.get(i);
                if (videoStreamInfo != null && videoStreamInfo.streamFlag == 1 &&
                        streamIdToUid(videoStreamInfo.streamId) != 0 &&
                        streamIdToUid(videoStreamInfo.streamId) != CoreManager.getChannelLinkCore().getCurrentTopMicId()) {
                    return streamIdToUid(videoStreamInfo.streamId);
                }
            }
            for (int i = streamList.size() - 1; i >= 0; i--) {
                YYVideoStreamInfo videoStreamInfo = streamList.get(i);
                if (videoStreamInfo != null && streamIdToUid(videoStreamInfo.streamId) != 0 &&
                        streamIdToUid(videoStreamInfo.streamId) != CoreManager.getChannelLinkCore().getCurrentTopMicId()) {
                    return streamIdToUid(videoStreamInfo.streamId);
                }
            }
        }
        return 0;
    }

    /**
     * Same choice as getVideoStreamUid but returns the full stream id; 0 means none found.
     */
    @Override
    public long getVideoStreamId() {
        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                YYVideoStreamInfo videoStreamInfo = streamList.get(i);
                if (videoStreamInfo != null && videoStreamInfo.streamFlag == 0) {
                    return videoStreamInfo.streamId;
                }
            }
            if (streamList.size() > 0) {
                YYVideoStreamInfo videoStreamInfo = streamList.get(0);
                if (videoStreamInfo != null) {
                    return videoStreamInfo.streamId;
                }
            }
        }
        return 0;
    }

    @Override
    public YYVideoStreamInfo getVideoLeftStream() {
        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                if (streamList.get(i) != null && streamList.get(i).streamFlag == 0) {
                    return streamList.get(i);
                }
            }

            if (streamList.size() > 0) {
                return streamList.get(0);
            }
        }
        return null;
    }

    /**
     * The uid is the high 32 bits of the stream id, shifted without sign, e.g. 0x0000000500000007
     * gives 5.
     */
    private long streamIdToUid(long streamId) {
        return streamId >>> 32;
    }

}
