package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import com.duowan.mobile.media.AudioFilePlayer;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.YYHandler;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.core.PreferencesUtils;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.UriProvider;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.config.Config;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.model.TestConfig;
import com.garvato.core.im.IIm1v1Core;
import com.garvato.core.statistic.ChannelVideoSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.VideoBroadcastPlayCostSampling;
import com.garvato.core.statistic.VideoJoinchannelBroadcastCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.utils.IHandlerCore;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.IProtoMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {

    public static final String TAG = "MediaCore";

    private IMediaVideo mediaVideo;

    public static final int DAFAULT_CAMERA_ORIENTATION_BACK = 0x0;
    public static final int DAFAULT_CAMERA_ORIENTATION_FRONT = 0x1;
    //开启闪光灯
    public static final int IS_PHONE_TORCH_OPEN = 0x1;
    //关闭闪关灯
    public static final int IS_PHONE_TORCH_CLOSE = 0x0;
    //默认常规直播APPID
    public static final int DEFAULT_APP_ID = 15013;
    //测试环境默认常规直播APPID
    public static final int DEFAULT_APP_ID_TEST = 22014;

    /**
     * A 3000 ms timeout, as named, for querying a quality change in mobile live.
     */
    private static final long MOBILE_LIVE_CHANGE_QUALITY_QUERY_TIMEOUT_MILLIS = 3000L;

    private int mLiveAppId = DEFAULT_APP_ID;
    //随时记录下当前摄像头是前置还是后置
    private int mCurrentCameraType;
    public static final String SWITCH_VOICE = "switch_voice";
    //最近一次直播时间
    private long mLastLiveTime = 0;

    //标记是不是新的直播组
    private boolean mIsNewBroadCastGroup = true;
    //用户是否修改过码率
    private boolean mHasUserChangedCodeRate = false;

    private HashMap<Long, YYVideoView.VideoState> videoStateMap;

    /**
     * 手机是否开启闪光灯
     */
    private boolean mIsTorchOpen = false;

    private int mHasVideo;

    /**
     * Bound to the main looper, so delayed has-video notifications run on the UI thread.
     */
    private SafeDispatchHandler safeMediaCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    // VideoPreview: 主播视频预览View
    private WeakReference<VideoPreview> mVideoPreview;

    private boolean isMediaSdkReady;
    /**
     * Tracks whether the anchor preview started. Together with isMediaSdkReady, it holds state
     * received from media SDK callbacks.
     */
    private boolean isLivePreviewStartSuccess;

    private LiveConfig mLiveConfig = new LiveConfig();
    private LiveStatInfo mLiveStatInfo = new LiveStatInfo();

    private MobileLiveTranscodingInfo mMobileLiveTranscodingInfo;


    /////////////////hardware acceleration for live///////////////////////
    private static final String PREF_ENABLE_HARDWARE_ENCODER_LIVE = "pref_enable_hardware_encoder_live";
    private static final String PREF_ENABLE_HARDWARE_ENCODER_LIVE_BEAUTY_FILTER = "pref_enable_hardware_encoder_live_beauty_filter";
    private static final String PREF_IS_HARDWARE_ENCODER_AVAILABLE = "pref_is_hardware_encoder_available";

    /**
     * Becomes meaningful only after initHardwareEncoderLive runs in the delayed task started by
     * the constructor.
     */
    private boolean isHardwareEncoderLiveInited = false;
    private boolean isHardwareEncoderLiveAvailable = false;
    private boolean isHardwareEncoderLiveDefaultEnable = true;

    /////////////////hardware  编码 end//////////////////////////////////////


    private onHasVideoRunnable mOnHasVideoRunnable;

    /**
     * -1 means no portrait crop code rate has been set.
     */
    private int mPortraitVideoCropCodeRate = -1;

    private ArrayList<String> soundEffectPathList = new ArrayList<String>();
    private AudioFilePlayer currentPlayer;
    private boolean isSoundEffectPlaying = false;

    //主播端服务器上报的自定义数据
    private Map<Integer, Integer> mExtraAnchorBroadcastIntData = new HashMap<>();
    private Map<Integer, String> mExtraAnchorBroadcastStrData = new HashMap<>();
    /**
     * -1 means no broken line has been notified yet.
     */
    private int mLastNotifyBrokenLineId = -1;

    // 把媒体SDK的消息分发到对应的处理方法
    private YYHandler videoHandler = new YYHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    MediaVideoMsg.VideoLinkInfo videoLinkInfo = (MediaVideoMsg.VideoLinkInfo) msg.obj;
                    if (videoLinkInfo != null) {
                        onVideoLinkInfoNotify(videoLinkInfo);
                        StatisticService.instance().get(JoinChannelEventSampling.class)
                                .addEvent("VideoLinkInfoNotify", "" + videoLinkInfo.state);
                    }
                    break;
                }
                case 102: {
                    MediaVideoMsg.VideoStreamInfo streamInfo = (MediaVideoMsg.VideoStreamInfo) msg.obj;
                    if (streamInfo != null) {
                        onVideoStreamInfoNotify(new YYVideoStreamInfo(streamInfo));
                    }
                    break;
                }
                case 105: {
                    MediaVideoMsg.VideoliveBroadcastInfo broadcastInfo = (MediaVideoMsg.VideoliveBroadcastInfo) msg.obj;
                    // Logged before the null check, so a null payload is still recorded as an
                    // event.
                    StatisticService.instance().get(JoinChannelEventSampling.class)
                            .addEvent("VideoLiveBroadcastNotify", "");
                    if (broadcastInfo != null) {
                        onHasVideo(broadcastInfo);
                        // Only when the merged result says there is video do the load-cost
                        // samplings end and the play-cost sampling begin. Any other state cancels
                        // the pending samplings instead.
                        if (mHasVideo != 1) {
                            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
                            StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).cancel();
                            StatisticService.instance().get(VideoLoadCostSampling.class).cancel();
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class)
                                    .sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(), null, 1,
                                            CoreManager.getChannelLinkCore().getCurrentTopMicId(), 0L);
                            StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).end();
                            StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).begin();
                        }
                    }
                    break;
                }
                case 106: {
                    // Code rate notifications are dropped while mIsNewBroadCastGroup is true. That
                    // way values from the previous broadcast group do not override the new one's
                    // settings.
                    if (mIsNewBroadCastGroup) {
                        MLog.warn(TAG, "onVideoCodeRateNotify mIsNewBroadCastGroup:" + mIsNewBroadCastGroup + " ignore!");
                        break;
                    }
                    MediaVideoMsg.VideoCodeRateInfo videoCodeRateInfo = (MediaVideoMsg.VideoCodeRateInfo) msg.obj;
                    if (videoCodeRateInfo != null) {
                        onVideoCodeRateNotify(videoCodeRateInfo);
                    }
                    break;
                }
                case 107: {
                    // Same gate as message 106, applied to code rate change events.
                    if (mIsNewBroadCastGroup) {
                        MLog.warn(TAG, "onVideoCodeRateChange mIsNewBroadCastGroup:" + mIsNewBroadCastGroup + " ignore!");
                        break;
                    }
                    MediaVideoMsg.VideoCodeRateChange videoCodeRateChange = (MediaVideoMsg.VideoCodeRateChange) msg.obj;
                    if (videoCodeRateChange != null) {
                        onVideoCodeRateChange(videoCodeRateChange);
                    }
                    break;
                }
                case 108: {
                    MediaVideoMsg.FpsInfo fpsInfo = (MediaVideoMsg.FpsInfo) msg.obj;
                    if (fpsInfo != null) {
                        onFpsNotify(fpsInfo);
                    }
                    break;
                }
                // These cases pass msg.obj without a null check. The called methods receive null
                // as it stands.
                case 109:
                    onMediaNoVideoInfo((MediaVideoMsg.NoVideoInfo) msg.obj);
                    break;
                case 110: {
                    MediaVideoMsg.DecodeSlowInfo decodeSlowInfo = (MediaVideoMsg.DecodeSlowInfo) msg.obj;
                    if (decodeSlowInfo != null) {
                        onDecodeSlowNotify(decodeSlowInfo);
                    }
                    break;
                }
                case 113: {
                    MediaVideoMsg.VideoPublishStatus videoPublishStatus = (MediaVideoMsg.VideoPublishStatus) msg.obj;
                    if (videoPublishStatus != null) {
                        onVideoPublishStatus(videoPublishStatus);
                    }
                    break;
                }
                case 114: {
                    MediaVideoMsg.VideoUplinkLossRateInfo videoUplinkLossRateInfo = (MediaVideoMsg.VideoUplinkLossRateInfo) msg.obj;
                    if (videoUplinkLossRateInfo != null) {
                        onVideoUplinkLossRateNotify(videoUplinkLossRateInfo);
                    }
                    break;
                }
                case 115: {
                    MediaVideoMsg.AnchorBroadcastData anchorBroadcastData = (MediaVideoMsg.AnchorBroadcastData) msg.obj;
                    if (anchorBroadcastData != null) {
                        onAnchorBroadcastData(anchorBroadcastData);
                    }
                    break;
                }
                case 118:
                    onVideoDecoderInfo((MediaVideoMsg.VideoDecoderInfo) msg.obj);
                    break;
                case 119:
                    onEncodeSlowNotify((MediaVideoMsg.EncodeSlowInfo) msg.obj);
                    break;
                case 122:
                    onDynamicBitrateNotify((MediaVideoMsg.DynamicBitRateInfo) msg.obj);
                    break;
                case 123:
                    onVideoViewerStatInfo((MediaVideoMsg.VideoViewerStatInfo) msg.obj);
                    break;
                case 124:
                    onVideoPublisherStatInfo((MediaVideoMsg.VideoPublisherStatInfo) msg.obj);
                    break;
                case 125:
                    onDecodingVideoSizeChanged((MediaVideoMsg.VideoSizeInfo) msg.obj);
                    break;
                case 126:
                    onFirstFrameRenderNotify((MediaVideoMsg.FirstFrameRenderNotify) msg.obj);
                    break;
                case 127:
                    onVideoBroadCastGroupNotify((MediaVideoMsg.VideoBroadcastGroupInfo) msg.obj);
                    break;
                case 128:
                    onAudienceStreamConfigInfo((MediaVideoMsg.AudienceStreamConfigInfo) msg.obj);
                    break;
                case 129:
                    onVideoMetaDataInfo((MediaVideoMsg.VideoMetaDataInfo) msg.obj);
                    break;
                case 130: {
                    MediaVideoMsg.VideoViewLossNotifyInfo videoViewLossNotifyInfo = (MediaVideoMsg.VideoViewLossNotifyInfo) msg.obj;
                    if (videoViewLossNotifyInfo != null) {
                        onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo);
                    }
                    break;
                }
                case 131:
                    onVideoPublisherLossNotifyInfo((MediaVideoMsg.VideoPulisherLossNotifyInfo) msg.obj);
                    break;
                case 132:
                    onRequestIFrameInfo((MediaVideoMsg.RequestIFrameInfo) msg.obj);
                    break;
                case 201: {
                    MediaVideoMsg.MediaLinkInfo mediaLinkInfo = (MediaVideoMsg.MediaLinkInfo) msg.obj;
                    if (mediaLinkInfo != null) {
                        onAudioLinkInfoNotify(mediaLinkInfo);
                    }
                    break;
                }
                case 202: {
                    MediaVideoMsg.AudioSpeakerInfo speakerInfo = (MediaVideoMsg.AudioSpeakerInfo) msg.obj;
                    if (speakerInfo != null) {
                        onAudioSpeakerInfoNotity(speakerInfo);
                    }
                    break;
                }
                case 205: {
                    MediaVideoMsg.ChannelAudioStateInfo channelAudioStateInfo = (MediaVideoMsg.ChannelAudioStateInfo) msg.obj;
                    if (channelAudioStateInfo != null) {
                        onChannelAudioStateNotify(channelAudioStateInfo);
                    }
                    break;
                }
                case 206: {
                    MediaVideoMsg.PlayAudioStateInfo playAudioStateInfo = (MediaVideoMsg.PlayAudioStateInfo) msg.obj;
                    MLog.verbose(TAG, "onPlayAudioStateNotify playAudioStateInfo = " + playAudioStateInfo);
                    // Any play-audio state message completes the 1v1 voice playback, whatever the
                    // state in the payload.
                    CoreManager.getCore(IIm1v1Core.class).completePlayVoice();
                    break;
                }
                case 301: {
                    MediaVideoMsg.MediaSdkReadyInfo mediaSdkReadyInfo = (MediaVideoMsg.MediaSdkReadyInfo) msg.obj;
                    if (mediaSdkReadyInfo != null) {
                        onMediaSdkReady(mediaSdkReadyInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public MediaCoreImpl() {
        MLog.info(TAG, "MediaCore init");
        videoStateMap = new HashMap<Long, YYVideoView.VideoState>();
        this.mHasVideoMap = new HashMap<Integer, MediaVideoMsg.VideoliveBroadcastInfo>();
        this.mVideoCodeRateInfoMap = new SparseArray<YYVideoCodeRateInfo>();

        // The field initializer block runs before the constructor body, so the product group
        // arrays are already filled here. These assignments share the arrays and do not copy them.
        mVerticalChannelIds = verticalBroadCastGroupProduct;
        mHorizontalChannelIds = horizontalBroadCastGroupProduct;

        videoList = new LinkedList<YYVideoView>();
        streamList = new ArrayList<YYVideoStreamInfo>();
        mediaState = MediaState.Start_Video;
        mediaVideo = IProtoMgr.instance().getMedia();
        mBroadCastGroupManager = new BroadCastGroupManager();
        // The handler is registered before the media config calls below. Messages sent in response
        // to those calls therefore reach videoHandler.
        mediaVideo.addMsgHandler(videoHandler);
        // Set early with a fixed pair. The map below then applies the remaining keys in a single
        // call.
        setMediaConfig(305, 15012);
        MediaDecodeUtils.initHardwareDecodeState(UriProvider.MEDIA_DECODE_SWITCH_URL);
        // The fast-play value is read at construction. Later changes need a new setMediaConfig
        // call to take effect.
        CommonPref.instance().remove("pref_last_code_rate_traffic");

        CoreManager.addClient(this);

        PreferencesUtils.init(UriProvider.HEAP_PREFERENCE_URL, new PreferencesUtils.PreferenceProperty() {
            @Override
            public long getUid() {
                return CoreManager.getAuthCore().getUserId();
            }
        });

        // Reads the cached availability flag at once. The full encoder initialization waits until
        // the delayed task below.
        isHardwareEncoderLiveAvailable = CommonPref.instance().getBoolean(PREF_IS_HARDWARE_ENCODER_AVAILABLE, false);


        // Delayed 3000 ms so that initializing the hardware encoder and registering the test
        // config happen outside construction.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                initHardwareEncoderLive();
                CoreManager.getCore(IConfigCore.class).register(TestConfig.class).setConfigListener(new ConfigListener() {
                    @Override
                    public void onUpdate(Config config) {
                        MLog.info(TAG, "onUpdate: " + config);
                    }
                });
            }
        }, 3000);


        //端码率查找
        MediaEncodeUtils.queryEncoderResolutionConfig();

        // The test-environment switch is applied only in debuggable builds. Release builds keep
        // the default live app id.
        if (BasicConfig.getInstance().isDebuggable()) {
            setMobileLiveTestEnv(Env.instance().getSvcSetting() != BaseEnv.SvcSetting.Product);
        }

        Map<Integer, Integer> configs = new HashMap<>();
        configs.put(320, 1); //开启windowRender audio双缓冲
        configs.put(208, 1);
        configs.put(201, 2000);
        configs.put(108, 1000);
        //设置快直操作
        configs.put(333, MediaConfigUtils.getFastPlayHighQualityMode());

        setMediaConfig(configs);

        MediaConfigUtils.queryMediaConfig();

        // The illegal-state check runs before shouldUseHardwareDecode is read, so the decision
        // reflects any state it resets.
        MediaDecodeUtils.checkHardwareDecodeIllegalState(false);
        final boolean shouldHardwareDecode = MediaDecodeUtils.shouldUseHardwareDecode();
        setHardwareDecode(shouldHardwareDecode);
        //广播组过滤规则查询
        MediaBroadCastGroupFilter.queryConfig();

        // GPU rendering is turned off explicitly at startup.
        mediaVideo.enableGpuRender(false);

        setMediaConfig(308,0);

    }


    private int[] mVerticalChannelIds;
    private int[] mHorizontalChannelIds;

    {
        // 线上分组
        verticalBroadCastGroupProduct = new int[]{22900, 22901, 22902};
        // 测试分组
        verticalBroadCastGroupTest = new int[]{22903, 22904, 22905};
        // The first horizontal product group equals DEFAULT_APP_ID (15013), and the first test
        // group equals DEFAULT_APP_ID_TEST (22014).
        horizontalBroadCastGroupProduct = new int[]{15013, 150131200, 150130800};
        horizontalBroadCastGroupTest = new int[]{22014, 22016, 22017};
    }


    // 长连接视图信息列表
    private List<YYVideoView> videoList;
    // 长连接流信息列表
    private List<YYVideoStreamInfo> streamList;
    /**
     * 当前视频通道状态
     */
    private MediaState mediaState;

    // ==============主播端变量=================================//
    // 主播消息消息通知集合
    private Map<Integer, MediaVideoMsg.VideoliveBroadcastInfo> mHasVideoMap;
    // 多麦视频对应广播组信息集合
    private SparseArray<YYVideoCodeRateInfo> mVideoCodeRateInfoMap;


    private Runnable checkVideoStreamListSizeTask = new Runnable() {
        @Override
        public void run() {
            // Fires only when the stream list exists and is empty at the moment the task runs.
            // Streams that come back before then suppress the notification.
            if (streamList != null && streamList.size() == 0) {
                MLog.info(TAG, "notify onVideoAutomaticallyStop");
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaClient.class, "onVideoAutomaticallyStop");
            }
        }
    };

    // 默认的横屏广播组的ID
    private int[] horizontalBroadCastGroupProduct;
    private int[] horizontalBroadCastGroupTest;

    // 默认的半竖屏广播组的ID
    private int[] verticalBroadCastGroupProduct;
    private int[] verticalBroadCastGroupTest;

    //连麦频道与广播组对应转码码率映射关系
    private List<Integer> multiMicChannelIdToVideoCodeRateMap = new ArrayList<>();

    private StatisContent liveStatContent = null;
    private boolean shouldReport = false;
    private IBroadCastGroupManager mBroadCastGroupManager;

    /**
     * Synchronized because mHasVideo and mHasVideoMap are read and written here. The handler that
     * calls this runs on the main looper.
     */
    private synchronized void onHasVideo(MediaVideoMsg.VideoliveBroadcastInfo info) {
        ArrayList<Integer> supportAppIds = ChannelAppID.getInstance().getCurrentChannelAppIdInfo();
        MLog.info(TAG, "[MediaCore Response] => [onHasVideo] info.appid " + info.appid + " subsid  = " + info.subsid
                + " hasVideo = " + info.hasVideo + " supportAppIds= " + supportAppIds);
        int appid = info.appid;
        // Reset before the scan so the result holds only what the map says after this report is
        // stored. The map keeps one entry per appid, and a newer report replaces the older one.
        mHasVideo = 0;
        // An empty or null supported list lets every appid through. Otherwise reports from
        // unsupported appids are not stored in mHasVideoMap.
        if (FP.empty(supportAppIds) || supportAppIds.contains(info.appid)) {
            mHasVideoMap.put(info.appid, info);
            // 同一子频道下任一应用有视频即认为频道有视频
            Iterator<Map.Entry<Integer, MediaVideoMsg.VideoliveBroadcastInfo>> iterator = mHasVideoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                MediaVideoMsg.VideoliveBroadcastInfo value = iterator.next().getValue();
                // Only entries on the same subsid count. An entry left from another subchannel
                // with hasVideo == 1 does not mark this one as having video.
                if (value != null && value.hasVideo == 1 && value.subsid == info.subsid) {
                    mHasVideo = 1;
                    appid = value.appid;
                    break;
                }
            }
        } else {
            MLog.info(TAG, "[MediaCore Response] => [onHasVideo] supportAppIds is not appid = " + appid);
        }
        MLog.info(TAG, "[MediaCore Response] => [onHasVideo] appid " + appid + " subsid  = " + info.subsid
                + " mHasVideo = " + mHasVideo);
        // Posts the result with the appid of the first entry found with video on this subsid, or
        // the reporting appid when none has video. A report from an appid outside the supported
        // list still resets mHasVideo to 0 and posts a new result.
        setOnHasVideoRunnable(appid, info.subsid, channelHasVideo());
    }

    // 延迟通知有无视频，只保留最近一次的结果
    private void setOnHasVideoRunnable(int appId, long subSid, boolean channelHasVideo) {
        if (mOnHasVideoRunnable != null) {
            safeMediaCoreDispatchHandler.removeCallbacks(mOnHasVideoRunnable);
            mOnHasVideoRunnable = null;
        }
        mOnHasVideoRunnable = new onHasVideoRunnable(appId, subSid, channelHasVideo);
        safeMediaCoreDispatchHandler.postDelayed(mOnHasVideoRunnable, 1400L);
    }

}
