/*
 * Connects the media SDK to the app's channel-video and mobile-live layers. A main-looper handler
 * receives SDK messages by integer code and sends each one to a private handler. Those handlers
 * update the shared stream list, the per-stream state map, the code-rate info kept per app id and
 * the broadcast-group flags, then notify registered clients. bindVideo pairs subscribed views with
 * streams by list position, and most paths that change either list call it afterwards. On the
 * anchor side, getCurrentLiveConfig builds encoder settings and per-channel metadata from the
 * stored quality level and the transcoding info, and startLive pushes them to the SDK, retrying
 * while the SDK reports not ready.
 */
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
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.pcu.ITerminalChannelReportCore;
import com.garvato.core.pcu.VideoStatisticsData;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.yy.mobile.statistic.BaseEventStatisticDataModel;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.VideoSwipeSwitchCostSampling;
import android.view.View;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.media.VideoDecoderCenter;
import java.util.Collections;
import android.graphics.Bitmap;
import android.os.Build;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.norletix.video.HwCodecConfig;
import com.yy.mobile.hardwareencoder.core.VideoEncoderCore;
import com.yy.mobile.util.IntToLongUtil;
import com.yy.mobile.util.SystemUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.mobilelive.IMobileLiveFilterCore;
import com.garvato.core.mobilelive.MobileLiveTranscodingRsp;
import android.text.TextUtils;
import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.CameraStatusListener;
import com.duowan.mobile.mediaproxy.H264SurfaceEncoder;
import com.yy.mobile.hardwareencoder.CameraInterface;
import com.yy.mobile.hardwareencoder.core.CameraUtils;
import com.yy.mobile.hardwareencoder.core.gles.GpuPowerUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;

/**
 * 音视频客户端核心实现.
 *
 * 媒体、音视频模块
 *
 * Core for channel video: holds the stream list from the media SDK, the views subscribed to show
 * streams, and a per-stream state map. Views and streams pair by list index.
 */
