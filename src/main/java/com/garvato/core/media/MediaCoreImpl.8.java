package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.os.Looper;
import com.duowan.mobile.media.AudioFilePlayer;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.core.gles.GpuPowerUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.IMobileLiveFilterCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.bratevik.outlet.IMediaVideo;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {

    private int[] mVerticalChannelIds;
    private int[] mHorizontalChannelIds;
    private int mLiveAppId = 15013;
    private IMediaVideo mediaVideo;
    private List<YYVideoView> videoList;
    private List<YYVideoStreamInfo> streamList;
    private MobileLiveTranscodingInfo mMobileLiveTranscodingInfo;
    private IBroadCastGroupManager mBroadCastGroupManager;
    private boolean mIsNewBroadCastGroup = true;
    private SafeDispatchHandler safeMediaCoreDispatchHandler =
            new SafeDispatchHandler(Looper.getMainLooper());
    private LiveConfig mLiveConfig = new LiveConfig();
    private LiveStatInfo mLiveStatInfo = new LiveStatInfo();
    private int mPortraitVideoCropCodeRate = -1;
    
    /*
     * the sound effect path list
     */
    private ArrayList<String> soundEffectPathList = new ArrayList<String>();
    
    /**
     * Current sound effect playing
     * * */
    private AudioFilePlayer currentPlayer;
    
    private boolean isSoundEffectPlaying = false;
    
    private List <Integer > multiMicChannelIdToVideoCodeRateMap = new ArrayList <>();

    private StatisContent liveStatContent = null;
    private boolean shouldReport = false;

    private void sendMobileLiveStatistic(int lossRate, int rtt) {

        // Calls alternate: the first one only arms the flag and the next one sends and disarms it.
        // So one report goes out for every two calls, and the loss and rtt of the armed call are
        // discarded.
        if (!shouldReport) {
            shouldReport = true;
        } else if (liveStatContent != null) {
            boolean hardwareEncoderLive = getHardwareEncoderLive();
            // With the hardware encoder the figures come from mLiveStatInfo, which
            // setLiveVideoEncodeStat fills; otherwise they are read from mediaVideo.
            liveStatContent.put("bitrate", hardwareEncoderLive ? mLiveStatInfo.videoBitRate : mediaVideo.getActuallyBitrate());
            liveStatContent.put("fps", hardwareEncoderLive ? mLiveStatInfo.videoFrameRate : mediaVideo.getActuallyFps());
            liveStatContent.put("lossrate", lossRate);
            liveStatContent.put("rtt", rtt);
            // The renderer name is written once per content object and kept on later reports.
            if (!liveStatContent.containsKey("glrenderer")) {
                liveStatContent.put("glrenderer", GpuPowerUtils.mGPURender);
            }
            // The filter id is reported only when both hardware encoding and the hardware beauty
            // filter are on, otherwise 0.
            liveStatContent.put("filter", (!hardwareEncoderLive || !getHardwareEncoderBeautyFilter()) ? 0 : CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyStyleHiidoStatisticId());
            CoreManager.getCore(IHiidoStatisticCore.class).sendStatisticContent("mobilelivestatistic", liveStatContent);
            MLog.debug("MediaCore", "sendHiidoMobileLiveStatistic " + liveStatContent);
            shouldReport = false;
        }
    }

    private class onHasVideoRunnable implements Runnable {
        private long mSubSid;
        private boolean mChannelHasVideo;
        private int appId;

        public onHasVideoRunnable(int appid, long subsid, boolean channelHasVideo) {
            mSubSid = subsid;
            mChannelHasVideo = channelHasVideo;
            appId = appid;
        }

        @Override
        public void run() {
            // Runs later than it was posted, so the channel state is checked again here and
            // nothing is sent once the channel has been left.
            if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
                long topsid = channelInfo.topSid;
                long topAsid = channelInfo.topASid;
                long subSid = channelInfo.subSid;
                MLog.info("MediaCore", "[MediaCore Response] => [onHasVideo onHasVideoRunnable] appid " + appId + " subsid = " + mSubSid + " channelInfo.topsid = " + topsid + " channelInfo.subSid = " + subSid + " mHasVideo = " + mChannelHasVideo + " channelHasVideo():" + channelHasVideo());
                // A current sub channel id of 0 also passes, so the notice is still sent before
                // the sub channel is known.
                if (mSubSid == subSid || subSid == 0) {
                    CoreManager.notifyClients(IMediaClient.class, "onVideoFirstHasVideo", appId, topAsid, topsid, mSubSid, channelHasVideo());
                }
            }
        }
    }

    private void stopAutoSubscribeButNotSupportedAppidStream(YYVideoStreamInfo mVideoStreamInfo) {
        //自动订阅的流需要处理
        if (isAutoSubscribeStreamInfo(mVideoStreamInfo)) {
            MLog.info("MediaCore", "stopAutoSubscribeButNotSupportedAppidStream streamInfo.streamId:" + mVideoStreamInfo.streamId + " streamInfo.autoSubscribe:" + mVideoStreamInfo.autoSubscribe);
            mediaVideo.stopVideo(mVideoStreamInfo.userGroupId, mVideoStreamInfo.streamId);
        }
    }

    private boolean isAutoSubscribeStreamInfo(YYVideoStreamInfo mVideoStreamInfo) {
        return mVideoStreamInfo != null && mVideoStreamInfo.autoSubscribe == 1;
    }
    
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Broadcast groups are filtered by the new sub channel before the code rate info is sent,
        // so clients see only groups of this sub channel.
        mBroadCastGroupManager.filterSubSid(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        notifyBroadcastGroupCodeRateInfo(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId);

        MLog.info("MediaCore", "onJoinChannelSuccess channelInfo.topASid = " + channelInfo.topASid + " channelInfo.topSid = " + channelInfo.topSid + " channelInfo.subSid " + channelInfo.subSid);
        boolean isRemoveStreamInfo = false;
        List<MediaVideoMsg.VideoStreamInfo> illegalStreamList = new ArrayList<MediaVideoMsg.VideoStreamInfo>();
        // Unsupported streams are first collected and then removed after the loop, so streamList
        // is never changed while it is indexed.
        if (streamList != null && streamList.size() > 0) {
            for (int i = 0; i < streamList.size(); i++) {
                if (!isAppIdSupported(streamList.get(i))) {
                    MLog.info("MediaCore", "onJoinChannelSuccess remove streamList i");
                    illegalStreamList.add(streamList.get(i));
                    isRemoveStreamInfo = true;
                }
            }
            // Video is stopped before the unsupported streams are removed and views released, then
            // started again, so that playback restarts only with the remaining streams.
            if (isRemoveStreamInfo) {
                MLog.info("MediaCore", "onJoinChannelSuccess remove stopVideo ");
                stopVideo();
                MLog.info("MediaCore", "illegalStreamList = " + illegalStreamList);
                for (MediaVideoMsg.VideoStreamInfo streamInfo : illegalStreamList) {
                    streamList.remove(streamInfo);
                }
                for (YYVideoView videoView : videoList) {
                    releaseVideoWithStream(videoView);
                }
                startVideo();
            }
        }
    }

    private boolean isAppIdSupported(MediaVideoMsg.VideoStreamInfo streamInfo) {
        // Outside In_Channel every stream counts as supported, so nothing is dropped while the
        // channel state is still changing.
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            ArrayList<Integer> currentChannelAppIdInfo = ChannelAppID.getInstance().getCurrentChannelAppIdInfo();
            int appId = groupIdToAppId(streamInfo.userGroupId);
            // An empty list of channel app ids accepts every app id; a non-empty list must contain
            // this stream's app id, and the sub channel must also match.
            if (FP.empty(currentChannelAppIdInfo) || currentChannelAppIdInfo.contains(appId)) {
                // userGroupId / 2^32 rounded extracts the high 32 bits as the sub channel id; e.g.
                // 8589934597 / 4294967296 = 2.0000000012, rounds to 2. Math.round rounds to
                // nearest, not down, so a low half of 2^31 or more lands on the next id. The sub
                // channel id is cast to int before the compare.
                if (Math.round(streamInfo.userGroupId / 4294967296.0d) == (int) CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) {
                    MLog.info("MediaCore", "isAppIdSupported true");
                    return true;
                }
            }
            MLog.info("MediaCore", "isAppIdSupported false");
            return false;
        }
        MLog.info("MediaCore", "isAppIdSupported true");
        return true;
    }

    @Override
    public void setMediaVideoOrientation(boolean isPortrait) {
        MLog.info("MediaCore", "setMediaVideoOrientation " + isPortrait);
        mBroadCastGroupManager.updateMediaVideoOrientation(!isPortrait);
    }

    @Override
    public boolean getMediaVideoOrientation() {
        MLog.info("MediaCore", "getMediaVideoOrientation " + !mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape);
        return !mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape;
    }

    @Override
    public void changeMediaVideoOrientationImmediately(boolean isPortrait) {
        MLog.info("MediaCore", "changeMediaVideoOrientationImmediately isPortrait:" + isPortrait + ", mPortraitVideoCropCodeRate:" + mPortraitVideoCropCodeRate);

        // Portrait uses the crop code rate, which is above 0 whenever this branch runs. Landscape
        // restores the last saved rate for the current network type, 800 by default.
        if (isMediaVideoCropAvailable()) {
            int codeRate = 0;
            if (isPortrait) {
                codeRate = mPortraitVideoCropCodeRate;
            } else {
                if (NetworkUtils.isTrafficActive(BasicConfig.getInstance().getAppContext())) {
                    codeRate = CommonPref.instance().getInt("pref_last_code_rate_traffic", 800);
                } else {
                    codeRate = CommonPref.instance().getInt("pref_last_code_rate_wifi", 800);
                }

                YYVideoCodeRateInfo videoCodeRateInfo = getVideoCodeRateInfo();
                // A saved rate missing from the offered code rate list is replaced by 0.
                if (videoCodeRateInfo == null || videoCodeRateInfo.codeRateList == null || !videoCodeRateInfo.codeRateList.contains(codeRate)) {
                    MLog.info("MediaCore", "changeMediaVideoOrientationImmediately last landscape code rate invalid");
                    codeRate = 0;
                }
            }

            mediaVideo.changeCodeRate(codeRate, getVideoAppId());
            MLog.info("MediaCore", "changeMediaVideoOrientationImmediately changeCodeRate " + codeRate);
        } else {
            MLog.info("MediaCore", "channel not in white list or no crop video, " + CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid + " " + CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        }

        if (isOrientationVideoBroadCastGroupAvailable()) {
            int channelId = getBestBroadCast(isPortrait);

            // A channel id of 0 means no candidate exists, and then the broadcast group is left
            // unchanged.
            if (channelId > 0) {
                changeVideoBroadCastGroup(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId, channelId);
            }
        } else {
            MLog.info("MediaCore", "changeMediaVideoOrientationImmediately, portrait channel size:"
                    + mBroadCastGroupManager.getVideoLineMsg().verticalCodeRateMsg.codeRateList
                    + " streamList size:" + streamList.size());
        }
    }

    /**
     * First tries the group at the same index in the other orientation. If it is missing, the
     * first existing one of indexes 0 to 2 of the target orientation is used. Both id arrays must
     * hold at least three entries here.
     */
    private int getBestBroadCast(boolean isPortrait) {
        int channelId = getSwitchOrientationChannelId(isPortrait, mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId);

        if (channelId <= 0 || !mBroadCastGroupManager.isBroadCastExist(channelId)) {
            if (mBroadCastGroupManager.isBroadCastExist(isPortrait ? mVerticalChannelIds[0] : mHorizontalChannelIds[0])) {
                channelId = isPortrait ? mVerticalChannelIds[0] : mHorizontalChannelIds[0];
            } else if (mBroadCastGroupManager.isBroadCastExist(isPortrait ? mVerticalChannelIds[1] : mHorizontalChannelIds[1])) {
                channelId = isPortrait ? mVerticalChannelIds[1] : mHorizontalChannelIds[1];
            } else if (mBroadCastGroupManager.isBroadCastExist(isPortrait ? mVerticalChannelIds[2] : mHorizontalChannelIds[2])) {
                channelId = isPortrait ? mVerticalChannelIds[2] : mHorizontalChannelIds[2];
            } else {
                return 0;
            }
        }

        MLog.info("MediaCore", "getBestBroadCast channelId" + channelId);

        return channelId;

    }

    /**
     * Returns -1 when the current id is not found in the opposite orientation's array or its index
     * is past the end of the target array.
     */
    private int getSwitchOrientationChannelId(boolean isPortrait, int channelId) {
        int switchChannelId = -1;

        if (isPortrait) {
            int index = getBroadCastGroupIndex(mHorizontalChannelIds, channelId);
            if (index >= 0 && index < mVerticalChannelIds.length) {
                switchChannelId = mVerticalChannelIds[index];
            }
        } else {
            int index = getBroadCastGroupIndex(mVerticalChannelIds, channelId);
            if (index >= 0 && index < mHorizontalChannelIds.length) {
                switchChannelId = mHorizontalChannelIds[index];
            }
        }

        return switchChannelId;
    }


    private boolean isOrientationVideoBroadCastGroupAvailable() {
        return mIsNewBroadCastGroup && mBroadCastGroupManager.isOrientationVideoBroadCastGroupAvailable();
    }

    @Override
    public boolean isMediaVideoCropAvailable() {
        ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
        if (null == channelInfo) return false;
        // Needs the channel to be in the crop white list and a crop code rate above 0;
        // mPortraitVideoCropCodeRate starts at -1, so this is false until a rate is set.
        boolean result = CoreManager.getCore(IMediaVideoCropCore.class).isChannelInWhiteList(channelInfo.topSid, channelInfo.subSid) && mPortraitVideoCropCodeRate > 0;
        MLog.info("MediaCore", "isMediaVideoCropAvailable " + result);
        return result;
    }

    @Override
    public void startVideoServerRecord(String uri) {
        MLog.info(this, "jdoe:record start");
        if (mediaVideo != null) {
            mediaVideo.startVideoServerRecord(mLiveAppId, MediaVideoMsg.ServerRecordMode.SRM_OLD, uri, null);
        }
    }

    @Override
    public void stopVideoServerRecord() {
        MLog.info(this, "jdoe:record stop");
        if (mediaVideo != null) {
            mediaVideo.stopVideoServerRecord(mLiveAppId);
        }
    }

    @Override
    public void setMobileLiveTranscodingInfo(MobileLiveTranscodingInfo mobileLiveTranscodingInfo) {
        MLog.info("MediaCore", "setMobileLiveTranscodingInfo mobileLiveTranscodingInfo=" + mobileLiveTranscodingInfo);
        mMobileLiveTranscodingInfo = mobileLiveTranscodingInfo;
        setEncoderConfig();
    }

    @Override
    public MobileLiveTranscodingInfo getMobileLiveTranscodingInfo() {
        return mMobileLiveTranscodingInfo;
    }

    @Override
    public boolean addAndPlaySoundEffect(String path) {
        MLog.info(this, "addAndPlaySountEffect() called , path : " + path);
        // At most three sound effects can be queued; once full, the new path is refused and false
        // is returned.
        if (soundEffectPathList.size() < 3) {
            soundEffectPathList.add(path);
            playSoundEffect();
            return true;
        }
        return false;
    }

    @Override
    public void clearSoundEffectList() {
        // Clearing the queue before stopping keeps the end callback from starting another effect
        // from the list.
        soundEffectPathList.clear();
        isSoundEffectPlaying = false;
        if (currentPlayer != null) {
            currentPlayer.Stop();
            // The player is dropped 200 ms after Stop instead of at once, presumably so a late end
            // callback can still call Stop on it.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentPlayer != null) {
                        currentPlayer = null;
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean isSoundEffectPlaying() {
        return isSoundEffectPlaying;
    }

    @Override
    public List<YYVideoView> getVideoList() {
        return videoList;
    }

    /**
     * 播放音效，同时只播放一个，播放结束后接着播放列表中的下一个
     */
    private void playSoundEffect() {
        // Only one effect plays at a time; the end callback removes the finished path and calls
        // this again for the next one.
        if (isSoundEffectPlaying) {
            return;
        }

        if (soundEffectPathList.size() > 0) {
            final String path = soundEffectPathList.get(0);

            if (currentPlayer == null) {
                currentPlayer = new AudioFilePlayer();
                MLog.info(this, "AudioFilePlayer = " + currentPlayer);
            }

            currentPlayer.Open(path);
            // The player object is reused for every effect, so the end handler is set again on
            // each Open.
            currentPlayer.SetFeedBackToMicMode(2);
            currentPlayer.SetPlayerEndHandle(new AudioFilePlayer.PlayerEndNotify() {
                @Override
                public void OnPlayerEnd() {
                    MLog.info(this, "AudioFilePlayer onPlayEnd");
                    // The end notice is posted to the main looper, so the queue and the flag are
                    // only changed on that thread.
                    safeMediaCoreDispatchHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentPlayer.Stop();
                            notifyClients(ILiveClient.class,
                                    "onSoundEffectPlayEnd", path);
                            // Removes by value, which takes out the first equal path, so the same
                            // path queued twice plays twice.
                            soundEffectPathList.remove(path);
                            isSoundEffectPlaying = false;
                            playSoundEffect();
                        }
                    });
                }
            });
            currentPlayer.Play();//开启播放
            isSoundEffectPlaying = true;
        }

    }




    @Override
    public int getCurrentLiveAppId() {
        return mLiveAppId;
    }

    @Override
    public int getCurrentChannelId() {
        // Returns the first id of the current orientation's array.
        return mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape ? mHorizontalChannelIds[0] : mVerticalChannelIds[0];
    }

    @Override
    public int getCurrentLandScapeChannelId() {
        return mHorizontalChannelIds[0];
    }


    /**
     * 混响
     */
    @Override
    public void enableReverbEx(boolean enable) {
        mediaVideo.EnableReverbEx(enable);
    }


    @Override
    public void setReverbExMode(int effectMode) {
        mediaVideo.SetReverbExMode(effectMode);
    }

    @Override
    public void setReverbExParameter(float RoomSize, float PreDelay, float Reverberance, float HfDamping, float ToneLow, float ToneHigh, float WetGain, float DryGain, float StereoWidth) {
        mediaVideo.setReverbExParameter(RoomSize, PreDelay, Reverberance, HfDamping, ToneLow, ToneHigh, WetGain, DryGain, StereoWidth);
    }


    @Override
    public void setLiveVideoEncodeAdjust(int width, int height) {
        MLog.info("MediaCore", "setLiveVideoEncodeAdjust: " + width + "x" + height);
        mLiveStatInfo.videoWidth = width;
        mLiveStatInfo.videoHeight = height;
        int level = mLiveConfig.videoLevel;
        // Levels are tried from 3 down to 1 and the first match wins. Width and height match in
        // either order, so 720x1280 equals 1280x720. With no match, mLiveConfig.videoLevel is
        // kept.
        if (isSameResolution(MediaEncodeUtils.getLiveConfigWithLevel(3), width, height)) {
            level = 3;
        } else if (isSameResolution(MediaEncodeUtils.getLiveConfigWithLevel(2), width, height)) {
            level = 2;
        } else if (isSameResolution(MediaEncodeUtils.getLiveConfigWithLevel(1), width, height)) {
            level = 1;
        }
        setExtraAnchorBroadcastVideoQuality(level);
    }

    @Override
    public void setLiveVideoEncodeStat(int videoBitRate, int videoFrameRate) {
        mLiveStatInfo.videoBitRate = videoBitRate;
        mLiveStatInfo.videoFrameRate = videoFrameRate;
    }

    @Override
    public LiveStatInfo getLiveStatInfo() {
        return mLiveStatInfo;
    }

    @Override
    public void recordMultiMicchannelIds() {
        // Landscape ids, then vertical ids, then h265 forbidden ids are added to one flat list. If
        // anything throws, the list keeps what was added up to that point.
        try{
            multiMicChannelIdToVideoCodeRateMap.clear();
            for (BroadCastToCodeRateInfo item : mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList)
            {
                multiMicChannelIdToVideoCodeRateMap.add(item.broadCastId);
            }
            for (BroadCastToCodeRateInfo item : mBroadCastGroupManager.getVideoLineMsg().verticalCodeRateMsg.codeRateList)
            {
                multiMicChannelIdToVideoCodeRateMap.add(item.broadCastId);
            }
            for(Integer item : mBroadCastGroupManager.getVideoLineMsg().h265forbiddenChannelIds)
            {
                multiMicChannelIdToVideoCodeRateMap.add(item);
            }
        }catch (Throwable e){
            MLog.error("MediaCore", "recordMultiMicchannelIds " + e);
        }
        MLog.info("MediaCore", "recordMultiMicchannelIds multiMicChannelIdToVideoCodeRateMap:" + multiMicChannelIdToVideoCodeRateMap);
    }

    private boolean isSameResolution(LiveConfig config, int width, int height) {
        return (width == config.videoWidth && height == config.videoHeight)
                || (height == config.videoWidth && width == config.videoHeight);
    }


    /**-----------------------------------------通道线路相关的个数回传------------------------------------------*/



    //查询当前的线路
    @Override
    public int getmCurrentRoadId() {
        return mBroadCastGroupManager.getVideoLineMsg().currentLineId;
    }

    @Override
    public List<Integer> getMultiRoadIdList() {
        return mBroadCastGroupManager.getVideoLineMsg().lineIdList;

    }

    @Override
    public boolean isMultiRoadBroadCast() {
        return mBroadCastGroupManager.getVideoLineMsg().isMultiLine;

    }


    @Override
    public void releaseBoradCastManager() {
        mBroadCastGroupManager.release();
    }

}
