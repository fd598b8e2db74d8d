package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseArray;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.norletix.video.HwCodecConfig;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.hardwareencoder.core.VideoEncoderCore;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.IntToLongUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SystemUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.bratevik.outlet.IMediaVideo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {

    /**
     * 媒体层主播音视频状态.
     */
    private Map<Integer, MediaVideoMsg.VideoliveBroadcastInfo> mHasVideoMap;
    //flag of hasVideo for anchor
    private int mHasVideo;

    /**
     * key为appId，value为YYVideoCodeRateInfo.
     */
    private SparseArray<YYVideoCodeRateInfo> mVideoCodeRateInfoMap;
    private MediaState mediaState;
    private int mLiveAppId = 15013;
    private boolean mIsNewBroadCastGroup = true;
    private boolean mHasUserChangedCodeRate = false;
    private LiveConfig mLiveConfig = new LiveConfig();
    private boolean isHardwareEncoderLiveInited = false;
    private boolean isHardwareEncoderLiveAvailable = false;
    private boolean isHardwareEncoderLiveDefaultEnable = true;
    private int[] horizontalBroadCastGroupProduct = {15013, 150131200, 150130800};
    private int[] horizontalBroadCastGroupTest = {22014, 22016, 22017};
    private int[] verticalBroadCastGroupProduct = {22900, 22901, 22902};
    private int[] verticalBroadCastGroupTest = {22903, 22904, 22905};
    private int[] mVerticalChannelIds;
    private int[] mHorizontalChannelIds;

    private List<YYVideoView> videoList;
    private List<YYVideoStreamInfo> streamList;
    private HashMap<Long, YYVideoView.VideoState> videoStateMap;

    private IMediaVideo mediaVideo;
    private WeakReference<VideoPreview> mVideoPreview;
    private IBroadCastGroupManager mBroadCastGroupManager;

    private int groupIdToAppId(long groupId) {
        // The app id is the low 32 bits of the group id; a group id above the int range wraps,
        // e.g. 4294967297 becomes 1.
        int appId = (int) groupId;
        return appId;
    }

    /**
     * 接收主播的ID
     */
    @Override
    public int getVideoAppId() {
        int appId = groupIdToAppId(getVideoGroupId());
        MLog.info("MediaCore", "getVideoAppId:" + appId);
        return appId;
    }

    private long getVideoGroupId() {
        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                if (streamList.get(i) != null && streamList.get(i).streamFlag == 0) {
                    return streamList.get(i).userGroupId;
                }
            }
        }

        // The second pass is only reached when no stream has flag 0, so a flag-1 stream is used as
        // a fallback and flag 0 always wins when both are present.
        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                if (streamList.get(i) != null && streamList.get(i).streamFlag == 1) {
                    return streamList.get(i).userGroupId;
                }
            }
        }
        // 0 means no usable stream was found; callers turn it into app id 0 and look it up like
        // any other id.
        return 0;
    }

    /**
     * 离开频道
     */
    @Override
    public void leave() {
        mHasVideo = 0;
        mHasVideoMap.clear();
        mediaVideo.leave();
    }

    /**
     * 打开麦克风.
     */
    @Override
    public void openMic(boolean hasHighBit) {
        int codecChoice = 2;
        if (hasHighBit) {
            codecChoice = 5;
        }
        setMediaConfig(105, codecChoice);
        mediaVideo.openMic();
    }

    /**
     * 关闭麦克风.
     */
    @Override
    public void closeMic() {
        mediaVideo.closeMic();
    }

    /**
     * 查询麦克风状态
     */
    @Override
    public void queryMicState() {
        mediaVideo.queryMicState();
    }

    private long toUnsignedLong(int x) {
        return IntToLongUtil.toUnsignedLong(x);
    }

    /**
     * 设置硬解.
     */
    @Override
    public void setHardwareDecode(boolean hardwareDecode) {
        MLog.info("MediaCore", "setHardwareDecode " + hardwareDecode);
        HwCodecConfig.doCodecConfigOnce();
        setMediaConfig(302, hardwareDecode ? 1 : 0);
        notifyClients(IMediaClient.class, "onHardwareDecodeChanged", hardwareDecode);
    }

    /**
     * 是否硬解.
     */
    @Override
    public boolean isHardwareDecode() {
        return mediaVideo.getConfig(302) == 1;
    }

    @Override
    public void setMediaConfig(int key, int value) {
        MLog.info("MediaCore", "setMediaConfig " + key + ":" + value);
        Map<Integer, Integer> values = new HashMap<>();
        values.put(key, value);
        mediaVideo.setConfigs(0, values);
    }

    @Override
    public void setMediaConfig(Map<Integer, Integer> value) {
        MLog.info("MediaCore", "setMediaConfig " + value);
        mediaVideo.setConfigs(0, value);
    }

    /**
     * 获取当前视频码率信息
     */
    @Override
    public YYVideoCodeRateInfo getVideoCodeRateInfo() {
        YYVideoCodeRateInfo videoCodeRateInfo;
        // With the new broadcast-group scheme the current line's entry takes priority; otherwise,
        // or when it is missing, fall back to the first view's info and then to the entry for the
        // active stream's group.
        if (mIsNewBroadCastGroup) {
            videoCodeRateInfo = mVideoCodeRateInfoMap.get(mBroadCastGroupManager.getVideoLineMsg().currentAppId);
            if (videoCodeRateInfo != null) {
                return videoCodeRateInfo;
            }
        }
        // Only the first view is consulted, and only while it actually has video; a Video_NULL
        // view would report stale rate info.
        if (videoList.size() > 0) {
            YYVideoView videoView = videoList.get(0);
            if (videoView != null && videoView.getVideoState() != YYVideoView.VideoState.Video_NULL) {
                return videoView.getVideoCodeRateInfo();
            }
        }
        int appId = groupIdToAppId(getVideoGroupId());
        videoCodeRateInfo = mVideoCodeRateInfoMap.get(appId);
        return videoCodeRateInfo;
    }

    @Override
    public void changeCodeRate(int codeRate) {
        MLog.info("MediaCore", "changeCodeRate codeRate:" + codeRate);

        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
            MLog.info("MediaCore", "changeCodeRateChannelLinkCore ChannelState is No_Channel");
            return;
        }

        changeCodeRateChannelCore(codeRate, mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId,
                CoreManager.getChannelLinkCore().getChannelState());
    }

    private void changeCodeRateChannelCore(int codeRate, int currentAppId, ChannelState channelState) {
        setOnChangeCodeRate(codeRate, currentAppId, channelState);
        //保存用户手动设置的码率到本地
        CommonPref.instance().putInt("pref_last_code_rate_wifi", codeRate);
        // 用户选择码率后，覆盖手机流量模式下的last code rate
        if (NetworkUtils.isWifiActive(getContext()) && codeRate == 0) {
            CommonPref.instance().putInt("pref_last_code_rate_traffic", 800);
        } else {
            CommonPref.instance().putInt("pref_last_code_rate_traffic", codeRate);
        }
    }

    /**
     * 切换码率
     */
    private void setOnChangeCodeRate(int codeRate, int appId, ChannelState channelState) {

        if (channelState == ChannelState.No_Channel) {
            MLog.info("MediaCore", "setOnChangeCodeRate ChannelState is No_Channel");
            return;
        }

        // getVideoCodeRateInfo() may return null when no info is recorded for the current app id,
        // so this comparison assumes an entry already exists before a rate change is requested.
        if (getVideoCodeRateInfo().appId == appId && getVideoCodeRateInfo().codeRate == codeRate) {
            MLog.info("MediaCore", "setOnChangeCodeRate is same codeRate = " + codeRate);
            return;
        }

        MLog.info("MediaCore", "setOnChangeCodeRate is start codeRate = " + codeRate + " mIsNewBroadCastGroup = " + mIsNewBroadCastGroup);

        if (mIsNewBroadCastGroup) {
            int channelId = getChannelIdFromVideoCodeRate(codeRate);
            // The rate change is a switch to another broadcast channel; the views are marked
            // loading only if that switch was accepted, and the user-changed flag is set only
            // then.
            if (changeVideoBroadCastGroup(appId, channelId)) {
                //需要重置码率
                YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(appId);
                if (codeRateInfo != null) {
                    codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.Changing;
                    codeRateInfo.changingCodeRate = codeRate;
                }
                for (YYVideoView videoView : videoList) {
                    YYVideoStreamInfo stream = videoView.getStream();
                    if (stream != null) {
                        if (appId == groupIdToAppId(stream.userGroupId)) {
                            videoView.setVideoState(YYVideoView.VideoState.Video_Loading);
                        }
                    }
                }
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
                mHasUserChangedCodeRate = true;
            } else {
                MLog.error("MediaCore", "setOnChangeCodeRate error! no VideoBroadCastGroup for appId:" + appId);
            }
        } else {
            for (YYVideoView videoView : videoList) {
                YYVideoStreamInfo stream = videoView.getStream();
                if (stream != null) {
                    if (appId == groupIdToAppId(stream.userGroupId)) {
                        // Each stopped stream is reported in its own single-element list before it
                        // is stopped, so clients still see it in streamList at notification time.
                        List<YYVideoStreamInfo> stopList = new LinkedList<>();
                        stopList.add(stream);
                        CoreManager.notifyClients(IMediaClient.class, "onActiveStopVideoStream", stopList, streamList, mediaState);
                        mediaVideo.stopVideo(stream.userGroupId, stream.streamId);
                        releaseVideoWithStream(videoView);
                        MLog.info("MediaCore", "setOnChangeCodeRate stopVideo stream.userGroupId = " + stream.userGroupId + " stream.streamId = " + stream.streamId);
                        YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(appId);
                        if (codeRateInfo == null) {
                            codeRateInfo = new YYVideoCodeRateInfo();
                            // A missing entry is created and stored so the view and later lookups
                            // share the same object that is marked Changing.
                            mVideoCodeRateInfoMap.put(appId, codeRateInfo);
                            codeRateInfo.appId = appId;
                        }
                        codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.Changing;
                        codeRateInfo.changingCodeRate = codeRate;
                        videoView.setVideoCodeRateInfo(codeRateInfo);
                        videoView.setVideoState(YYVideoView.VideoState.Video_Loading);
                        // The stream is dropped from the list and its state entry removed only
                        // after stopping and releasing, keeping the earlier notification
                        // consistent.
                        streamList.remove(stream);
                        videoStateMap.remove(Long.valueOf(stream.streamId));
                        MLog.info("MediaCore", "setOnChangeCodeRate codeRateInfo:" + codeRateInfo);
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(), null, 3, CoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId(), stream.streamId);
                        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
                    }
                }
            }
            // The state is set to Start_Video before asking the media layer for the new rate so
            // that the restarted stream is treated as a fresh start.
            mediaState = MediaState.Start_Video;
            mediaVideo.changeCodeRate(codeRate, appId);
        }
        // Any pending join-channel sampling is cancelled after a rate change, whichever path was
        // taken, because the measurement no longer reflects the initial join.
        StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
    }

    @Override
    public void onPause() {
        MLog.info("MediaCore", "onPause");
    }

    @Override
    public void onResume() {
        MLog.info("MediaCore", "onResume");
        onAppBackground(false);
    }

    @Override
    public void onStop() {
        MLog.info("MediaCore", "onStop");
    }

    @Override
    public void onAppBackground(boolean isBack) {
        MLog.info("MediaCore", "onAppBackground: " + isBack);
        mediaVideo.onAppBackground(isBack);
    }

    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previous, IConnectivityCore.ConnectivityState current) {
        if (current == IConnectivityCore.ConnectivityState.ConnectedViaWifi && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            YYVideoCodeRateInfo videoCodeRateInfo = getVideoCodeRateInfo();
            MLog.debug("MediaCore", "onConnectivityChange " + previous + " -> " + current + ", info:" + videoCodeRateInfo);
            // Only a multi-rate stream with rate 0 resets the cellular preference to 800, matching
            // the rule applied when the user picks 0 on Wi-Fi.
            if (videoCodeRateInfo != null && videoCodeRateInfo.isMultiCodeRate() && videoCodeRateInfo.codeRate == 0) {
                CommonPref.instance().putInt("pref_last_code_rate_traffic", 800);
            }
        }
    }

    @Override
    public Bitmap getVideoScreenshot(int codec) {
        // codec is used as an index into videoList; an index outside the list, or a view without
        // an attached widget, yields null.
        if (videoList.size() > codec
                && videoList.get(codec).getExistingView() != null) {
            return videoList.get(codec)
                    .getExistingView()
                    .getVideoScreenshot();
        } else {
            return null;
        }
    }

    /**
     * 获取预览的bitmap
     */
    @Override
    public Bitmap getVideoPreviewScreenshot() {
        // The preview is weakly held, so it may already be collected; null is returned in that
        // case.
        if (mVideoPreview != null) {
            VideoPreview preview = mVideoPreview.get();
            if (preview != null) {
                return preview.getPreviewScreenshot();
            }
        }
        return null;
    }

    @Override
    public void setMobileLiveTestEnv(boolean isTest) {
        MLog.info("MediaCore", "setMobileLiveTestEnv " + isTest);
        // The live app id and both channel id sets are switched together so test and production
        // ids are never mixed.
        if (isTest) {
            mLiveAppId = 22014;
            mHorizontalChannelIds = horizontalBroadCastGroupTest;
            mVerticalChannelIds = verticalBroadCastGroupTest;
        } else {
            mLiveAppId = 15013;
            mHorizontalChannelIds = horizontalBroadCastGroupProduct;
            mVerticalChannelIds = verticalBroadCastGroupProduct;
        }
    }

    private void initHardwareEncoderLive() {
        // Hardware live encoding is ruled out in order: API level below 18, no GLES 2.0, a rooted
        // device, then an H.264 probe that must report SUPPORTED.
        if (Build.VERSION.SDK_INT < 18) {
            isHardwareEncoderLiveAvailable = false;
            MLog.info("MediaCore", "initHardwareEncoderLive SDK_INT:" + Build.VERSION.SDK_INT);
        } else if (!GLVersionUtils.isGLES20Supported()) {
            isHardwareEncoderLiveAvailable = false;
            MLog.info("MediaCore", "initHardwareEncoderLive GLVersion:" + GLVersionUtils.getGlVersion());
        } else if (SystemUtils.isRoot()) {
            isHardwareEncoderLiveAvailable = false;
            MLog.info("MediaCore", "initHardwareEncoderLive isRoot!");
        } else {
            VideoEncoderCore.testVideoEncoderCrash();
            if (VideoEncoderCore.getSupportH264() != VideoEncoderCore.Support.SUPPORTED) {
                isHardwareEncoderLiveAvailable = false;
                MLog.info("MediaCore", "initHardwareEncoderLive getSupport " + VideoEncoderCore.getSupportH264());
            } else {
                isHardwareEncoderLiveAvailable = true;
            }
        }

        // The result is cached in memory and persisted whether or not the hardware encoder turned
        // out available.
        isHardwareEncoderLiveInited = true;
        CommonPref.instance().putBoolean("pref_is_hardware_encoder_available", isHardwareEncoderLiveAvailable);
        MLog.info("MediaCore", "initHardwareEncoderLive " + isHardwareEncoderLiveAvailable + ", default:" + isHardwareEncoderLiveDefaultEnable);
    }

    @Override
    public boolean isHardwareEncoderLiveAvailable() {
        return isHardwareEncoderLiveAvailable;
    }

    @Override
    public void setHardwareEncoderLive(boolean enable) {
        CommonPref.instance().putBoolean("pref_enable_hardware_encoder_live", enable);
    }

    @Override
    public boolean getHardwareEncoderLive() {
        // A stored preference to enable hardware encoding has no effect unless the device check
        // found the encoder available.
        return isHardwareEncoderLiveAvailable && CommonPref.instance().getBoolean("pref_enable_hardware_encoder_live", isHardwareEncoderLiveDefaultEnable);
    }

    @Override
    public void setHardwareEncoderBeautyFilter(boolean enable) {
        CommonPref.instance().putBoolean("pref_enable_hardware_encoder_live_beauty_filter", enable);
    }

    @Override
    public boolean getHardwareEncoderBeautyFilter() {
        return CommonPref.instance().getBoolean("pref_enable_hardware_encoder_live_beauty_filter", true);
    }

    @Override
    public LiveConfig getCurrentLiveConfig() {
        return getCurrentLiveConfig(false);
    }

    private LiveConfig getCurrentLiveConfig(boolean forceUpdate) {
        int level = getLiveVideoQuality();
        //拥有有效的配置了, 就跳过
        if (forceUpdate || mLiveConfig.videoLevel != level) {
            boolean isHardwareEncode = getHardwareEncoderLive();
            mLiveConfig.isHardwareEncode = isHardwareEncode;
            mLiveConfig.videoLevel = level;
            // The camera size swaps width and height with orientation: 1280x720 in landscape,
            // 720x1280 in portrait.
            if (mLiveConfig.isLandscape) {
                mLiveConfig.cameraHeight = 720;
                mLiveConfig.cameraWidth = 1280;
            } else {
                mLiveConfig.cameraHeight = 1280;
                mLiveConfig.cameraWidth = 720;
            }

            boolean isSecondMicer = mLiveConfig.streamFlag1;
            MobileLiveTranscodeInfo mobileLiveTranscodeInfo = getLevelMobileLiveTranscodeInfo(3, mLiveConfig.videoLevel, true, isSecondMicer);
            // In mic-link mode the transcode info for level 3 overrides the level table; without
            // that info the normal level path is used.
            if (mLiveConfig.isLianmai && mobileLiveTranscodeInfo != null) {
                mLiveConfig.setBaseData(
                        mobileLiveTranscodeInfo.width,
                        mobileLiveTranscodeInfo.height,
                        mobileLiveTranscodeInfo.framerate,
                        mobileLiveTranscodeInfo.bitrate
                );
                if (level == 3) {
                    mLiveConfig.videoEncodePreset = Env.instance().getMobileLiveVideoEncodePreset();
                }
                mLiveConfig.sdkMetaData.put((byte) 100, isSecondMicer ? 1 : 0);
                mLiveConfig.sdkMetaData.put((byte) 105, 1); //是否开启多码
                MLog.info("MediaCore", "modify live mLiveConfig from " + mLiveConfig);
            } else {
                switch (level) {
                    case 1:
                        // Orientation swaps the dimensions, e.g. level 1 is 640x368 landscape or
                        // 368x640 portrait, at 24 fps with hardware encoding or 15 fps without, at
                        // 800.
                        mLiveConfig.setBaseData(
                                mLiveConfig.isLandscape ? 640 : 368,
                                mLiveConfig.isLandscape ? 368 : 640,
                                isHardwareEncode ? 24 : 15,
                                800
                        );
                        mLiveConfig.sdkMetaData.put((byte) 105, 0); //是否开启多码
                        break;
                    case 2:
                        mLiveConfig.setBaseData(
                                mLiveConfig.isLandscape ? 960 : 544,
                                mLiveConfig.isLandscape ? 544 : 960,
                                isHardwareEncode ? 24 : 15,
                                1200
                        );
                        mLiveConfig.sdkMetaData.put((byte) 105, 1); //是否开启多码
                        break;
                    case 3:
                        mLiveConfig.setBaseData(
                                mLiveConfig.isLandscape ? Env.instance().getMobileLiveRevolutionHeight() : Env.instance().getMobileLiveRevolutionWidth(),
                                mLiveConfig.isLandscape ? Env.instance().getMobileLiveRevolutionWidth() : Env.instance().getMobileLiveRevolutionHeight(),
                                Env.instance().getMobileLiveFrameRate(),
                                Env.instance().getMobileLiveBitRateMax()
                        );
                        mLiveConfig.videoEncodePreset = Env.instance().getMobileLiveVideoEncodePreset();
                        mLiveConfig.sdkMetaData.put((byte) 105, 1); //是否开启多码
                        break;
                }

                mLiveConfig.sdkMetaData.put((byte) 100, 0);
                // A valid per-level config from MediaEncodeUtils replaces the size, frame rate and
                // bit rate just set; an invalid or absent one leaves the table values in place.
                LiveConfig config = MediaEncodeUtils.getLiveConfigWithLevel(level);
                //判断配置是否合法
                if (config != null && config.isValid()) {
                    MLog.info("MediaCore", "modify live mLiveConfig from " + mLiveConfig + " -> " + config);
                    mLiveConfig.setBaseData(
                            mLiveConfig.isLandscape ? config.videoHeight : config.videoWidth,
                            mLiveConfig.isLandscape ? config.videoWidth : config.videoHeight,
                            config.videoFrameRate,
                            config.videoBitRate
                    );
                }
            }
            setEncoderConfig();
            // The same final bit rate is written to three media config keys, so they must be set
            // after every override above.
            mLiveConfig.mediaConfigs.put(312, mLiveConfig.videoBitRate);
            mLiveConfig.mediaConfigs.put(311, mLiveConfig.videoBitRate);
            mLiveConfig.mediaConfigs.put(313, mLiveConfig.videoBitRate);
            mLiveConfig.mediaConfigs.put(314, 1);
            mLiveConfig.mediaConfigs.put(335, 1);

            // Channel metadata is derived from the finished config, so it has to come after all
            // size and rate adjustments.
            mLiveConfig.channelIdToMetaDatas = getChannelMetaData(mLiveConfig);

            mLiveConfig.sdkMetaData.put((byte) 80, level);
            mLiveConfig.sdkMetaData.put((byte) 81, (int) 0);

            //业务自定义值
            setVideoPlayCodeMetaData(mLiveConfig);
        }
        return mLiveConfig;
    }

}