@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {

    public static final String TAG = "MediaCore";

    /**
     * Media SDK handle, fetched once in the constructor, where the message handler below is
     * registered on it. Stream start/stop, config writes, audio and live calls all go through this
     * one instance.
     */
    private IMediaVideo mediaVideo;

    /**
     * Camera index convention used across the live code: 0 selects the back camera and 1 the
     * front, in startLiveWithRetry, switchCamera, isCameraFront and fixNoCameraOrientation.
     */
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

    private static final long MOBILE_LIVE_CHANGE_QUALITY_QUERY_TIMEOUT_MILLIS = 3000L;

    /**
     * App id passed to every live start, stop, record and channel-metadata call.
     * setMobileLiveTestEnv switches it between 15013 and 22014 together with the matching
     * channel-id tables. onDynamicBitrateNotify also uses it to keep only notices meant for this
     * anchor's live.
     */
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

    /**
     * State per stream id. bindVideo binds a view to a stream only when that stream has an entry
     * here. Arrival and startVideo add Video_Loading, stream start sets Video_Start, and stream
     * stop removes the entry. stopVideo and autoStopVideo clear the whole map, so after either one
     * no view stays bound until startVideo fills it again.
     */
    private HashMap<Long, YYVideoView.VideoState> videoStateMap;

    /**
     * 手机是否开启闪光灯
     */
    private boolean mIsTorchOpen = false;

    //flag of hasVideo for anchor
    private int mHasVideo;

    /**
     * Main-looper handler for all delayed work: the debounced has-video notice, the empty-stream
     * check, live start retries, the restart after a quality change and sound-effect continuation.
     * destroy and stopLive remove every pending callback on it at once.
     */
    private SafeDispatchHandler safeMediaCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    // VideoPreview: 主播视频预览View
    private WeakReference<VideoPreview> mVideoPreview;

    /**
     * Set from the SDK ready message, where only state 0 counts as ready. startLiveWithRetry waits
     * on it. destroy resets it, so each new channel waits for a fresh ready message.
     */
    private boolean isMediaSdkReady;
    /**
     * True after onPreviewStartSuccess, which the hardware-encoder path calls itself right after
     * starting. Preview failure, preview stop and destroy set it back to false.
     */
    private boolean isLivePreviewStartSuccess;

    /**
     * One mutable config that is reused across lives. getCurrentLiveConfig rewrites its fields in
     * place and returns this same object, so callers holding it see later rebuilds. setLiveConfig
     * and switchOrientation change its flags before forcing a rebuild.
     */
    private LiveConfig mLiveConfig = new LiveConfig();
    /**
     * Encoder size and rates reported through setLiveVideoEncodeAdjust and setLiveVideoEncodeStat.
     * The loss notice and the live statistics read these instead of the SDK's values while
     * hardware encoding is on.
     */
    private LiveStatInfo mLiveStatInfo = new LiveStatInfo();

    /**
     * Transcoding answer for the current live. checkHasTranCode fills it with a built-in reply
     * whenever it is null. A quality change clears it before requesting a new one, and destroy
     * clears it too.
     */
    private MobileLiveTranscodingInfo mMobileLiveTranscodingInfo;


    /////////////////hardware acceleration for live///////////////////////
    private static final String PREF_ENABLE_HARDWARE_ENCODER_LIVE = "pref_enable_hardware_encoder_live";
    private static final String PREF_ENABLE_HARDWARE_ENCODER_LIVE_BEAUTY_FILTER = "pref_enable_hardware_encoder_live_beauty_filter";
    private static final String PREF_IS_HARDWARE_ENCODER_AVAILABLE = "pref_is_hardware_encoder_available";

    private boolean isHardwareEncoderLiveInited = false;
    /**
     * Starts from the result persisted by the previous run and is replaced by
     * initHardwareEncoderLive about 3 s after construction. getHardwareEncoderLive returns false
     * whenever this is false, whatever the user preference says.
     */
    private boolean isHardwareEncoderLiveAvailable = false;
    /**
     * Value of the user's hardware-encoder preference when it has never been saved.
     */
    private boolean isHardwareEncoderLiveDefaultEnable = true;

    /////////////////hardware  编码 end//////////////////////////////////////


    private onHasVideoRunnable mOnHasVideoRunnable;

    /**
     * -1 means no portrait crop code rate has been set.
     *
     * A value of -1 means no portrait crop code rate is known. Because code rates in the list are
     * never negative, -1 never matches one of them.
     */
    private int mPortraitVideoCropCodeRate = -1;

    /*
     * the sound effect path list
     */
    private ArrayList<String> soundEffectPathList = new ArrayList<String>();
    /**
     * Current sound effect playing
     * * */
    private AudioFilePlayer currentPlayer;
    /**
     * True from Play until the end callback or clearSoundEffectList runs. playSoundEffect returns
     * at once while it is set, so only one effect plays at a time and the rest wait in the queue.
     */
    private boolean isSoundEffectPlaying = false;

    //主播端服务器上报的自定义数据
    private Map<Integer, Integer> mExtraAnchorBroadcastIntData = new HashMap<>();
    /**
     * Anchor string data sent to the SDK beside the int map above. setExtraAnchorBroadcastData
     * refills both before each live start, and setExtraAnchorBroadcastVideoQuality resends both.
     */
    private Map<Integer, String> mExtraAnchorBroadcastStrData = new HashMap<>();
    private int mLastNotifyBrokenLineId = -1;

    // 把媒体SDK的消息分发到对应的处理方法
    private YYHandler videoHandler = new YYHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what picks the handler, and msg.obj is cast straight to the matching message
            // type. Some cases check obj for null before dispatching; the rest pass it on
            // unchecked and leave any check to the target method.
            switch (msg.what) {
                // Link info drives broadcast-group refresh and the live link callbacks. The link
                // state is also logged as a join-channel sampling event.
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
                // Broadcast info updates the has-video flag. If the channel has no video
                // afterwards, pending video timing samplings are cancelled. Otherwise a duration
                // statistic of type 1 is sent (stream start and stop send 2 and 3), and timing
                // moves from join-to-broadcast to broadcast-to-play.
                case 105: {
                    MediaVideoMsg.VideoliveBroadcastInfo broadcastInfo = (MediaVideoMsg.VideoliveBroadcastInfo) msg.obj;
                    StatisticService.instance().get(JoinChannelEventSampling.class)
                            .addEvent("VideoLiveBroadcastNotify", "");
                    if (broadcastInfo != null) {
                        onHasVideo(broadcastInfo);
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
                // Code-rate notices from the SDK are ignored in new broadcast-group mode. There,
                // notifyBroadcastGroupCodeRateInfo builds the same notices from the broadcast
                // table and calls the handlers directly.
                case 106: {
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
                // Code-rate change results follow the same mode rule as the notices above.
                case 107: {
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
                // Only the IM voice player is told playback finished; the state info itself is
                // just logged.
                case 206: {
                    MediaVideoMsg.PlayAudioStateInfo playAudioStateInfo = (MediaVideoMsg.PlayAudioStateInfo) msg.obj;
                    MLog.verbose(TAG, "onPlayAudioStateNotify playAudioStateInfo = " + playAudioStateInfo);
                    CoreManager.getCore(IIm1v1Core.class).completePlayVoice();
                    break;
                }
                // SDK readiness gates startLiveWithRetry through isMediaSdkReady.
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

    /**
     * Creates the collections and picks the channel-id tables before the handler is registered
     * with the SDK on addMsgHandler, so dispatched messages find them ready. Then it applies
     * startup SDK configs, hardware decode and broadcast-group filter queries, and schedules the
     * hardware-encoder probe.
     */
    public MediaCoreImpl() {
        MLog.info(TAG, "MediaCore init");
        videoStateMap = new HashMap<Long, YYVideoView.VideoState>();
        this.mHasVideoMap = new HashMap<Integer, MediaVideoMsg.VideoliveBroadcastInfo>();
        this.mVideoCodeRateInfoMap = new SparseArray<YYVideoCodeRateInfo>();

        // Java runs the instance initializer block before this constructor body, so the product
        // tables are already filled here. setMobileLiveTestEnv may later swap in the test tables.
        mVerticalChannelIds = verticalBroadCastGroupProduct;
        mHorizontalChannelIds = horizontalBroadCastGroupProduct;

        videoList = new LinkedList<YYVideoView>();
        streamList = new ArrayList<YYVideoStreamInfo>();
        mediaState = MediaState.Start_Video;
        mediaVideo = IProtoMgr.instance().getMedia();
        mBroadCastGroupManager = new BroadCastGroupManager();
        mediaVideo.addMsgHandler(videoHandler);
        setMediaConfig(305, 15012);
        MediaDecodeUtils.initHardwareDecodeState(UriProvider.MEDIA_DECODE_SWITCH_URL);
        // The stored mobile-data code rate is dropped at each construction.
        // changeMediaVideoOrientationImmediately then falls back to its default of 800 until the
        // user picks a rate again.
        CommonPref.instance().remove("pref_last_code_rate_traffic");

        // Registers this core with the core manager so the @CoreEvent methods below (connectivity
        // change, join channel success) receive their events.
        CoreManager.addClient(this);

        // getUid asks the auth core each time it is called, so preferences follow the account that
        // is current at that moment, not the one at construction.
        PreferencesUtils.init(UriProvider.HEAP_PREFERENCE_URL, new PreferencesUtils.PreferenceProperty() {
            @Override
            public long getUid() {
                return CoreManager.getAuthCore().getUserId();
            }
        });

        // Gives getHardwareEncoderLive the previous run's result until the delayed probe below
        // replaces it.
        isHardwareEncoderLiveAvailable = CommonPref.instance().getBoolean(PREF_IS_HARDWARE_ENCODER_AVAILABLE, false);


        // The encoder probe and the test-config registration run 3000 ms later on a scheduled task
        // rather than in the constructor.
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

        // Only debuggable builds look at the service setting. Any non-product setting switches to
        // the test app id and the test channel tables.
        if (BasicConfig.getInstance().isDebuggable()) {
            setMobileLiveTestEnv(Env.instance().getSvcSetting() != BaseEnv.SvcSetting.Product);
        }

        // Startup configs go to the SDK in one setConfigs call. Key 333 takes its value from
        // MediaConfigUtils instead of a constant.
        Map<Integer, Integer> configs = new HashMap<>();
        configs.put(320, 1); //开启windowRender audio双缓冲
        configs.put(208, 1);
        configs.put(201, 2000);
        configs.put(108, 1000);
        //设置快直操作
        configs.put(333, MediaConfigUtils.getFastPlayHighQualityMode());

        setMediaConfig(configs);

        MediaConfigUtils.queryMediaConfig();

        // The illegal-state check runs before the decision, and setHardwareDecode then writes key
        // 302. isHardwareDecode reads that key back, and onVideoStreamStop checks it before
        // relinking views.
        MediaDecodeUtils.checkHardwareDecodeIllegalState(false);
        final boolean shouldHardwareDecode = MediaDecodeUtils.shouldUseHardwareDecode();
        setHardwareDecode(shouldHardwareDecode);
        //广播组过滤规则查询
        MediaBroadCastGroupFilter.queryConfig();

        mediaVideo.enableGpuRender(false);

        setMediaConfig(308,0);

    }


    /**
     * Active horizontal and vertical channel-id tables with three entries each. The same index
     * means the same tier in both orientations, which getSwitchOrientationChannelId relies on. In
     * getChannelMetaData, index 0 carries the original stream and indexes 1 and 2 the transcoded
     * ones.
     */
    private int[] mVerticalChannelIds;
    private int[] mHorizontalChannelIds;

    {
        // 线上分组
        verticalBroadCastGroupProduct = new int[]{22900, 22901, 22902};
        // 测试分组
        verticalBroadCastGroupTest = new int[]{22903, 22904, 22905};
        // The first entry of each horizontal table equals DEFAULT_APP_ID and DEFAULT_APP_ID_TEST
        // respectively.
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
    /**
     * 媒体层主播音视频状态.
     */
    private Map<Integer, MediaVideoMsg.VideoliveBroadcastInfo> mHasVideoMap;
    // 多麦视频对应广播组信息集合
    /**
     * key为appId，value为YYVideoCodeRateInfo.
     */
    private SparseArray<YYVideoCodeRateInfo> mVideoCodeRateInfoMap;


    /**
     * Posted after the last stream stops. It notifies auto-stop only if the list is still empty
     * when it runs, so a stream that arrives during the delay cancels the notice.
     */
    private Runnable checkVideoStreamListSizeTask = new Runnable() {
        @Override
        public void run() {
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

    /**
     * Live statistics record. It is created once on the first live start and reused;
     * createMobileLiveStatisticContent overwrites the per-live fields on each start.
     */
    private StatisContent liveStatContent = null;
    /**
     * Toggled by sendMobileLiveStatistic so that only every second uplink loss notice sends a
     * report.
     */
    private boolean shouldReport = false;
    /**
     * Tracks lines, broadcast ids and per-line code-rate tables. Most broadcast-group decisions
     * below read its getVideoLineMsg() snapshot.
     */
    private IBroadCastGroupManager mBroadCastGroupManager;

    /**
     * mHasVideoMap keeps the latest info per app id, replaced on each notice. mHasVideo is reset
     * to 0 and set to 1 only if a stored entry for the same subsid has hasVideo 1. An app id
     * outside a non-empty supported list is not stored and leaves mHasVideo at 0.
     */
    private synchronized void onHasVideo(MediaVideoMsg.VideoliveBroadcastInfo info) {
        ArrayList<Integer> supportAppIds = ChannelAppID.getInstance().getCurrentChannelAppIdInfo();
        MLog.info(TAG, "[MediaCore Response] => [onHasVideo] info.appid " + info.appid + " subsid  = " + info.subsid
                + " hasVideo = " + info.hasVideo + " supportAppIds= " + supportAppIds);
        int appid = info.appid;
        mHasVideo = 0;
        if (FP.empty(supportAppIds) || supportAppIds.contains(info.appid)) {
            mHasVideoMap.put(info.appid, info);
            // 同一子频道下任一应用有视频即认为频道有视频
            Iterator<Map.Entry<Integer, MediaVideoMsg.VideoliveBroadcastInfo>> iterator = mHasVideoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                MediaVideoMsg.VideoliveBroadcastInfo value = iterator.next().getValue();
                // Example: the map holds app A (hasVideo 0, subsid 5) and app B (hasVideo 1,
                // subsid 5). A notice for A with hasVideo 0 still yields mHasVideo 1 and reports
                // app B.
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
        // The result reaches clients only through the debounced runnable, not directly from here.
        setOnHasVideoRunnable(appid, info.subsid, channelHasVideo());
    }

    // 延迟通知有无视频，只保留最近一次的结果
    private void setOnHasVideoRunnable(int appId, long subSid, boolean channelHasVideo) {
        // Cancelling the pending runnable before posting a new one means a burst of notices within
        // 1400 ms yields a single notice carrying the last app id and subsid.
        if (mOnHasVideoRunnable != null) {
            safeMediaCoreDispatchHandler.removeCallbacks(mOnHasVideoRunnable);
            mOnHasVideoRunnable = null;
        }
        mOnHasVideoRunnable = new onHasVideoRunnable(appId, subSid, channelHasVideo);
        safeMediaCoreDispatchHandler.postDelayed(mOnHasVideoRunnable, 1400L);
    }

    /**
     * With one stream, the rate always goes to the first field. With several, the stream id picks
     * the entry, and streamFlag 0 writes rate while flag 1 writes rate2. The value is bitRate /
     * 1000 with two decimals, so 2500 becomes "2.50".
     */
    private void onFpsNotify(MediaVideoMsg.FpsInfo fpsInfo){
        MLog.debug("MediaCore", "onFpsNotify fpsInfo=" + fpsInfo);

        if(streamList != null){
            if(streamList.size() == 1){
                VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
                videoStatisticsData.rate = String.format("%.2f", (fpsInfo.bitRate / 1000f));
            }else if(streamList.size() > 1){

                for (YYVideoStreamInfo streamInfo : streamList) {
                    if((streamInfo  != null && (streamInfo.streamId == fpsInfo.streamId))){
                        VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
                        if(streamInfo.streamFlag == 0){
                            videoStatisticsData.rate = String.format("%.2f", (fpsInfo.bitRate / 1000f));
                        }else if(streamInfo.streamFlag == 1){
                            videoStatisticsData.rate2 = String.format("%.2f", (fpsInfo.bitRate / 1000f));
                        }

                    }

                }

            }

        }
    }

    /**
     * Three-way filter. Streams of unsupported app ids or groups are stopped if the SDK
     * auto-subscribed them. H.265 streams on devices without support are stopped the same way and
     * clients are told. All others go by state: 1 arrive, 2 start, 3 stop, and any other state is
     * ignored. Dropped streams never enter streamList.
     */
    private void onVideoStreamInfoNotify(YYVideoStreamInfo streamInfo) {

        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamInfoNotify] appId = " + groupIdToAppId(streamInfo.userGroupId)
                + " streamInfo.state = " + streamInfo.state + " streamId = " + streamInfo.streamId + ", userGroupId = "
                + streamInfo.userGroupId + " publishId = "+streamInfo.publishId);

        if (!isAppIdSupported(streamInfo)) {
            stopAutoSubscribeButNotSupportedAppidStream(streamInfo);
        } else if (streamInfo.metaDatas.containsKey((short) MediaVideoMsg.VideoMetaDataKey.MST_VIDEO_ENCODE_TYPE)
                && streamInfo.metaDatas.get((short) MediaVideoMsg.VideoMetaDataKey.MST_VIDEO_ENCODE_TYPE) == 2
                && !MediaBroadCastGroupFilter.isH265Support()) {
            // encode type 2 is h265
            MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamInfoNotify] drop for not support h265");
            if(streamInfo.autoSubscribe == 1){
                mediaVideo.stopVideo(streamInfo.userGroupId, streamInfo.streamId);
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamInfoNotify] h265 autoSubscribe, stopVideo");
            }

        } else {
            // Start and stop also send the duration statistic with the top mic id and the stream
            // id. Arrival only records channel timing and a sampling event.
            switch (streamInfo.state) {
                case 1:
                    ChannelTimeStatisticsUtil.instance().arriveMediaTimeOver();
                    StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyArrive");
                    onVideoStreamArrive(streamInfo);
                    break;
                case 2:
                    StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyStart");
                    onVideoStreamStart(streamInfo);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(),null,
                            2,CoreManager.getChannelLinkCore().getCurrentTopMicId(),streamInfo.streamId);
                    break;
                case 3:
                    onVideoStreamStop(streamInfo);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(),null,
                            3,CoreManager.getChannelLinkCore().getCurrentTopMicId(),streamInfo.streamId);
                    break;
            }
        }

    }

    /**
     * A stream id that is already listed is ignored completely, with no client notice. New streams
     * are inserted, get a Loading state if none is recorded yet, are bound to views and then
     * started or stopped according to mediaState.
     */
    private void onVideoStreamArrive(YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] mediaState = " + mediaState + " streamInfo = " + streamInfo);
        long userGroupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        if (isStreamExist(streamId)) {
            MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [isStreamExist] streamId = " + streamId + " is exist");
        } else {
            // Only fills a missing state, so a Video_Start already recorded by an earlier start
            // message is kept.
            if (!videoStateMap.containsKey(streamId)) {
                videoStateMap.put(streamId, YYVideoView.VideoState.Video_Loading);
            }

            // Keeps a flag-0 stream at index 0, and so on the first view. Example: the list is
            // [B(flag 1)] and A(flag 0) arrives. The list becomes [A, B], and bindVideo then moves
            // B to the second view and binds A to the first.
            if (streamList.size() == 1 && streamList.get(0).streamFlag == 1 && streamInfo.streamFlag == 0) {
                streamList.add(0, streamInfo);
                VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
                videoStatisticsData.resolution = streamInfo.width + "_" + streamInfo.height;
                videoStatisticsData.second = "1";
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [streamInfo is this second]"
                        + " streamInfo.streamId = " + streamId + " streamInfo.streamFlag = " + streamInfo.streamFlag
                        + " streamInfo.autoSubscribe = " + streamInfo.autoSubscribe + " streamList.size() = " + streamList.size());
            } else {
                streamList.add(streamInfo);

                VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();

                // A stream added behind another fills the second resolution field and marks second
                // as "1". A lone stream fills the first field and marks "0".
                if(streamList.size() > 1){
                    videoStatisticsData.resolution2 = streamInfo.width + "_" + streamInfo.height;
                    videoStatisticsData.second = "1";
                }else {
                    videoStatisticsData.resolution = streamInfo.width + "_" + streamInfo.height;
                    videoStatisticsData.second = "0";
                }

                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] streamInfo.streamId = " + streamId
                        + " streamInfo.streamFlag = " + streamInfo.streamFlag + " streamInfo.autoSubscribe = " + streamInfo.autoSubscribe
                        + " streamList.size() = " + streamList.size());
            }

            if (streamList.size() > 0) {
                mHasVideo = 1;
            } else {
                mHasVideo = 0;
            }
            CoreManager.notifyClients(IMediaClient.class, "onMediaVideoArrive", streamInfo, streamList);

            // Views are bound before the SDK start call, so the view shows the Loading state while
            // the stream starts.
            bindVideo();

            // While video is on, every new stream is started. When video was stopped by the user
            // or stopped automatically, only streams the SDK auto-subscribed are stopped, and
            // other streams are left as they are.
            if (mediaState == MediaState.Start_Video) {
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive startVideo] streamInfo streamId = "+streamInfo.streamId+", userGroupId = "+streamInfo.userGroupId+" publishId = "+streamInfo.publishId+" streamFlag = "+streamInfo.streamFlag + " streamInfo.audoSubscribe = "+ streamInfo.autoSubscribe);
                mediaVideo.startVideo(userGroupId, streamId);
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
            } else if (streamInfo.autoSubscribe == 1) {
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive stopVideo] mediaState:" + mediaState + ", autoSubscribe:" + streamInfo.autoSubscribe+" streamInfo streamId: "+streamInfo.streamId);
                mediaVideo.stopVideo(userGroupId, streamId);
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
            }
        }
    }

    // 当前 流是否存在
    private boolean isStreamExist(long streamId) {
        // Matches by stream id alone; the user group id is not compared.
        for (YYVideoStreamInfo stream : streamList) {
            if (stream.streamId == streamId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored unless video is on. The Start state is recorded even for a stream not yet in the
     * list, and a later arrival keeps it. The matching entry, found by both stream id and group
     * id, takes the new fields before clients and views are refreshed.
     */
    private void onVideoStreamStart(YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamStart] mediaState = " + mediaState + " streams.size= "
                + (streamList != null ? streamList.size():"") + " streamInfo streamId = "+streamInfo.streamId+", userGroupId = "+streamInfo.userGroupId+" publishId = "+streamInfo.publishId+" streamFlag = "+streamInfo.streamFlag);
        if (mediaState != MediaState.Start_Video) {
            MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamStart] is return  mediaState = " + mediaState);
            return;
        }

        // This state decides whether bindVideo keeps or binds the stream's view.
        videoStateMap.put(streamInfo.streamId, YYVideoView.VideoState.Video_Start);

        if (streamList.size() > 0) {
            mHasVideo = 1;
        } else {
            mHasVideo = 0;
        }

        for (YYVideoStreamInfo stream : streamList) {
            if (stream != null && stream.streamId == streamInfo.streamId && stream.userGroupId == streamInfo.userGroupId) {
                stream.updateStreamInfo(streamInfo);
            }
        }

        CoreManager.notifyClients(IMediaClient.class, "onMediaVideoStart", streamInfo, streamList);
        bindVideo();
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(true, 0);
    }

    /**
     * Unknown stream ids are ignored. Clients are notified before removal, so the list they read
     * still holds the stream. After removal, the views are rebound by index and the has-video flag
     * follows the list size.
     */
    private void onVideoStreamStop(YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamStop] streams.size = " + (streamList != null ? streamList.size():"null")
                + " streamInfo streamId = "+streamInfo.streamId+", userGroupId = "+streamInfo.userGroupId+" publishId = "+streamInfo.publishId+" streamFlag = "+streamInfo.streamFlag);

        if (!isStreamExist(streamInfo.streamId)) {
            MLog.info("MediaCore","[onVideoStreamStop] streamList not contain " + streamInfo.streamId);
            return;
        }

        for (YYVideoStreamInfo stream : streamList) {
            if (stream != null && stream.streamId == streamInfo.streamId && stream.userGroupId == streamInfo.userGroupId) {
                stream.updateStreamInfo(streamInfo);
            }
        }

        // The state entry goes before bindVideo runs, so the view that showed this stream is
        // released even if the stream is still at its index.
        CoreManager.notifyClients(IMediaClient.class, "onMediaVideoStop", streamInfo);
        videoStateMap.remove(streamInfo.streamId);
        boolean isStopVideoStream = false;
        // Checked before removal. Example: the list is [A, B] and A stops, so this is true; after
        // removal B is at index 0, and bindVideo moves it to the first view.
        if (streamList.size() > 0 && streamList.get(0).streamId == streamInfo.streamId) {//主推流 停了
            isStopVideoStream = true;
        }
        removeSteamById(streamInfo.streamId);
        bindVideo();

        // After the head stream stops under hardware decoding (key 302 is 1), every view still
        // bound is relinked to its stream.
        if (isStopVideoStream && mediaVideo.getConfig(302) == 1){
            checkStreamLinkState();
        }
		
        if (streamList.size() > 0) {
            mHasVideo = 1;
        } else {
            mHasVideo = 0;
        }
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        MLog.info("MediaCore","[onVideoStreamStop] streamList  "+streamList.size());
        // when no stream is left, re-check the stream list after a delay
        if( streamList != null && streamList.size() == 0){
            // Removing before posting keeps a single pending check; each new stop restarts the
            // delay. The delay is 3000 ms when portrait crop is available and 1500 ms otherwise.
            safeMediaCoreDispatchHandler.removeCallbacks(checkVideoStreamListSizeTask);
            safeMediaCoreDispatchHandler.postDelayed(checkVideoStreamListSizeTask, isMediaVideoCropAvailable() ? 3000 : 1500);
        }
    }

    /**
     * Removes only the first entry with this id. The break also keeps the index loop from skipping
     * an element after the list shifts.
     */
    private void removeSteamById(long streamId) {
        for (int i = 0; i < streamList.size(); i++) {
            if (streamList.get(i).streamId == streamId) {
                MLog.info("MediaCore", "[MediaCore Response] => [removeSteamById]  remove steam by id : "+streamId);
                streamList.remove(i);
                break;
            }
        }
    }

    private void onAudioSpeakerInfoNotity(MediaVideoMsg.AudioSpeakerInfo speakerInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onAudioSpeakerInfoNotity] uid = " + speakerInfo.uid + " state " + speakerInfo.state);
        notifyClients(IMediaClient.class, "onMediaAudioSpeakerInfoNotity", speakerInfo);
    }

    /**
     * States 0 and 1 both refresh broadcast-group data before the link callbacks. State 2 only
     * reports the disconnect, and other states are ignored.
     */
    private void onVideoLinkInfoNotify(MediaVideoMsg.VideoLinkInfo videoLinkInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoLinkInfoNotify] state:" + videoLinkInfo.state + " appId = "
                 + videoLinkInfo.appId + ", channelId:" + videoLinkInfo.channelId + ", server = " + NetworkUtils.getIpString(videoLinkInfo.ip)
                + ":" + (int) videoLinkInfo.port);
        switch (videoLinkInfo.state) {
            case 0:
                onBroadCastGroupChange(videoLinkInfo);
                onLiveLinkConnect(videoLinkInfo.appId);
                break;
            case 1:
                onBroadCastGroupChange(videoLinkInfo);
                onLiveLinkConnected(videoLinkInfo.appId);
                break;
            case 2:
                onLiveLinkDisconnected(videoLinkInfo.appId);
                break;
        }
    }

    /**
     * Only in new broadcast-group mode: the manager takes the link change, and the code-rate info
     * for that app id is sent to clients again.
     */
    private void onBroadCastGroupChange(MediaVideoMsg.VideoLinkInfo videoLinkInfo) {
        if (mIsNewBroadCastGroup) {
            MLog.info("MediaCore","onBroadCastGroupChange appId = "+videoLinkInfo.appId
                    + ", channelId:" + videoLinkInfo.channelId + ", state:" + videoLinkInfo.state + ", server = " + NetworkUtils.getIpString(videoLinkInfo.ip)
                    + ":" + (int) videoLinkInfo.port);
            mBroadCastGroupManager.onBroadCastChange(videoLinkInfo);
            notifyBroadcastGroupCodeRateInfo(videoLinkInfo.appId);
        }
    }



    private void onAudioLinkInfoNotify(MediaVideoMsg.MediaLinkInfo mediaLinkInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onAudioLinkInfoNotity] mediaLinkInfo.state = "
                + mediaLinkInfo.state + ", server = " + NetworkUtils.getIpString(mediaLinkInfo.ip) + ":" + (int) mediaLinkInfo.port);
        switch (mediaLinkInfo.state) {
            default:
                return;
        }
    }

    /**
     * Besides forwarding, the audio state ends the join-channel sampling if that sampling now has
     * all it needs.
     */
    private void onChannelAudioStateNotify(MediaVideoMsg.ChannelAudioStateInfo channelAudioStateInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onChannelAudioStateNotify] channelAudioStateInfo.state = " + channelAudioStateInfo.state);
        notifyClients(IMediaClient.class, "onChannelMediaAudioStateNotify", channelAudioStateInfo);

        StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("AudioStateNotify", ""+channelAudioStateInfo.state);
        StatisticService.instance().get(JoinChannelEventSampling.class).checkEnd();
    }

    private void onMediaNoVideoInfo(MediaVideoMsg.NoVideoInfo noVideoInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onMediaNoVideoInfo] noVideoInfo.reason = " + noVideoInfo.reason);
        notifyClients(IMediaClient.class, "onChannelMediaNoVideoInfo", noVideoInfo);
    }

    /**
     * A null or empty list is ignored, leaving earlier info in place. Otherwise the per-app entry
     * is created on first use and its list replaced. Parsing also resets the portrait crop code
     * rate.
     */
    private void onVideoCodeRateNotify(MediaVideoMsg.VideoCodeRateInfo videoCodeRateInfo){
        MLog.info("MediaCore", "onVideoCodeRateNotify appid:" + videoCodeRateInfo.appid + ", codeRateList:" + videoCodeRateInfo.codeRateList);
        if(videoCodeRateInfo.codeRateList != null && videoCodeRateInfo.codeRateList.size() > 0){
            YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(videoCodeRateInfo.appid);
            if(codeRateInfo == null){
                codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = videoCodeRateInfo.appid;
                mVideoCodeRateInfoMap.put(videoCodeRateInfo.appid, codeRateInfo);
            }
            codeRateInfo.codeRateList = parseVideoCodeRateNotify(videoCodeRateInfo.codeRateList);

            notifyClients(IMediaClient.class, "onVideoCodeRateNotify", codeRateInfo);
            MLog.info("MediaCore", "onVideoCodeRateNotify codeRateInfo:" + codeRateInfo);
        }
    }

    /**
     * Returns null for a null or empty map, and the crop rate is then left unchanged. Otherwise
     * the crop rate is reset to -1, and a key whose value is 1 becomes the crop rate. Other
     * non-negative keys are listed in the map's iteration order, from which getNetAdjustChannelId
     * later picks index 0 or 1.
     */
    private List<Integer> parseVideoCodeRateNotify(Map<Integer, Integer> codeRateInfo){
        MLog.info("MediaCore", "parseVideoCodeRateNotify " + codeRateInfo);
        List<Integer> codeRateList = null;
        if(codeRateInfo != null && codeRateInfo.size() != 0){
            codeRateList = new ArrayList<>();
            mPortraitVideoCropCodeRate = -1;
            for (Integer codeRate : codeRateInfo.keySet()) {

                // Example: {0:0, 800:0, 1200:1} yields a list of 0 and 800 and a crop rate of
                // 1200. The crop rate is kept out of the list, so it is never offered as a normal
                // choice.
                if ((codeRateInfo.get(codeRate) == 1)) {
                    mPortraitVideoCropCodeRate = codeRate;
                } else {
                    if(codeRate >= 0){
                        codeRateList.add(codeRate);
                    }
                }
            }
        }
        return codeRateList;
    }

    /**
     * A successful change to the portrait crop rate is reported as a separate crop event and does
     * not touch the stored per-app info. All other results update that info and notify clients.
     */
    private void onVideoCodeRateChange(MediaVideoMsg.VideoCodeRateChange videoCodeRateChange){
        if(null != videoCodeRateChange){
            MLog.info("MediaCore", "onVideoCodeRateChange result:" +videoCodeRateChange.result + ", appid:" +
                    videoCodeRateChange.appid +", codeRate:" + videoCodeRateChange.codeRate);

            if (videoCodeRateChange.codeRate == mPortraitVideoCropCodeRate && videoCodeRateChange.result == 1) {
                MLog.info("MediaCore", "onVideoCodeRateChange portrait video crop code rate");
                YYVideoCodeRateInfo codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = videoCodeRateChange.appid;
                codeRateInfo.codeRate = videoCodeRateChange.codeRate;
                codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeSuccess;
                notifyClients(IMediaClient.class, "onVideoCropCodeRateChange", codeRateInfo);
                return;
            }

            YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(videoCodeRateChange.appid);
            if(codeRateInfo == null){
                codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = videoCodeRateChange.appid;
                mVideoCodeRateInfoMap.put(codeRateInfo.appId, codeRateInfo);
            }

            // On success the active rate becomes the new one. On failure the pending rate is set
            // back to the active rate, so clients showing the pending value return to the one
            // still in use.
            if(videoCodeRateChange.result == 1){
                codeRateInfo.codeRate = videoCodeRateChange.codeRate;
                codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeSuccess;
            }else {
                codeRateInfo.changingCodeRate = codeRateInfo.codeRate;
                codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeFail;
            }

            notifyClients(IMediaClient.class, "onVideoCodeRateChange", codeRateInfo);
            MLog.info("MediaCore", "onVideoCodeRateChange codeRateInfo:" + codeRateInfo);
        }
    }

    /**
     * Only logs, and only when the stream's frame rate exceeds the decode rate while in a channel.
     */
    private void onDecodeSlowNotify(MediaVideoMsg.DecodeSlowInfo decodeSlowInfo) {
        if (decodeSlowInfo.frameRate > decodeSlowInfo.decodeRate
                && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel){
            MLog.info(TAG, "onDecodeSlowNotify streamId:" + decodeSlowInfo.streamId + ", bitRate:" + decodeSlowInfo.bitRate
                    + ", frameRate:" + decodeSlowInfo.frameRate + ", decodeRate:" + decodeSlowInfo.decodeRate
                    + ", width:" + decodeSlowInfo.width + ", height:" + decodeSlowInfo.height);
        }
    }

    /**
     * Reports smooth or not smooth only while video is on, the channel has video and the user is
     * in a channel.
     */
    private void onVideoFrameLossNotify(MediaVideoMsg.VideoFrameLossInfo videoFrameLossInfo) {
        if (mediaState == MediaState.Start_Video && channelHasVideo()
                && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            // 实际播放帧数低于应播帧数的 40% 视为不流畅
            double min = videoFrameLossInfo.duration * videoFrameLossInfo.frameRate / 1000 * 0.4;
            // Example: duration 5000, frameRate 20 gives 5000 * 20 / 1000 * 0.4 = 40. A playCnt of
            // 30 is below 40, so clients receive false; 40 or more sends true.
            if (videoFrameLossInfo.playCnt < min) {
                MLog.info(TAG, "onVideoFrameLossNotify slow! min:" + min + ", streamId:" + videoFrameLossInfo.streamId
                        + ", duration:" + videoFrameLossInfo.duration + ", frameRate:" + videoFrameLossInfo.frameRate
                        + ", playCnt:" + videoFrameLossInfo.playCnt + ", netLossCnt:" + videoFrameLossInfo.netLossCnt
                        + ", discardCnt:" + videoFrameLossInfo.discardCnt);
                notifyClients(IMediaClient.class, "onVideoFrameLossNotify", videoFrameLossInfo, false);
            } else {
                notifyClients(IMediaClient.class, "onVideoFrameLossNotify", videoFrameLossInfo, true);
            }
        }
    }

    /**
     * Int key 103 is the key setExtraAnchorBroadcastData fills with the live video level on the
     * anchor side, so it is also sent as a separate quality notice.
     */
    private void onAnchorBroadcastData(MediaVideoMsg.AnchorBroadcastData anchorBroadcastData){
        notifyClients(IMediaClient.class, "onAnchorBroadcastData", anchorBroadcastData);

        if(anchorBroadcastData != null && anchorBroadcastData.intDatas != null && anchorBroadcastData.intDatas.containsKey(103)){
            notifyClients(IMediaClient.class, "onAnchorBroadcastLiveQualityNotify", anchorBroadcastData.intDatas.get(103));
        }
    }

    /**
     * Under hardware encoding, bitrate and fps come from setLiveVideoEncodeStat; otherwise the
     * SDK's measured values are used. The same loss and rtt values also feed the alternate-report
     * statistics.
     */
    private void onVideoUplinkLossRateNotify(MediaVideoMsg.VideoUplinkLossRateInfo videoUplinkLossRateInfo) {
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
        // Any state other than 0 marks the SDK not ready, so a pending startLiveWithRetry keeps
        // waiting.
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

    private void onVideoDecoderInfo(MediaVideoMsg.VideoDecoderInfo videoDecoderInfo) { // 解码器类型与当前视图不符时重建视图
        if (videoDecoderInfo != null) {
            MLog.info(TAG, "onVideoDecoderInfo streamId:" + videoDecoderInfo.streamId + ", userGroupId:" + videoDecoderInfo.userGroupId + ", type:" + videoDecoderInfo.type);
            for (YYVideoView videoView : videoList) {
                if (videoView != null && videoView.getStream() != null && videoView.getStream().streamId == videoDecoderInfo.streamId
                        && videoView.getExistingView() != null) {
                    YSpVideoView videoSurfaceView = videoView.getExistingView();
                    boolean shouldRecreate = false;
                    // Type 1 expects one of the two hardware view types and type 0 expects any
                    // other. Only a mismatch rebuilds the view: unlink, remove from the SDK,
                    // create a view of the new type, restore the scale mode, relink and add. Only
                    // views showing this stream id are checked.
                    if (videoDecoderInfo.type == 1 && videoSurfaceView.getViewType() != YSpVideoView.ViewType.SFHardView && videoSurfaceView.getViewType() != YSpVideoView.ViewType.TXHardView) {
                        shouldRecreate = true;
                    } else if (videoDecoderInfo.type == 0 && (videoSurfaceView.getViewType() == YSpVideoView.ViewType.SFHardView || videoSurfaceView.getViewType() == YSpVideoView.ViewType.TXHardView)) {
                        shouldRecreate = true;
                    }
                    MLog.info(TAG, "onVideoDecoderInfo shouldRecreate:" + shouldRecreate);
                    if (shouldRecreate) {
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
            // Only notices for this anchor's own uid and live app id pass. The bitrate is
            // multiplied by 1000 before sending, so 800 is sent as 800000.
            if (dynamicBitRateInfo.appid == mLiveAppId && dynamicBitRateInfo.uid == CoreManager.getAuthCore().getUserId()){
                notifyClients(IMediaClient.class, "onDynamicBitrateNotify", dynamicBitRateInfo.bitrate * 1000);
            }
        }
    }

    /**
     * Viewer and publisher stat reports go to the media statistic core unchanged.
     */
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

    /**
     * Forwarded only while video is on, the channel has video and the user is in a channel.
     */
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
            if (value != null && value == 1) {// 1 表示主播一直在丢包
                notifyClients(IMediaClient.class, "onMobileLivePublishLossNotify", lossNotifyInfo.uid, true);
            }
        }
    }

    private void onRequestIFrameInfo(MediaVideoMsg.RequestIFrameInfo requestIFrameInfo){
        MLog.info(TAG, "onRequestIFrameInfo");
        notifyClients(IMediaClient.class, "onMobileLiveRequestIFrameInfo");
    }

    /**
     * Width and height are updated in place on the matching entry, so later readers of streamList
     * see the decoded size. Each match sends its own notice with the whole list.
     */
    private void onDecodingVideoSizeChanged(MediaVideoMsg.VideoSizeInfo videoSizeInfo){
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

    /**
     * Channel timing stops on the first rendered frame. The client notice goes out before the
     * samplings end, and the try block confines any failure in the stopwatch or samplings to a log
     * line.
     */
    private void onFirstFrameRenderNotify(MediaVideoMsg.FirstFrameRenderNotify firstFrameRenderNotify){
        MLog.info(TAG, "onFirstFrameRenderNotify");
        ChannelTimeStatisticsUtil.instance().firstFrametimeOver();
        ChannelTimeStatisticsUtil.instance().stop();
        if (firstFrameRenderNotify != null) {
            notifyClients(IMediaClient.class, "onMediaVideoFirstFrameRenderNotify");
        }

        // The play-start split and all three load-cost samplings end together, closing timing that
        // started at subscribe, broadcast or swipe.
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

    /**
     * Metadata merges into every entry with the same stream id and group id, and each match
     * notifies clients with the full list.
     */
    private void onVideoMetaDataInfo(MediaVideoMsg.VideoMetaDataInfo info) {
        if (info != null) {
            MLog.info(TAG, "onVideoMetaDataInfo streamId:" + info.streamId + ", userGroupId:" + info.userGroupId + ", publishId:" + info.publishId + ", metaDatas:" + info.metaDatas);
            for (YYVideoStreamInfo streamInfo : streamList) {
                if (streamInfo != null && streamInfo.streamId == info.streamId && streamInfo.userGroupId == info.userGroupId) {
                    streamInfo.updateMetaData(info.metaDatas);
                    MLog.info(TAG, "onVideoMetaDataInfo updated streamInfo:" + streamInfo);
                    notifyClients(IMediaClient.class, "onVideoMetaDataInfoUpdate", streamInfo, streamList);
                }
            }
        }
    }

    /**
     * This flag decides which path several methods take: code-rate messages from the SDK,
     * broadcast-group changes, audience stream config, getVideoCodeRateInfo, setOnChangeCodeRate
     * and updateSdkLiveConfig. It starts true and destroy sets it back to true.
     */
    private void onVideoBroadCastGroupNotify(MediaVideoMsg.VideoBroadcastGroupInfo info) {
        MLog.info(TAG, "onVideoBroadCastGroupNotify appId:" + info.appId + ", isNewBroadCastGroup:" + info.isNewBroadCastGroup);
        mIsNewBroadCastGroup = (info.isNewBroadCastGroup == 1);
    }

    /**
     * Used only in new broadcast-group mode. It rebuilds the code-rate info from the new stream
     * config and, when allowed, chooses a line and broadcast on the user's behalf.
     */
    private void onAudienceStreamConfigInfo(MediaVideoMsg.AudienceStreamConfigInfo audienceStreamConfigInfo) {
        if (!mIsNewBroadCastGroup) {
            MLog.error(TAG, "onAudienceStreamConfigInfo ignore, mIsNewBroadCastGroup:false");
            return;
        }

        if(audienceStreamConfigInfo != null) {
            // Read before updateBroadCastGroupInfo, which may change what it returns.
            boolean isFirstReceiveBroadCastInfo = mBroadCastGroupManager.isFirstReceiveBroadCastInfo();
            // Clears entries for all app ids; only the current line's app id is filled again by
            // notifyBroadcastGroupCodeRateInfo below.
            mVideoCodeRateInfoMap.clear();
            MLog.info(TAG, "onAudienceStreamConfigInfo streamKeyToConfig size:" + FP.size(audienceStreamConfigInfo.streamKeyToConfig));
            mBroadCastGroupManager.updateBroadCastGroupInfo(audienceStreamConfigInfo);
            notifyBroadcastGroupCodeRateInfo(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId);

            // Automatic choice needs all of the following: no kept manual choice, not the user's
            // own live, and either a single-line setup or the first config received. Example: the
            // user picked a rate and that line and broadcast still exist, so nothing changes.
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

    /**
     * If the current line is gone, move to a round-chosen line when any exist. If it exists and
     * there are two or more lines, round-choose: landing on the current line picks a broadcast
     * within it, otherwise the line changes. With a single line, only a broadcast within it is
     * picked.
     */
    private void roundChooseMultiLine() {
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
        // Starting from -1 means no broadcast is changed unless the code-rate list gives a match.
        int currentChannelId = -1;
        int mappingChannelId = getMappingChannelId(currentLineAppId, currentChannelId);
        if (mappingChannelId > 0) {
            MLog.info(TAG, "onAudienceStreamConfigInfo currentChannelId:" + mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId + ", change to channelId:" + mappingChannelId);
            changeVideoBroadCastGroup(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId, mappingChannelId);
        } else {
            MLog.info(TAG, "onAudienceStreamConfigInfo not change to channelId:" + mappingChannelId
                    + ", isLoginUserMobileLive:" + CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive());
        }
    }

    /**
     * Looks up the app's code rates, picks one by network type and maps it to a broadcast id, then
     * applies the orientation mapping. Example: with no code-rate info, channelId stays at the
     * caller's -1, checkChannelIdOrientation returns it unchanged and the caller skips the change.
     */
    private int getMappingChannelId(int appId, int channelId) {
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

    /**
     * Builds synthetic code-rate messages from the broadcast table and feeds them to the normal
     * handlers. Every rate is entered with flag 0, so no crop rate is set, and equal rates
     * collapse into one key. The target is the rate of the current broadcast id, or -1 when none
     * matches.
     */
    private void notifyBroadcastGroupCodeRateInfo(int appId) {
        List<BroadCastToCodeRateInfo> codeRateInfoList = getChannelIdToVideoCodeRateMap();
        Map<Integer, Integer> codeRateInfo = new HashMap<Integer, Integer>();
        int targetCodeRate = -1;
        for (int i = 0; codeRateInfoList != null && i < codeRateInfoList.size(); i++) {
            // Example: broadcast 7 at 1200 and broadcast 8 at 800, with 8 current. The map becomes
            // {1200:0, 800:0}, the target is 800, and the app's entry ends with codeRate 800
            // marked ChangeSuccess.
            codeRateInfo.put(codeRateInfoList.get(i).codeRate, 0);
            if (codeRateInfoList.get(i).broadCastId == mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId) {
                targetCodeRate = codeRateInfoList.get(i).codeRate;
            }
        }
        MLog.info(TAG, "[onAudienceStreamConfigInfo] notifyBroadcastGroupCodeRateInfo, fake call " + "onVideoCodeRateNotify appId:" + appId + ", " + codeRateInfo);
        onVideoCodeRateNotify(new MediaVideoMsg.VideoCodeRateInfo(appId, codeRateInfo));

        MLog.info(TAG, "[onAudienceStreamConfigInfo] notifyBroadcastGroupCodeRateInfo appId:" + appId + ", channelId:" + mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId + ", codeRate:" + targetCodeRate + ", fake onVideoCodeRateChange");
        // The synthetic change always reports result 1, as if the SDK had confirmed the switch.
        onVideoCodeRateChange(new MediaVideoMsg.VideoCodeRateChange(appId, targetCodeRate, 1));
    }

    /**
     * Does nothing when the road id is already current. Otherwise the manager picks the best
     * broadcast on the new line for the current broadcast, and only a positive id is passed to the
     * SDK under the current line's app id.
     */
    @Override
    public void changeBroadCastRoadId(int roadId) {
        MLog.info("MediaCore", "changeBroadCastRoadId roadId:" + roadId);
        if (mBroadCastGroupManager.getVideoLineMsg().currentLineId == roadId) {
            MLog.info("MediaCore", "changeBroadCastRoadId failed");
            return;
        }
        int channelId = mBroadCastGroupManager.getMultiLineBestMappingChannelId(mBroadCastGroupManager.getVideoLineMsg().currentLineId, roadId,
                mBroadCastGroupManager.getVideoLineMsg().currentBroadCastId);
        if (channelId > 0) {
            changeVideoBroadCastGroup(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId, channelId);
        }
    }

    /**
     * True unless the user changed the code rate and the current line and broadcast both still
     * exist.
     */
    private boolean needAutoChangeChannelId() {
        return !mHasUserChangedCodeRate || !mBroadCastGroupManager.isCurrentLineAndBoradCastExist();
    }

    /**
     * Returns -1 for an empty or null list. Otherwise it uses index 0, or index 1 on Wi-Fi when
     * the list has at least two entries, and maps that rate to a broadcast id.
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
            // Example: the list is [600, 1200]. Wi-Fi picks 1200 and mobile data picks 600; a
            // single-entry list always uses its only rate.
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
     * For a non-negative id, when orientation broadcast groups are available and don't conflict,
     * the id is swapped for its same-index counterpart in the current orientation's table. An id
     * not found in the other table is kept as it is.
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
        // Negative app or channel ids are rejected. A positive channel id must differ from the
        // current broadcast, while channel id 0 passes this test regardless. The return value
        // tells callers whether the SDK was asked to switch.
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
        // The mode changes even when the list is empty, so streams that arrive later are started
        // by onVideoStreamArrive.
        mediaState = MediaState.Start_Video;
        if (streamList != null && streamList.size() > 0) {
            for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
                if (!videoStateMap.containsKey(stream.streamId)) {
                    videoStateMap.put(stream.streamId, YYVideoView.VideoState.Video_Loading);
                    MLog.info("MediaCore", "startVideo: videoStateMap Video_Loading");
                }
            }
            // Streams without a state get Loading before bindVideo, because bindVideo skips
            // streams with no state entry. Views are bound before the SDK start calls.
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
        // With the state map cleared, the next bindVideo releases every view. Streams stay in the
        // list, so startVideo can restart them later.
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

    /**
     * Same steps as stopVideo, but the mode is Auto_Stop_Video and join sampling is not cancelled.
     * onVideoStreamArrive treats both stopped modes alike.
     */
    @Override
    public void autoStopVideo() {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
            return;
        }
        MLog.info("MediaCore", "autoStopVideo: mediaState = " + mediaState +
                " HasVideo = " + channelHasVideo());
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
            if (videoList.size() > 0) {
                unsubscribeVideo();
            }

            // Views are appended in argument order, and view i then shows stream i after
            // bindVideo.
            Collections.addAll(videoList, videos);

            if (videoList.size() > 0) {
                // Only the first view gets its native view up front, preset with the decoder
                // center and added to the SDK. bindVideoWithStream reuses it while it is still a
                // child of that view, and creates views for the others as they bind.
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
            // An invalid argument is only logged; views already added stay subscribed.
            MLog.error(this, e);
        }
    }

    /**
     * Cancels the pending load timings, releases each view's stream link and empties the list.
     * Views not bound to a stream are dropped without other changes.
     */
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

    /**
     * Acts only on views bound to a stream. The native view is detached from its listener,
     * unlinked, removed from the SDK, paused and released, in that order. The view is then reset
     * to no stream and Video_NULL.
     */
    private void releaseVideoWithStream(YYVideoView view) {
        MLog.info("MediaCore", "releaseVideoWithStream v:" + videoList.indexOf(view));
        if (view != null && view.getStream() != null) {
            VideoDecoderCenter.UnSetVideoView();
            MLog.info("MediaCore", "releaseVideoWithStream streamId:" + view.getStream().streamId + ", userGroupId:" + view.getStream().userGroupId);
            YSpVideoView video = view.getExistingView();
            if (video != null) {
                //先解link数据
                video.setPlayListner(null);
                video.unLinkFromStream(view.getStream().userGroupId, view.getStream().streamId);
                mediaVideo.removeSpVideoView(video);
                video.onPause();
                video.release();
            }
            // Removing all children means containView fails on the next bind, so
            // bindVideoWithStream creates a fresh native view.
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
            // The existing native view is reused only if it is still a child of this view;
            // otherwise a new one is created and registered with the SDK.
            if (video == null || !(video instanceof YSpVideoView) || !containView(view, video)) {
                video = view.clearAndCreateNewView();
                mediaVideo.addSpVideoView(video);
            }

            if (view.getVideoScaleMode() != null) {
                video.setScaleMode(view.getVideoScaleMode());
            }
            video.linkToStream(streamInfo.userGroupId, streamInfo.streamId);
            view.setStream(streamInfo);
            // The state comes from the map and the code-rate info from the app id in the low 32
            // bits of the group id. Either lookup may return null.
            view.setVideoState(videoStateMap.get(streamInfo.streamId));
            view.setVideoCodeRateInfo(mVideoCodeRateInfoMap.get(groupIdToAppId(streamInfo.userGroupId)));
        }
    }

    /**
     * Compares only direct children of the view, using equals.
     */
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
     * Pairs view i with stream i. A view keeps its binding only if it shows the same stream id, is
     * not Video_NULL and the state map still has that id; then only its state is refreshed. Other
     * views are released and rebound if their stream has a state.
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
                // Example: views [V0, V1], streams [A] with a state recorded. V0 keeps or binds A.
                // V1 has no stream at its index and is released.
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
     * Relinks every bound view to the stream it already shows, without releasing it first. The
     * native view is still a child, so it is relinked in place.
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
        mBroadCastGroupManager.release();
        for (YYVideoView videoView : videoList) {
            releaseVideoWithStream(videoView);
        }

        videoStateMap.clear();
        // Clients are told before the SDK stop calls and before the list is cleared, so they still
        // see the streams.
        if (streamList.size() > 0) {
            CoreManager.notifyClients(IMediaClient.class, "onActiveStopVideoStream", streamList, streamList, mediaState);
        }

        for (MediaVideoMsg.VideoStreamInfo stream : streamList) {
            mediaVideo.stopVideo(stream.userGroupId, stream.streamId);
        }

        streamList.clear();
        mHasVideo = 0;
        mHasVideoMap.clear();
        mediaState = MediaState.Start_Video;
        mVideoCodeRateInfoMap.clear();
        mIsNewBroadCastGroup = true;
        mHasUserChangedCodeRate = false;
        isMediaSdkReady = false;
        isLivePreviewStartSuccess = false;
        mPortraitVideoCropCodeRate = -1;
        // Removing all callbacks also cancels the pending has-video notice, the empty-stream
        // check, live retries and sound-effect continuation. videoList is kept, so views stay
        // subscribed for the next channel.
        safeMediaCoreDispatchHandler.removeCallbacksAndMessages(null);
        multiMicChannelIdToVideoCodeRateMap.clear();

        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        if (null != mMobileLiveTranscodingInfo) {
            mMobileLiveTranscodingInfo = null;
        }
        mLastNotifyBrokenLineId = -1;
    }

    /**
     * Runs only when not in a channel. It clears the stream list and state map directly, with no
     * SDK stop calls and no client notices.
     */
    @Override
    public void checkAndClearIllegal() {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) {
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

    /**
     * Returns the internal list itself, so callers see later changes and any change they make
     * affects binding.
     */
    @Override
    public List<YYVideoStreamInfo> getStreamList() {
        return streamList;
    }

    @Override
    public int getStreamListSize() {
        return streamList == null ? 0 : streamList.size();
    }

    /**
     * Prefers the first flag-0 stream, then the first stream of any flag; returns 0 for an empty
     * list.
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

    @Override
    public long getVideoStreamSecUid() { // uid of the last stream that does not belong to the current top mic
        // Views are searched first, from last to first. Then flag-1 streams, then any stream. Each
        // search needs at least two views or two streams and skips uid 0 and the current top mic.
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
     * The unsigned shift keeps the upper 32 bits, so the result is never negative. Example: stream
     * id 0x0000000700000003 gives uid 7.
     */
    private long streamIdToUid(long streamId) {
        return streamId >>> 32;
    }

    /**
     * Keeps the low 32 bits as an int. Example: group 0x0000000500003AA5 gives app id 15013; low
     * bits at or above 2^31 come out negative.
     */
    private int groupIdToAppId(long groupId) {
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

    /**
     * Prefers flag 0, then flag 1; streams with other flags are skipped. 0 when nothing matches,
     * which getVideoAppId turns into app id 0.
     */
    private long getVideoGroupId() {
        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                if (streamList.get(i) != null && streamList.get(i).streamFlag == 0) {
                    return streamList.get(i).userGroupId;
                }
            }
        }

        if (streamList != null) {
            for (int i = 0; i < streamList.size(); i++) {
                if (streamList.get(i) != null && streamList.get(i).streamFlag == 1) {
                    return streamList.get(i).userGroupId;
                }
            }
        }
        return 0;
    }

    /**
     * 离开频道
     */
    @Override
    public void leave() {
        // Only has-video state is cleared before the SDK leaves. The stream list and views stay
        // until destroy.
        mHasVideo = 0;
        mHasVideoMap.clear();
        mediaVideo.leave();
    }

    /**
     * 打开麦克风.
     */
    @Override
    public void openMic(boolean hasHighBit) {
        // hasHighBit picks the other codec value for key 105, which is written before the mic
        // opens.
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

    /**
     * updateSdkLiveConfig uses it to widen int channel ids into the long keys the SDK map takes.
     */
    private long toUnsignedLong(int x) {
        return IntToLongUtil.toUnsignedLong(x);
    }

    /**
     * 设置硬解.
     */
    @Override
    public void setHardwareDecode(boolean hardwareDecode) {
        // The codec config runs before key 302 is written. Clients are notified whatever the
        // previous value was.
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

    /**
     * Wraps the single pair in a map and uses the same setConfigs call as the map form below.
     */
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
        // Three sources in order. In new mode, the entry for the manager's current app id. Then
        // the first view's info if that view is not Video_NULL. Then the entry for the leading
        // stream's app id. May return null.
        YYVideoCodeRateInfo videoCodeRateInfo;
        if (mIsNewBroadCastGroup) {
            videoCodeRateInfo = mVideoCodeRateInfoMap.get(mBroadCastGroupManager.getVideoLineMsg().currentAppId);
            if (videoCodeRateInfo != null) {
                return videoCodeRateInfo;
            }
        }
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

    /**
     * Ignored outside a channel. The request targets the current line's app id.
     */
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

    /**
     * Preferences are saved even when setOnChangeCodeRate returns early for the same rate.
     * Example: choosing 0 on Wi-Fi stores 0 for Wi-Fi and 800 for mobile data. Choosing 1200 on
     * mobile data stores 1200 for both.
     */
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

        // Skips a rate equal to the recorded one for this app id. In new mode it switches
        // broadcast group. In old mode it stops and releases each matching view's stream and asks
        // the SDK for the new rate.
        if (channelState == ChannelState.No_Channel) {
            MLog.info("MediaCore", "setOnChangeCodeRate ChannelState is No_Channel");
            return;
        }

        // getVideoCodeRateInfo() may return null when no info is recorded for the current app id,
        // in which case the request is never treated as the same code rate.
        YYVideoCodeRateInfo currentCodeRateInfo = getVideoCodeRateInfo();
        if (currentCodeRateInfo != null && currentCodeRateInfo.appId == appId && currentCodeRateInfo.codeRate == codeRate) {
            MLog.info("MediaCore", "setOnChangeCodeRate is same codeRate = " + codeRate);
            return;
        }

        MLog.info("MediaCore", "setOnChangeCodeRate is start codeRate = " + codeRate + " mIsNewBroadCastGroup = " + mIsNewBroadCastGroup);

        if (mIsNewBroadCastGroup) {
            // getChannelIdFromVideoCodeRate returns -1 for an unknown rate, and
            // changeVideoBroadCastGroup then refuses, so only the error is logged.
            int channelId = getChannelIdFromVideoCodeRate(codeRate);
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
                // Once set, onAudienceStreamConfigInfo stops choosing broadcasts automatically
                // while the current line and broadcast exist; destroy clears it.
                mHasUserChangedCodeRate = true;
            } else {
                MLog.error("MediaCore", "setOnChangeCodeRate error! no VideoBroadCastGroup for appId:" + appId);
            }
        } else {
            // Streams are removed from streamList while looping over videoList, so the list being
            // iterated is not changed.
            for (YYVideoView videoView : videoList) {
                YYVideoStreamInfo stream = videoView.getStream();
                if (stream != null) {
                    if (appId == groupIdToAppId(stream.userGroupId)) {
                        List<YYVideoStreamInfo> stopList = new LinkedList<>();
                        stopList.add(stream);
                        CoreManager.notifyClients(IMediaClient.class, "onActiveStopVideoStream", stopList, streamList, mediaState);
                        mediaVideo.stopVideo(stream.userGroupId, stream.streamId);
                        releaseVideoWithStream(videoView);
                        MLog.info("MediaCore", "setOnChangeCodeRate stopVideo stream.userGroupId = " + stream.userGroupId + " stream.streamId = " + stream.streamId);
                        YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(appId);
                        if (codeRateInfo == null) {
                            codeRateInfo = new YYVideoCodeRateInfo();
                            mVideoCodeRateInfoMap.put(appId, codeRateInfo);
                            codeRateInfo.appId = appId;
                        }
                        codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.Changing;
                        codeRateInfo.changingCodeRate = codeRate;
                        videoView.setVideoCodeRateInfo(codeRateInfo);
                        videoView.setVideoState(YYVideoView.VideoState.Video_Loading);
                        streamList.remove(stream);
                        videoStateMap.remove(Long.valueOf(stream.streamId));
                        MLog.info("MediaCore", "setOnChangeCodeRate codeRateInfo:" + codeRateInfo);
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(), null, 3, CoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId(), stream.streamId);
                        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
                    }
                }
            }
            // Video is forced on, so the stream the SDK sends at the new rate is started by
            // onVideoStreamArrive.
            mediaState = MediaState.Start_Video;
            mediaVideo.changeCodeRate(codeRate, appId);
        }
        StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
    }

    @Override
    public void onPause() {
        MLog.info("MediaCore", "onPause");
    }

    /**
     * Resume tells the SDK the app is in the foreground; pause and stop only log.
     */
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

    /**
     * On moving to Wi-Fi in a channel, a multi-rate channel currently at rate 0 stores 800 as the
     * mobile-data rate, the same rule changeCodeRateChannelCore applies.
     */
    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previous, IConnectivityCore.ConnectivityState current) {
        if (current == IConnectivityCore.ConnectivityState.ConnectedViaWifi && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            YYVideoCodeRateInfo videoCodeRateInfo = getVideoCodeRateInfo();
            MLog.debug("MediaCore", "onConnectivityChange " + previous + " -> " + current + ", info:" + videoCodeRateInfo);
            if (videoCodeRateInfo != null && videoCodeRateInfo.isMultiCodeRate() && videoCodeRateInfo.codeRate == 0) {
                CommonPref.instance().putInt("pref_last_code_rate_traffic", 800);
            }
        }
    }

    /**
     * The argument is used as a view index. Returns null when the index is out of range or that
     * view has no native view.
     */
    @Override
    public Bitmap getVideoScreenshot(int codec) {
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
        // The preview is held weakly, so it may have been collected, and null is returned then as
        // well.
        if (mVideoPreview != null) {
            VideoPreview preview = mVideoPreview.get();
            if (preview != null) {
                return preview.getPreviewScreenshot();
            }
        }
        return null;
    }

    /**
     * Switches the app id and both channel tables as a set; the tables are the same array objects
     * filled in the initializer.
     */
    @Override
    public void setMobileLiveTestEnv(boolean isTest) {
        MLog.info("MediaCore", "setMobileLiveTestEnv " + isTest);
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

    /**
     * Checks run in order: API level 18, GLES 2.0, root, then an encoder crash test and H.264
     * support. The first failure marks the encoder unavailable. The result is saved for the next
     * construction, which reads it before this probe runs again.
     */
    private void initHardwareEncoderLive() {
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

        isHardwareEncoderLiveInited = true;
        CommonPref.instance().putBoolean("pref_is_hardware_encoder_available", isHardwareEncoderLiveAvailable);
        MLog.info("MediaCore", "initHardwareEncoderLive " + isHardwareEncoderLiveAvailable + ", default:" + isHardwareEncoderLiveDefaultEnable);
    }

    @Override
    public boolean isHardwareEncoderLiveAvailable() {
        return isHardwareEncoderLiveAvailable;
    }

    /**
     * Only stores the preference; a running live keeps its encoder until it restarts.
     */
    @Override
    public void setHardwareEncoderLive(boolean enable) {
        CommonPref.instance().putBoolean("pref_enable_hardware_encoder_live", enable);
    }

    /**
     * Both the probe result and the user preference must be true.
     */
    @Override
    public boolean getHardwareEncoderLive() {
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

    /**
     * Rebuilds only when forced or when the stored level changed. Sizes come from transcoding info
     * under isLianmai, else from a table per level that MediaEncodeUtils may override. Then follow
     * the encoder, media configs, per-channel metadata and play-code metadata.
     */
    private LiveConfig getCurrentLiveConfig(boolean forceUpdate) {
        int level = getLiveVideoQuality();
        //拥有有效的配置了, 就跳过
        if (forceUpdate || mLiveConfig.videoLevel != level) {
            boolean isHardwareEncode = getHardwareEncoderLive();
            mLiveConfig.isHardwareEncode = isHardwareEncode;
            mLiveConfig.videoLevel = level;
            // The camera capture size is fixed at 1280x720, turned to match orientation, whatever
            // the encode size.
            if (mLiveConfig.isLandscape) {
                mLiveConfig.cameraHeight = 720;
                mLiveConfig.cameraWidth = 1280;
            } else {
                mLiveConfig.cameraHeight = 1280;
                mLiveConfig.cameraWidth = 720;
            }

            boolean isSecondMicer = mLiveConfig.streamFlag1;
            // Type 3 asks for mic entry "0" when isLianmai. This call also fills a missing
            // transcoding answer with the built-in reply.
            MobileLiveTranscodeInfo mobileLiveTranscodeInfo = getLevelMobileLiveTranscodeInfo(3, mLiveConfig.videoLevel, true, isSecondMicer);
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
                    // Landscape swaps width and height, and hardware encoding raises fps from 15
                    // to 24. Example: level 2, portrait, software gives 544x960 at 15 fps and
                    // bitrate 1200.
                    case 1:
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
                // A valid config from MediaEncodeUtils replaces the table values, again swapping
                // for landscape. Example: config 544x960 becomes 960x544 in landscape.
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
            // Runs after the size is chosen, so the encoder choice and metadata key 46 reflect the
            // current transcoding info.
            setEncoderConfig();
            // The same video bitrate is written to three config keys, which updateSdkLiveConfig
            // sends to the SDK.
            mLiveConfig.mediaConfigs.put(312, mLiveConfig.videoBitRate);
            mLiveConfig.mediaConfigs.put(311, mLiveConfig.videoBitRate);
            mLiveConfig.mediaConfigs.put(313, mLiveConfig.videoBitRate);
            mLiveConfig.mediaConfigs.put(314, 1);
            mLiveConfig.mediaConfigs.put(335, 1);

            // Per-channel maps are copied from sdkMetaData as it stands at this point.
            mLiveConfig.channelIdToMetaDatas = getChannelMetaData(mLiveConfig);

            mLiveConfig.sdkMetaData.put((byte) 80, level);
            mLiveConfig.sdkMetaData.put((byte) 81, 0);

            //业务自定义值
            setVideoPlayCodeMetaData(mLiveConfig);
        }
        return mLiveConfig;
    }

    /**
     * Defaults: portrait gives codes 1, 1, 0 and landscape 0, 0, 1. A non-empty stream meta string
     * is parsed as a number: its tens digit replaces vcode and its units digit replaces sw, while
     * hcode keeps its default.
     */
    private void setVideoPlayCodeMetaData(LiveConfig liveConfig) {
        boolean isVertical = liveConfig.isLandscape ? false : true;

        int hcode = isVertical ? 1 : 0;
        int vcode = isVertical ? 1 : 0;
        int sw = isVertical ? 0 : 1;
        String code = null;
        if (isVertical)
            code = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().verticalStreamMeta;
        else
            code = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().horizontalStreamMeta;

        // Example: "10" gives vcode 1 and sw 0. "01" parses to 1, giving vcode 0 and sw 1.
        if (code != null && code.length() > 0) {
            int mLen = StringUtils.safeParseInt(code);
            int cDigit = (mLen / 10) % 10; // 十位
            int uDigit = mLen % 10; // 个位

            vcode = cDigit;
            sw = uDigit;
        }
        liveConfig.sdkMetaData.put((byte) 102, hcode);
        liveConfig.sdkMetaData.put((byte) 103, vcode);
        liveConfig.sdkMetaData.put((byte) 104, sw);
        MLog.info("MediaCore", "setVideoPlayCodeMetaData meta:" + hcode + vcode + sw);
    }

	/**
	 * A debug preference can force a fixed encoder string. Otherwise, transcoding info sets the
	 * encoder, and without encodeInfo it falls back to hardware H.264 with empty params. Without
	 * transcoding info the encoder stays as it was.
	 */
	private void setEncoderConfig() {
        if (BasicConfig.getInstance().isDebuggable() && CommonPref.instance().getBoolean("PREF_FORBID_SERVER_ENCODER_TYPE", false)) {
            mLiveConfig.setEncoder(Env.instance().getMobileLiveVideoEncoderType(), "preset=yyveryfast:bframes=2:b-pyramid=none:threads=2:sliced-threads=0:" +
                    "rc-lookahead=0:sync-lookahead=1:mbtree=0:force-cfr=1:b-adapt=0:keyint=75:min-keyint=75:");
        } else {
            if (mMobileLiveTranscodingInfo != null) {
                MLog.info("MediaCore", "setEncoderConfig get " + mMobileLiveTranscodingInfo.encodeInfo);
                if (mMobileLiveTranscodingInfo.encodeInfo != null) {
                    mLiveConfig.setEncoder(mMobileLiveTranscodingInfo.encodeInfo.encodeId, mMobileLiveTranscodingInfo.encodeInfo.param);
                } else {
                    mLiveConfig.setEncoder(VideoEncoderType.HARD_ENCODER_H264, "");
                }
                // Hardware H.265 drops to H.264 on devices that don't report H.265 support.
                if (mLiveConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265 && VideoEncoderCore.getSupportH265() != VideoEncoderCore.Support.SUPPORTED) {
                    mLiveConfig.setEncoder(VideoEncoderType.HARD_ENCODER_H264, "");
                    MLog.info("MediaCore", "setEncoderConfig config hw-h265, but not support! reset to hw-h264!");
                }

                mLiveConfig.setBeautyParam(mMobileLiveTranscodingInfo.beautyParam);
                CoreManager.getCore(IMobileLiveFilterCore.class).useNewBeautyFilter(mLiveConfig.useSdkNewBeauty, mLiveConfig.beautyParam);

            }
        }

        // Under isLianmai, H.265 becomes H.264 while keeping the encoder params.
        if (mLiveConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265 && mLiveConfig.isLianmai) {
            mLiveConfig.setEncoder(VideoEncoderType.HARD_ENCODER_H264, mLiveConfig.encoderParams);
            MLog.info(this, "setEncoderConfig switch hw-h265 to hw-h264 for lianmai");
        }

        // Metadata key 46 is 1 only for hardware H.265.
        if (mLiveConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265) {
            mLiveConfig.sdkMetaData.put((byte) 46, 1);
        } else {
            mLiveConfig.sdkMetaData.put((byte) 46, 0);
        }


	}

    /**
     * Returns true only when a flag changed, after a forced rebuild. Callers still need
     * updateSdkLiveConfig to send the result to the SDK.
     */
    @Override
    public boolean setLiveConfig(boolean isLianmai, boolean streamFlag1) {
        MLog.info("MediaCore", "setLiveConfig, isLianmai:" + isLianmai + ", streamFlag1:" + streamFlag1);
        boolean change = false;
        if (isLianmai != mLiveConfig.isLianmai || streamFlag1 != mLiveConfig.streamFlag1) {
            mLiveConfig.isLianmai = isLianmai;
            mLiveConfig.streamFlag1 = streamFlag1;

            getCurrentLiveConfig(true);
            change = true;
        }
		return change;
	}

	/**
	 * Sends the metadata first, then per-channel metadata in new mode only, then the media
	 * configs.
	 */
	@Override
	public void updateSdkLiveConfig() {
        MLog.info("MediaCore", "updateSdkLiveConfig mIsNewBroadCastGroup:" + mIsNewBroadCastGroup + ", sdkMetaData:" +
                    mLiveConfig.sdkMetaData + ", channelIdToMetaDatas:" + (mLiveConfig.channelIdToMetaDatas == null? "" : mLiveConfig.channelIdToMetaDatas.keySet()));
        mediaVideo.setExtraMetaData(mLiveConfig.sdkMetaData);
		if (mIsNewBroadCastGroup) {
            Map<Long, MediaInvoke.ChannelMetaData> tmpMap = new HashMap<>();
            // Channel ids become unsigned longs for the SDK's keys; a null key stays null.
            for (Integer key : mLiveConfig.channelIdToMetaDatas.keySet()) {
                tmpMap.put(key != null ? Long.valueOf(toUnsignedLong(key)) : null, mLiveConfig.channelIdToMetaDatas.get(key));
            }
            mediaVideo.setChannelMetaData(mLiveAppId, tmpMap);
		}

        setMediaConfig(mLiveConfig.mediaConfigs);
	}

    /**
     * -1 for a null table or an id not in it.
     */
    private int getBroadCastGroupIndex(int[] broadCastGroup, int broadCastId) {
        if(broadCastGroup != null) {
            for (int i = 0; i < broadCastGroup.length; i++) {
                if (broadCastId == broadCastGroup[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

	// 获取广播号和码率的关系
	private List<BroadCastToCodeRateInfo> getChannelIdToVideoCodeRateMap() {
    	// New mode uses the current line's table; old mode always reads the landscape list.
    	if (mIsNewBroadCastGroup) {
    		return mBroadCastGroupManager.getVideoLineMsg().getCurrentVideoCodeRateMap();
    	} else {
    		return mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList;
    	}
    }

	
	private int getVideoCodeRateFromChannelId(int broadCastId) {
		List<BroadCastToCodeRateInfo> list = getChannelIdToVideoCodeRateMap();
		if (list != null && list.size() > 0) {
			for(BroadCastToCodeRateInfo info : list) {
				if (info.broadCastId == broadCastId)
					return info.codeRate;
			}
		}
		return -1;
	}

	
	/**
	 * The first entry with the rate wins. Example: entries (7, 1200) and (8, 800) map 800 to 8; an
	 * unknown rate gives -1.
	 */
	private int getChannelIdFromVideoCodeRate(int codeRate) {
		List<BroadCastToCodeRateInfo> list = getChannelIdToVideoCodeRateMap();
		if (list != null && list.size() > 0) {
			for(int i = 0; i < list.size(); i++) {
				if (list.get(i).codeRate== codeRate)
					return list.get(i).broadCastId;
			}
		}
		return -1;
	}

    /**
     * Builds the SDK's per-channel metadata from the live config. Index 0 of the horizontal table
     * always gets the original stream with transcode rate 0. The vertical index 0 copies it when
     * allowed, and indexes 1 and 2 get tier 2 and tier 1 transcoding.
     */
    private Map<Integer, MediaInvoke.ChannelMetaData> getChannelMetaData(LiveConfig liveConfig) {
        Map<Integer, MediaInvoke.ChannelMetaData> channelMetaDataMap = new HashMap<>();
        int videoLevel = liveConfig.videoLevel;
        if(liveConfig.streamFlag1) {
            MLog.info("MediaCore", "getChannelMetaData channelIdMap:" + mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList
            + ", portraitChannelIdMap:" + mBroadCastGroupManager.getVideoLineMsg().verticalCodeRateMsg.codeRateList);
            FP.size(mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList);
        }

        // 原画的码率控制，原画和转码
        MediaInvoke.ChannelMetaData yuanhua = new MediaInvoke.ChannelMetaData();
        yuanhua.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
        yuanhua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_CODE_RATE, 0);
        yuanhua.channelMetaData.put((byte) 81, 0);
        channelMetaDataMap.put(mHorizontalChannelIds[0], yuanhua);

        // When streamFlag1 is false every channel is added; otherwise only ids stored by
        // recordMultiMicchannelIds.
        if (isMultiMicNeedToAddTheChannelId(liveConfig, mVerticalChannelIds[0], multiMicChannelIdToVideoCodeRateMap)) {
            MediaInvoke.ChannelMetaData yuanhua2 = new MediaInvoke.ChannelMetaData();
            yuanhua2.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
            yuanhua2.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_COPY_STREAM_FROM_CHANNEL, mHorizontalChannelIds[0]);
            yuanhua2.channelMetaData.put((byte) 81, 1);
            channelMetaDataMap.put(mVerticalChannelIds[0], yuanhua2);
        }

        //other trans code
        addChannelMetaData(liveConfig, channelMetaDataMap, 2,
                isMultiMicNeedToAddTheChannelId(liveConfig, mHorizontalChannelIds[1], multiMicChannelIdToVideoCodeRateMap) ? mHorizontalChannelIds[1] : 0,
                isMultiMicNeedToAddTheChannelId(liveConfig, mVerticalChannelIds[1], multiMicChannelIdToVideoCodeRateMap) ? mVerticalChannelIds[1] : 0);

        // A channel that isn't allowed is passed as 0, which addChannelMetaData skips, and a
        // skipped main channel also skips its copy.
        addChannelMetaData(liveConfig, channelMetaDataMap, 1,
                isMultiMicNeedToAddTheChannelId(liveConfig, mHorizontalChannelIds[2], multiMicChannelIdToVideoCodeRateMap) ? mHorizontalChannelIds[2] : 0,
                isMultiMicNeedToAddTheChannelId(liveConfig, mVerticalChannelIds[2], multiMicChannelIdToVideoCodeRateMap) ? mVerticalChannelIds[2] : 0);

        return channelMetaDataMap;
    }

    /**
     * Adds nothing when no transcode entry exists for the level or the channel id is 0. The copy
     * channel points at the main one through the copy-stream key.
     */
    private void addChannelMetaData(LiveConfig liveConfig, Map<Integer, MediaInvoke.ChannelMetaData> channelMetaDataMap,
                                         int level, int channelId, int channelCopy) {
        MobileLiveTranscodeInfo mobileLiveTranscodeInfo = getLevelMobileLiveTranscodeInfo(level, liveConfig.videoLevel, liveConfig.isLianmai, liveConfig.streamFlag1);
        if (mobileLiveTranscodeInfo != null) {
            if (channelId > 0) {
                MediaInvoke.ChannelMetaData zhuanghua = new MediaInvoke.ChannelMetaData();
                zhuanghua.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_CODE_RATE, mobileLiveTranscodeInfo.bitrate * 1000);
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_FRAME_RATE, mobileLiveTranscodeInfo.framerate);
                // Bitrate is scaled by 1000, and the resolution packs width in the upper 16 bits.
                // Example: 640x368 at 600 gives resolution 41943408 and rate 600000.
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_RESOLUTION, (mobileLiveTranscodeInfo.width << 16) + mobileLiveTranscodeInfo.height);
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_CROP, 0);
                zhuanghua.channelMetaData.put((byte) 81, 0);
                zhuanghua.channelMetaData.put((byte) 46, 0);
                channelMetaDataMap.put(channelId, zhuanghua);

                if (channelCopy > 0) {
                    MediaInvoke.ChannelMetaData zhuanghua2 = new MediaInvoke.ChannelMetaData();
                    zhuanghua2.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
                    zhuanghua2.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_COPY_STREAM_FROM_CHANNEL, channelId);
                    zhuanghua2.channelMetaData.put((byte) 81, 1);
                    zhuanghua2.channelMetaData.put((byte) 46, 0);
                    channelMetaDataMap.put(channelCopy, zhuanghua2);
                }
            }
        }
    }

    /**
     * Always true when streamFlag1 is false; otherwise only for listed ids.
     */
    private boolean isMultiMicNeedToAddTheChannelId(LiveConfig liveConfig, int channelId, List<Integer> multiMicChannelIdToVideoCodeRateMap){
        return (!liveConfig.streamFlag1) ||  multiMicChannelIdToVideoCodeRateMap.contains(Integer.valueOf(channelId));
    }

	/**
	 * Used only when no transcoding answer is set. The built-in reply depends on the second-mic
	 * flag, then on level and orientation; levels outside 1 to 3 leave the message empty.
	 */
	private void checkHasTranCode(int livelevel, boolean isSecondMicer) {
		if (mMobileLiveTranscodingInfo == null) {
			String msg = "";
			if (isSecondMicer) {
				msg  = "{\"code\":200,\"data\":{\"mic\":{\"0\":{\"bitrate\":600,\"broadnum\":1,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"model\":0,\"width\":320},\"1\":{\"bitrate\":200,\"broadnum\":2,\"framerate\":24,\"height\":368,\"minBitrate\":200,\"model\":1,\"width\":240},\"2\":{\"bitrate\":200,\"broadnum\":2,\"framerate\":24,\"height\":368,\"minBitrate\":200,\"model\":1,\"width\":240}},\"playcode\":{\"hcode\":\"11\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
			} else {
				switch (livelevel) {
				case 2:
					if (mLiveConfig.isLandscape) {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					} else {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					}
					break;
				case 3:
					if (mLiveConfig.isLandscape) {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":0,\"width\":1280},\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480},\"1\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					} else {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":1280,\"width\":720},\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480},\"1\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					}
					break;
				case 1:
					if (mLiveConfig.isLandscape) {
						msg = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";
					} else {
						msg = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";
					}
					break;
				}

			}
			// The parsed reply stays in use until setMobileLiveTranscodingInfo, a quality change
			// or destroy replaces or clears it.
			mMobileLiveTranscodingInfo = MobileLiveTranscodingRsp.parseMsg(msg, false);
            MLog.info("MediaCore", "checkHasTranCode level=" + livelevel);
		}
	}

	/**
	 * The type picks the list and index. Type 1 uses mic "1" or "2" under isLianMai, else code
	 * "2". Type 2 uses mic "1" under isLianMai unless isH265LianMai, else code "1". Type 3 uses
	 * mic "0" only under isLianMai.
	 */
	private MobileLiveTranscodeInfo getLevelMobileLiveTranscodeInfo(int type, int livelevel, boolean isLianMai, boolean isSecondMic) {
		checkHasTranCode(livelevel, isSecondMic);
		MobileLiveTranscodeInfo info = null;
		switch (type) {
		case 1:
			if (isLianMai) {
				if (isSecondMic) {
					info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "1");
				} else {
					info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "2");
				}
			} else {
				info = getTransCodeConfig(mMobileLiveTranscodingInfo.transCodeInfos, "2");
			}
			break;
		// Example: type 2 with isLianMai true and isH265LianMai false returns the mic entry with
		// index "1".
		case 2:
            if (isLianMai && !isH265LianMai()) {
                info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "1");
			} else {
				info = getTransCodeConfig(mMobileLiveTranscodingInfo.transCodeInfos, "1");
			}
			break;
		case 3:
            if (isLianMai) {
				info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "0");
				break;
			}
			// without lianmai this level has no transcode info
		default:
            MLog.info("MediaCore", "MobileLiveTranscodeInfo return null");
			info = null;
			break;
		}
		return info;
	}

    /**
     * Returns the first entry whose index string equals the level, or null for a null or empty
     * list or no match.
     */
    private MobileLiveTranscodeInfo getTransCodeConfig(
            ArrayList<MobileLiveTranscodeInfo> mobileLiveTranscodeInfos, String level){
        MLog.info("MediaCore", "getTransCodeConfig mobileLiveTranscodeInfos:" + mobileLiveTranscodeInfos + " level:" + level);
        MobileLiveTranscodeInfo info = null;
        if(mobileLiveTranscodeInfos != null && mobileLiveTranscodeInfos.size() > 0){
            for(MobileLiveTranscodeInfo i : mobileLiveTranscodeInfos){
                if(i.index.equals(level)){
                    info = i;
                    break;
                }
            }
        }
        MLog.info("MediaCore", "MobileLiveTranscodeInfo return: "+ info);
        return info;
    }

    /**
     * Needs isLianmai, no second stream flag and a transcoding encodeInfo whose id is 220.
     */
    private boolean isH265LianMai() {
        return mLiveConfig.isLianmai && !mLiveConfig.streamFlag1 && mMobileLiveTranscodingInfo != null
                && mMobileLiveTranscodingInfo.encodeInfo != null && mMobileLiveTranscodingInfo.encodeInfo.encodeId == 220;
    }

    /**
     * 不要轻易修改这个方法，如果要新加逻辑的话请加在方法getCurrentLiveConfig(boolean forceUpdate)里面
     */
    @Override
    public void startLive(final String key, final int camera) {
        // Order matters here: the config is rebuilt, then the camera is fixed, then the SDK
        // metadata, anchor data and statistics are prepared from that config before the start
        // attempt.
        getCurrentLiveConfig(true);     //强制更新
        MLog.info("MediaCore", "startLive isMediaSdkReady:" + isMediaSdkReady +
                ", isNewBroadCastGroup:" + mIsNewBroadCastGroup + ", programId:" + key + ", camera:" + camera + ", liveConfig:" + mLiveConfig);
        int actualCamera = fixNoCameraOrientation(camera);
        updateSdkLiveConfig();
        setExtraAnchorBroadcastData();
        createMobileLiveStatisticContent(mLiveConfig);
        // Example: with 5 retries at 2000 ms, attempts run at 0, 2, 4, 6, 8 and 10 s. The sixth
        // has retryCount 0 and starts even if the SDK is still not ready.
        startLiveWithRetry(mLiveAppId, actualCamera, key, mLiveConfig, 5, 2000l);
    }

    private void startLiveWithRetry(final int livePboxAppKey, final int camera,
                                    final String programId, final LiveConfig liveConfig, final int retryCount, final long retryDelayMillis) {
        MLog.info("MediaCore", "startLiveWithRetry isMediaSdkReady:" + isMediaSdkReady +
                ", cameraType:" + camera + ", programId:" + programId + ", retryCount:" + retryCount + ", retryDelayMillis:" + retryDelayMillis +
                ", getHardwareEncoderLive:" + getHardwareEncoderLive() + ", net:" + NetworkUtils.getNetworkName(BasicConfig.getInstance().getAppContext()) + ", sim:" + TelephonyUtils.getOperator(BasicConfig.getInstance().getAppContext()));
        // Retries only while the SDK is not ready; once retries reach 0, the start goes ahead
        // anyway.
        if (!isMediaSdkReady && retryCount > 0) {
            if (retryCount > 0) {
                safeMediaCoreDispatchHandler.postDelayed(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 startLiveWithRetry(livePboxAppKey,camera,programId, liveConfig, retryCount-1, retryDelayMillis);
                                                             }
                                                         },
                        retryDelayMillis);
            }
        } else {
            if (getHardwareEncoderLive()) {
                int videoType = 0;

                // videoType 1 is sent for H.265 and 0 otherwise.
                if (liveConfig.videoEncoderType ==
                        VideoEncoderType.HARD_ENCODER_H265) {
                    videoType = 1;
                }

                mediaVideo.startEncodedVideoLive(mLiveAppId, videoType,
                        liveConfig.videoWidth,
                        liveConfig.videoHeight,
                        liveConfig.videoFrameRate,
                        liveConfig.videoBitRate);
                // The hardware path marks the preview started right away. The software path
                // registers this object for the SDK's preview callbacks instead.
                onPreviewStartSuccess();
            } else {
                mediaVideo.setVideoLiveCallback(this);
                // Landscape passes the stored width and height swapped. Example: stored 640x368
                // passes 368 then 640; the camera index maps 0 to the back camera.
                mediaVideo.videoLivePrepareCustom(
                        liveConfig.isLandscape ? liveConfig.videoHeight : liveConfig.videoWidth,
                        liveConfig.isLandscape ? liveConfig.videoWidth : liveConfig.videoHeight,
                        liveConfig.videoFrameRate,
                        liveConfig.videoBitRate,
                        liveConfig.videoEncodePreset,
                        camera == 0 ? Constant.CameraType.FACING_BACK : Constant.CameraType.FACING_FRONT,
                        Constant.RotationAngle.ROTATION_0, 1);
                mediaVideo.videoLiveStart(mLiveAppId);
            }

            // Restarts pass a null program id, so clients hear onStartLive only for a fresh start.
            if (!TextUtils.isEmpty(programId)) {
                notifyClients(IMediaClient.class, "onStartLive");
            }

            // Camera type and time are stored only once a start is attempted, not on a retry that
            // is waiting.
            mCurrentCameraType = camera;
            mLastLiveTime = System.currentTimeMillis();
        }
    }

    /**
     * 所选摄像头不可用时改用另一个摄像头。
     * @param cameraIndex
     * @return
     */
    private int fixNoCameraOrientation(int cameraIndex) {
        // Flips 0 and 1 only when the chosen camera is unavailable; the other camera is not
        // checked.
        if (!CameraUtils.isCameraAvailable(cameraIndex)) {
            if (cameraIndex == 0) {
                cameraIndex = 1;
            } else {
                cameraIndex = 0;
            }
            MLog.info("MediaCore", "fixNoCameraOrientation, fix to " + cameraIndex);
        }
        return cameraIndex;
    }

    @Override
    public long getLastLiveTime() {
        return mLastLiveTime;
    }

    /**
     * Both maps are reset and refilled before each start. String 100 holds the app version, 101
     * the API level and 102 the encoder name plus params ("SOFT_ENCODER " for software). Int 103
     * holds the video level.
     */
    private void setExtraAnchorBroadcastData() {
        if (mExtraAnchorBroadcastIntData == null) {
            mExtraAnchorBroadcastIntData = new HashMap<>();
        } else {
            mExtraAnchorBroadcastIntData.clear();
        }

        if (mExtraAnchorBroadcastStrData == null) {
            mExtraAnchorBroadcastStrData = new HashMap<>();
        } else {
            mExtraAnchorBroadcastStrData.clear();
        }
        mExtraAnchorBroadcastStrData.put(100,
                "Android_" + VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameFor3GReq());
        mExtraAnchorBroadcastStrData.put(101,
                "Android_Api_" + Build.VERSION.SDK_INT);
        mExtraAnchorBroadcastStrData.put(102,
                (mLiveConfig.isHardwareEncode ? mLiveConfig.videoEncoderType.name() : "SOFT_ENCODER")
                        + " " + (mLiveConfig.encoderParams == null ? "" : mLiveConfig.encoderParams));
        mExtraAnchorBroadcastIntData.put(103,
                mLiveConfig.videoLevel);
        mediaVideo.setExtraAnchorBroadcastData(mExtraAnchorBroadcastIntData, mExtraAnchorBroadcastStrData);
    }

    /**
     * Changes only key 103 and resends both maps; nothing is sent before the first live start
     * filled them.
     */
    private void setExtraAnchorBroadcastVideoQuality(int videoQuality) {
        MLog.info("MediaCore", "setExtraAnchorBroadcastVideoQuality: " + videoQuality);
        if (mExtraAnchorBroadcastIntData != null) {
            mExtraAnchorBroadcastIntData.put(103,
                    videoQuality);
            mediaVideo.setExtraAnchorBroadcastData(mExtraAnchorBroadcastIntData, mExtraAnchorBroadcastStrData);
        }
    }

    @Override
    public boolean isCameraFront() {
        return mCurrentCameraType == 1;
    }

    @Override
    public void setLiveVideoQuality(int quality) {
        // Values outside 1 to 3 are ignored.
        if (quality >= 1 && quality <= 3) {
            CommonPref.instance().putInt("pref_live_bitrate_level", quality);
        }
    }

    // 保存的等级为3时按默认等级2返回
    @Override
    public int getLiveVideoQuality() {
        // The level defaults to 2 when nothing is stored.
        int quality = CommonPref.instance().getInt("pref_live_bitrate_level", 2);
        if (quality == 3) {
            quality = 2;
        }
        return quality;
    }

    @Override
    public void changeCurrentLiveVideoQuality(int quality) {
        changeCurrentLiveVideoQuality(quality, false);
    }

    /**
     * Runs when the normalized level differs or forceChange is set. It stores the level, rebuilds,
     * stops the encoder and requests new transcoding, then restarts after 3000 ms. Example:
     * requesting 3 stores 3, yet the rebuild uses level 2, because getLiveVideoQuality maps 3 to
     * 2.
     */
    private void changeCurrentLiveVideoQuality(int quality, boolean forceChange) {
        MLog.info("MediaCore", "changeVideoQuality " + quality + " " + forceChange);
        if (quality != getLiveVideoQuality() || forceChange) {
            setLiveVideoQuality(quality);     //设置码率
            getCurrentLiveConfig(true);     //获取当前的直播信息：码率、分辨率、帧率等信息。
            // The hardware path reopens the camera at the rebuilt size and reattaches the preview
            // surface; the software path stops and closes the SDK live.
            if (getHardwareEncoderLive()) {
                mediaVideo.stopEncodedVideoLive(mLiveAppId);
                onPreviewStopped();
                CameraInterface.getInstance().releaseCamera();
                CameraInterface.getInstance().openCamera(mLiveConfig.cameraWidth, mLiveConfig.cameraHeight,
                        mLiveConfig.videoFrameRate, CameraInterface.getInstance().getCameraFacing());
                //重新attach预览页面返回的surface
                CameraInterface.getInstance().reAttachPreviewSurfaceTexture();
            } else {
                mediaVideo.videoLiveStop(mLiveAppId);
                mediaVideo.videoLiveClose();
            }
            // Cleared after the rebuild, so the delayed startLive rebuilds with whatever answer
            // exists by then, or with the built-in reply.
            mMobileLiveTranscodingInfo = null;
            CoreManager.getCore(IMobileLiveCore.class).mobLiveSwitchTransCodeReq(mLiveConfig.videoWidth, mLiveConfig.videoHeight,
                    mLiveConfig.isLandscape ? "16_9" : "9_16",
                        mLiveConfig.videoBitRate, CoreManager.getAuthCore().getUserId(),
                        CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,
                        CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid, mLiveConfig.videoFrameRate);

            // The restart reuses the last camera and a null program id. stopLive removes this
            // pending restart.
            safeMediaCoreDispatchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLive(null, mCurrentCameraType);
                }
            }, 3000);
        }
    }

    /**
     * Restarts at once with the current config: the hardware path reopens the camera, while the
     * software path only closes the SDK live before startLive.
     */
    @Override
    public void restartLive() {
        if (getHardwareEncoderLive()) {
            MLog.info("MediaCore", "restartHardEncoderLive");
            mediaVideo.stopEncodedVideoLive(mLiveAppId);
            onPreviewStopped();
            CameraInterface.getInstance().releaseCamera();
            CameraInterface.getInstance().openCamera(mLiveConfig.cameraWidth, mLiveConfig.cameraHeight,
                    mLiveConfig.videoFrameRate, CameraInterface.getInstance().getCameraFacing());
            //重新attach预览页面返回的surface
            CameraInterface.getInstance().reAttachPreviewSurfaceTexture();
        } else {
            MLog.info("MediaCore", "restartSoftEncoderLive");
            mediaVideo.videoLiveClose();
        }
        startLive(null, mCurrentCameraType);
    }

    @Override
    public void stopLive() {
        mediaVideo.stopVideoServerRecord(mLiveAppId);

        if (getHardwareEncoderLive()){
            mediaVideo.stopEncodedVideoLive(mLiveAppId);
            //强制关闭摄像头
            CameraInterface.getInstance().releaseCamera();
        } else {
            mediaVideo.videoLiveStop(mLiveAppId);
            mediaVideo.videoLiveClose();
        }
        // Also cancels pending start retries, a delayed restart, the has-video notice, the
        // empty-stream check and sound-effect continuation.
        safeMediaCoreDispatchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isLivePreviewStartSuccess() {
        return isLivePreviewStartSuccess;
    }

    /**
     * The camera type is stored before switching, and the method always returns true.
     */
    @Override
    public boolean switchCamera(boolean front) {
        mCurrentCameraType = front ? 1 : 0;
        if (getHardwareEncoderLive()) {
            // 硬编切换摄像头
            CameraInterface.getInstance().switchCamera();
        } else {
            // 软编切换摄像头
            if (front) {
                mediaVideo.switchCamera(1);
            } else {
                mediaVideo.switchCamera(0);
            }
        }
        notifyClients(ILiveClient.class, "onSwitchCamera", front);
        return true;
    }

    /**
     * Forces a rebuild only when the orientation actually changes; otherwise the usual level check
     * decides.
     */
    @Override
    public LiveConfig switchOrientation(boolean isLandscape) {
        if (mLiveConfig.isLandscape != isLandscape) {
            MLog.info("MediaCore", "switchOrientation isLandscape:" + isLandscape);

            mLiveConfig.isLandscape = isLandscape;
            // resize resolution
            return getCurrentLiveConfig(true);
        }
        return getCurrentLiveConfig(false);
    }

    @Override
    public boolean isTorchOpen() {
        return mIsTorchOpen;
    }

    /**
     * The stored state is what isTorchOpen reports; hardware and software encoding use different
     * camera APIs.
     */
    @Override
    public void setCameraTorchMode(Boolean flash) {
        mIsTorchOpen = flash;
        if (getHardwareEncoderLive()) {
            CameraInterface.getInstance().setCameraFlashMode(flash);
        } else {
            if (flash) {
                mediaVideo.setCameraTorchMode(1);
            } else {
                mediaVideo.setCameraTorchMode(0);
            }
        }
    }

    /**
     * The SDK link states map to client notices: connecting, connected and disconnected.
     */
    @SuppressWarnings("unused")
    public void onLiveLinkConnect(int connId) {
        notifyClients(ILiveClient.class, "onVideoLinkConnection");
        MLog.info("MediaCore", "onVideoLinkConnection: %d", connId);
    }

    @Override
    public void onLiveLinkConnected(int connId) {
        notifyClients(ILiveClient.class, "onVideoLinkConnected");
        MLog.info("MediaCore", "onLiveLinkConnected: %d", connId);
    }

    @Override
    public void onLiveLinkDisconnected(int connId) {
        notifyClients(ILiveClient.class, "onVideoLinkDisConnected");
        MLog.info("MediaCore", "onLiveLinkDisconnected: %d", connId);
    }

    @Override
    public void onPreviewCreated(VideoPreview preview) {
        MLog.info("MediaCore", "onPreviewCreated");
        mVideoPreview = new WeakReference<>(preview);
        notifyClients(ILiveClient.class, "onPreviewCreated", preview);
        if (preview != null) {
            // The statistics size is overwritten with the preview's actual encode size.
            // createMobileLiveStatisticContent set the expected size at start.
            liveStatContent.put("width", preview.getVideoEncodeSize().width);
            liveStatContent.put("height", preview.getVideoEncodeSize().height);
        }
    }

    /**
     * The bitmap is converted to RGBA bytes before it goes to the SDK.
     */
    @Override
    public boolean setMobileLiveVideoWaterMarkWithOrigin(Bitmap bitmap, int ox, int oy, Constant.WaterMarkOrigin waterMarkOrigin) {
        byte[] data = copyPixelsToBuffer(bitmap);

        return mediaVideo.setVideoWaterMarkWithOrigin(data, bitmap.getWidth(), bitmap.getHeight(), ox, oy, waterMarkOrigin);
    }

    /**
     * Converts the bitmap's ARGB ints to RGBA bytes, four per pixel in row order. Example: pixel
     * 0x80FF0000 becomes FF, 00, 00, 80.
     */
    public static byte[] copyPixelsToBuffer(Bitmap img) {

        final int width = img.getWidth();

        final int height = img.getHeight();

        byte[] data = new byte[img.getHeight() * img.getWidth() * 4];

        int[] pixelsIn = new int[height * width];

        img.getPixels(pixelsIn, 0, width, 0, 0, width, height);

        int x = 0;

        int y = 0;

        for (y = 0; y < height; y++)

            for (x = 0; x < width; x++) {

                int col = pixelsIn[y * width + x];

                int R = (col & 0x00FF0000) >> 16;

                int G = (col & 0x0000FF00) >> 8;

                int B = (col & 0x000000FF);

                // The arithmetic shift makes A negative when its top bit is set. Example: 0x80
                // comes out as -128, and the & 0xFF on store still writes the byte 0x80.
                int A = (col & 0xFF000000) >> 24;

                int index = (y * width + x) * 4;

                data[index] = (byte) (R & 0xFF);

                data[index + 1] = (byte) (G & 0xFF);

                data[index + 2] = (byte) (B & 0xFF);

                data[index + 3] = (byte) (A & 0xFF);

            }

        return data;

    }

    @Override
    public void onPreviewStartSuccess() {
        MLog.info("MediaCore", "onPreviewStartSuccess");
        isLivePreviewStartSuccess = true;
        notifyClients(ILiveClient.class, "onPreviewStartSuccess");
    }

    @Override
    public void onPreviewStartFailed() {
        MLog.info("MediaCore", "onPreviewStartFailed");
        // Dropping the preview makes getVideoPreviewScreenshot return null afterwards.
        mVideoPreview = null;
        isLivePreviewStartSuccess = false;

        notifyClients(ILiveClient.class, "onPreviewStartFailed");
    }

    @Override
    public void onPreviewStopped() {
        MLog.info("MediaCore", "onPreviewStopped");
        // Same reset as on failure; the hardware paths of quality change and restart call this
        // themselves.
        mVideoPreview = null;
        isLivePreviewStartSuccess = false;
        notifyClients(ILiveClient.class, "onPreviewStopped");
    }

    @Override
    public void onOpenCameraFailed(CameraStatusListener.FailReason reason, String message) {
        MLog.info("MediaCore", "onOpenCameraFailed");
        notifyClients(ILiveClient.class, "onOpenCameraFailed");
    }

    @Override
    public void onVideoRecordStarted() {
        MLog.info("MediaCore", "onVideoRecordStarted");
        notifyClients(ILiveClient.class, "onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
        MLog.info("MediaCore", "onVideoRecordStopped");
        notifyClients(ILiveClient.class, "onVideoRecordStopped");
    }

    /**
     * Device fields are filled once and per-live fields on every start. ishardencoder is 2 for
     * hardware live, 1 for level 3 with the surface encoder available, and 0 otherwise.
     */
    private void createMobileLiveStatisticContent(LiveConfig liveConfig) {

        if (liveStatContent == null) {
            liveStatContent = new StatisContent();

            //这些基本上都是静态信息
            liveStatContent.put("platform", 1);
            liveStatContent.put("osversion", Build.VERSION.SDK_INT);
            liveStatContent.put("yyversion", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameFor3GReq());
            liveStatContent.put("model", Build.MODEL);
            liveStatContent.put("manufacturer", Build.MANUFACTURER);
        }

        liveStatContent.put("uid", CoreManager.getAuthCore().getUserId());

        liveStatContent.put("expwidth", liveConfig.videoWidth);
        liveStatContent.put("expheight", liveConfig.videoHeight);
        liveStatContent.put("expbitrate", liveConfig.videoBitRate * 1000);
        liveStatContent.put("expfps", liveConfig.videoFrameRate);
        liveStatContent.put("width", liveConfig.videoWidth);
        liveStatContent.put("height", liveConfig.videoHeight);
        liveStatContent.put("videoquality", liveConfig.videoLevel);

        if (!TextUtils.isEmpty(GpuPowerUtils.mGPURender)) {
            liveStatContent.put("glrenderer", GpuPowerUtils.mGPURender);
        }

        // ishardencoder：硬编或软编标记，0: 软编，1: 硬编，2: 新硬编
        int ishardencoder = 0;
        if (getHardwareEncoderLive()) {
            ishardencoder = 2;

            liveStatContent.put("codec", VideoEncoderCore.getEncoderName());
        } else {
            ishardencoder = (liveConfig.videoLevel == 3
                    && H264SurfaceEncoder.IsAvailable()) ? 1 : 0;
            liveStatContent.put("codec", H264SurfaceEncoder.getCodecName());
        }
        liveStatContent.put("ishardencoder", ishardencoder);

        // 上次编码器是否崩溃的标志，1: crashed, 0: normal
        boolean isPrevCrashed = HwCodecConfig.IsPrevH264EncoderCrashed();
        liveStatContent.put("isprevcrashed", isPrevCrashed ? 1 : 0);

        // Resetting means the first loss notice after a start only arms the report.
        shouldReport = false;
    }

    /**
     * Alternates between arming and sending. Example: loss notices 1 to 4 send reports on 2 and 4.
     * The filter id is reported only when both hardware encoding and the beauty filter are on.
     */
    private void sendMobileLiveStatistic(int lossRate, int rtt) {

        if (!shouldReport) {
            shouldReport = true;
        } else if (liveStatContent != null) {
            boolean hardwareEncoderLive = getHardwareEncoderLive();
            liveStatContent.put("bitrate", hardwareEncoderLive ? mLiveStatInfo.videoBitRate : mediaVideo.getActuallyBitrate());
            liveStatContent.put("fps", hardwareEncoderLive ? mLiveStatInfo.videoFrameRate : mediaVideo.getActuallyFps());
            liveStatContent.put("lossrate", lossRate);
            liveStatContent.put("rtt", rtt);
            if (!liveStatContent.containsKey("glrenderer")) {
                liveStatContent.put("glrenderer", GpuPowerUtils.mGPURender);
            }
            liveStatContent.put("filter", (!hardwareEncoderLive || !getHardwareEncoderBeautyFilter()) ? 0 : CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyStyleHiidoStatisticId());
            CoreManager.getCore(IHiidoStatisticCore.class).sendStatisticContent("mobilelivestatistic", liveStatContent);
            MLog.debug("MediaCore", "sendHiidoMobileLiveStatistic " + liveStatContent);
            shouldReport = false;
        }
    }

    /**
     * Holds the debounced has-video result. It runs only in a channel and only if the subsid
     * matches the current channel, or the channel's subSid is 0.
     */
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
            if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
                long topsid = channelInfo.topSid;
                long topAsid = channelInfo.topASid;
                long subSid = channelInfo.subSid;
                MLog.info("MediaCore", "[MediaCore Response] => [onHasVideo onHasVideoRunnable] appid " + appId + " subsid = " + mSubSid + " channelInfo.topsid = " + topsid + " channelInfo.subSid = " + subSid + " mHasVideo = " + mChannelHasVideo + " channelHasVideo():" + channelHasVideo());
                // The notice carries channelHasVideo() at run time; the captured flag is only
                // logged.
                if (mSubSid == subSid || subSid == 0) {
                    CoreManager.notifyClients(IMediaClient.class, "onVideoFirstHasVideo", appId, topAsid, topsid, mSubSid, channelHasVideo());
                }
            }
        }
    }

    /**
     * Only auto-subscribed streams are stopped. No client is told, and the stream is not recorded.
     */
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
        // The manager filters by the new subchannel and the code-rate info is sent again before
        // the stream list is checked.
        mBroadCastGroupManager.filterSubSid(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        notifyBroadcastGroupCodeRateInfo(mBroadCastGroupManager.getVideoLineMsg().currentVideoLineAppId);

        MLog.info("MediaCore", "onJoinChannelSuccess channelInfo.topASid = " + channelInfo.topASid + " channelInfo.topSid = " + channelInfo.topSid + " channelInfo.subSid " + channelInfo.subSid);
        boolean isRemoveStreamInfo = false;
        List<MediaVideoMsg.VideoStreamInfo> illegalStreamList = new ArrayList<MediaVideoMsg.VideoStreamInfo>();
        if (streamList != null && streamList.size() > 0) {
            for (int i = 0; i < streamList.size(); i++) {
                if (!isAppIdSupported(streamList.get(i))) {
                    MLog.info("MediaCore", "onJoinChannelSuccess remove streamList i");
                    illegalStreamList.add(streamList.get(i));
                    isRemoveStreamInfo = true;
                }
            }
            // stopVideo stops every stream, including valid ones. After the bad streams are
            // removed and all views released, startVideo restarts the rest. Video ends up on even
            // if the user had stopped it.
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

    /**
     * Outside a channel every stream passes. In a channel the app id must be in the list (or the
     * list empty), and the rounded upper part of the group id must equal the subchannel id.
     */
    private boolean isAppIdSupported(MediaVideoMsg.VideoStreamInfo streamInfo) {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            ArrayList<Integer> currentChannelAppIdInfo = ChannelAppID.getInstance().getCurrentChannelAppIdInfo();
            int appId = groupIdToAppId(streamInfo.userGroupId);
            if (FP.empty(currentChannelAppIdInfo) || currentChannelAppIdInfo.contains(appId)) {
                // Example: subSid 5 and group 5 * 2^32 + 15013 give 5.0000035, which rounds to 5
                // and matches.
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
        // The manager stores landscape, so the portrait flag is inverted here and again in
        // getMediaVideoOrientation.
        mBroadCastGroupManager.updateMediaVideoOrientation(!isPortrait);
    }

    @Override
    public boolean getMediaVideoOrientation() {
        MLog.info("MediaCore", "getMediaVideoOrientation " + !mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape);
        return !mBroadCastGroupManager.getVideoLineMsg().mCurrentIsLandScape;
    }

    /**
     * Two separate steps. First the crop code rate: portrait uses the crop rate, and landscape
     * uses the last stored rate if the current list offers it, else 0. Then, in new mode, the
     * broadcast for the target orientation.
     */
    @Override
    public void changeMediaVideoOrientationImmediately(boolean isPortrait) {
        MLog.info("MediaCore", "changeMediaVideoOrientationImmediately isPortrait:" + isPortrait + ", mPortraitVideoCropCodeRate:" + mPortraitVideoCropCodeRate);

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

                // Example: on mobile data with 1200 stored and the list [600, 1200], 1200 is used;
                // with the list [600], the rate falls back to 0.
                YYVideoCodeRateInfo videoCodeRateInfo = getVideoCodeRateInfo();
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
     * Tries the counterpart of the current broadcast first, then the first existing id at indexes
     * 0, 1 and 2 of the target table. Returns 0 when none exist, and the caller then skips the
     * change.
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
     * Maps by index. Example: for portrait, horizontal[1] becomes vertical[1]. An id missing from
     * the source table gives -1.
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


    /**
     * Needs both the new mode and the manager's own orientation support.
     */
    private boolean isOrientationVideoBroadCastGroupAvailable() {
        return mIsNewBroadCastGroup && mBroadCastGroupManager.isOrientationVideoBroadCastGroupAvailable();
    }

    /**
     * Needs the channel in the crop whitelist and a positive crop rate, which only
     * parseVideoCodeRateNotify sets; false without channel info.
     */
    @Override
    public boolean isMediaVideoCropAvailable() {
        ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
        if (null == channelInfo) return false;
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

    /**
     * Reapplies the encoder choice at once but not sizes or metadata; the next rebuild uses the
     * new info.
     */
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

    /**
     * The queue holds at most three paths, including the one playing. Example: one playing and two
     * waiting, so a fourth is refused.
     */
    @Override
    public boolean addAndPlaySoundEffect(String path) {
        MLog.info(this, "addAndPlaySountEffect() called , path : " + path);
        if (soundEffectPathList.size() < 3) {
            soundEffectPathList.add(path);
            playSoundEffect();
            return true;
        }
        return false;
    }

    @Override
    public void clearSoundEffectList() {
        // Clearing the queue first means an end callback already posted finds nothing to play
        // next.
        soundEffectPathList.clear();
        isSoundEffectPlaying = false;
        if (currentPlayer != null) {
            currentPlayer.Stop();
            // The player is dropped 200 ms after Stop instead of at once, presumably so a late end
            // callback can still call Stop on it. It is kept if a new effect has started meanwhile.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentPlayer != null && !isSoundEffectPlaying) {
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
        if (isSoundEffectPlaying) {
            return;
        }

        // Plays the head of the queue and reuses one player. The end callback moves to the
        // main-thread handler, which stops the player, notifies clients, removes the path, clears
        // the flag and plays the next one.
        if (soundEffectPathList.size() > 0) {
            final String path = soundEffectPathList.get(0);

            if (currentPlayer == null) {
                currentPlayer = new AudioFilePlayer();
                MLog.info(this, "AudioFilePlayer = " + currentPlayer);
            }

            currentPlayer.Open(path);
            currentPlayer.SetFeedBackToMicMode(2);
            currentPlayer.SetPlayerEndHandle(new AudioFilePlayer.PlayerEndNotify() {
                @Override
                public void OnPlayerEnd() {
                    MLog.info(this, "AudioFilePlayer onPlayEnd");
                    safeMediaCoreDispatchHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentPlayer.Stop();
                            notifyClients(ILiveClient.class,
                                    "onSoundEffectPlayEnd", path);
                            // remove(Object) drops the first equal path, which is the head just
                            // played even when the same path is queued twice.
                            soundEffectPathList.remove(path);
                            isSoundEffectPlaying = false;
                            playSoundEffect();
                        }
                    });
                }
            });
            currentPlayer.Play();//开启播放
            // The flag is set after Play, so nested calls before this point could still start
            // playback.
            isSoundEffectPlaying = true;
        }

    }




    @Override
    public int getCurrentLiveAppId() {
        return mLiveAppId;
    }

    /**
     * Index 0 of the table for the current orientation.
     */
    @Override
    public int getCurrentChannelId() {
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


    /**
     * Records the size and finds the level whose config matches it in either orientation, trying
     * 3, then 2, then 1. With no match, the live config's level is kept. Then key 103 is resent.
     */
    @Override
    public void setLiveVideoEncodeAdjust(int width, int height) {
        MLog.info("MediaCore", "setLiveVideoEncodeAdjust: " + width + "x" + height);
        mLiveStatInfo.videoWidth = width;
        mLiveStatInfo.videoHeight = height;
        int level = mLiveConfig.videoLevel;
        // Example: if level 2's config is 544x960, a report of 960x544 matches it.
        if (isSameResolution(MediaEncodeUtils.getLiveConfigWithLevel(3), width, height)) {
            level = 3;
        } else if (isSameResolution(MediaEncodeUtils.getLiveConfigWithLevel(2), width, height)) {
            level = 2;
        } else if (isSameResolution(MediaEncodeUtils.getLiveConfigWithLevel(1), width, height)) {
            level = 1;
        }
        setExtraAnchorBroadcastVideoQuality(level);
    }

    /**
     * These values replace the SDK's measured ones in loss notices and statistics while hardware
     * encoding is on.
     */
    @Override
    public void setLiveVideoEncodeStat(int videoBitRate, int videoFrameRate) {
        mLiveStatInfo.videoBitRate = videoBitRate;
        mLiveStatInfo.videoFrameRate = videoFrameRate;
    }

    @Override
    public LiveStatInfo getLiveStatInfo() {
        return mLiveStatInfo;
    }

    /**
     * Rebuilds the allowed id list from the landscape and vertical tables and the H.265-forbidden
     * ids. A failure part way is logged and leaves a partial list. getChannelMetaData uses it when
     * streamFlag1 is set.
     */
    @Override
    public void recordMultiMicchannelIds() {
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

    /**
     * Matches either orientation; a null config never matches.
     */
    private boolean isSameResolution(LiveConfig config, int width, int height) {
        return config != null && ((width == config.videoWidth && height == config.videoHeight)
                || (height == config.videoWidth && width == config.videoHeight));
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
