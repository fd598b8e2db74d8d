/*
 * Holds the app's developer-switchable settings: server environment choices for the service and
 * broadcast apps, the URI environment, and tuning values for video upload, camera recording and
 * mobile live streaming. Every getter and setter checks BasicConfig.isDebuggable(). In a
 * debuggable build, values are read from and written to CommonPref under the key constants
 * declared here. In any other build, setters do nothing and getters return a fixed default. Enum
 * choices are stored as ordinals and range-checked on read, while scalar values are stored
 * directly. init() pushes the chosen environments into the URI provider core and EntCoreManagerV2,
 * and each environment setter repeats that push for the setting it changes.
 */
package com.garvato.core;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.ServiceApp;
import com.garvato.core.uriprovider.IUriProviderCore;

/**
 * Singleton reached through instance(). The shared state lives in CommonPref and in the registered
 * cores, not in instance fields.
 */
public class Env extends BaseEnv {
    /**
     * Service app handle taken from MobileServers. It is registered with EntCoreManagerV2 in init
     * and again in setSvcSetting.
     */
    public final static ServiceApp sMobileSrv = MobileServers.sMobileSrv;
    /**
     * Broadcast service app handle. Its getCurrentEnvironment() also decides the fallback in
     * getSvcBroadCastSetting.
     */
    public final static ServiceApp sServiceBroadCastApp = MobileBroadCastServers.sServiceBroadCastApp;
    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static final Env mEnv = new Env();

    /**
     * Private, so mEnv stays the only instance.
     */
    private Env() {
    }

    public static Env instance() {
        return mEnv;
    }

    /**
     * Must run before the URI provider or the service apps are used. In a debuggable build it
     * applies the stored URI, broadcast and service choices. Otherwise it forces Product for the
     * URI provider and the broadcast app and registers the service app with the fixed value 1.
     */
    public void init() {
        if (BasicConfig.getInstance().isDebuggable()) {
            // Runs before any register call below, so the app ids are set up before either service
            // app is registered.
            MobileServers.initDevTypeAppid();
            ICoreManager.getCore(IUriProviderCore.class).uriProviderInit(getUriSetting());
            EntCoreManagerV2.instance().register(sServiceBroadCastApp, getSvcBroadCastSetting().ordinal());
            EntCoreManagerV2.instance().register(sMobileSrv, getSvcSetting().ordinal());
        } else {
            ICoreManager.getCore(IUriProviderCore.class).uriProviderInit(EnvUriSetting.Product);
            EntCoreManagerV2.instance().register(sServiceBroadCastApp, SvcBroadCastSetting.Product.ordinal());
            EntCoreManagerV2.instance().register(sMobileSrv, 1);
        }
    }

    /**
     * Ordinals of these constants are stored in CommonPref and passed to register, so reordering
     * or inserting constants changes what already-stored values select.
     */
    public enum SvcBroadCastSetting {
        Dev,
        Product,
        Test
    }

    /**
     * Stored by ordinal under PREF_TURNTABLE_SETTING. Product is the default when nothing is
     * stored.
     */
    public enum TurnTableSetting {
        Dev,
        Product,
        Test
    }

    /**
     * Stored by ordinal under PREF_WEB_SETTING. Normal is returned outside debuggable builds.
     */
    public enum WebSetting {
        Debug,
        Normal
    }

    /**
     * Stored by ordinal under PREF_COMBO_SETTING. Its default is Custom, not Product.
     */
    public enum ComboSetting {
        Dev,
        Product,
        Custom
    }

    // 直播视频最大码率
    public static final String PRE_MOBILE_LIVE_BIT_RATE_MAX = "PRE_MOBILE_LIVE_BIT_RATE_MAX";
    // 直播视频最小码率
    public static final String PRE_MOBILE_LIVE_BIT_RATE_MIN = "PRE_MOBILE_LIVE_BIT_RATE_MIN";
    // 直播视频宽度
    public static final String PRE_MOBILE_LIVE_REVOLUTION_WIDTH = "PRE_MOBILE_LIVE_REVOLUTION_WIDTH";
    // 直播视频高度
    public static final String PRE_MOBILE_LIVE_REVOLUTION_HEIGHT = "PRE_MOBILE_LIVE_REVOLUTION_HEIGHT";
    // 直播视频帧率
    public static final String PRE_MOBILE_LIVE_FRAME_RATE = "PRE_MOBILE_LIVE_FRAME_RATE";
    // 美颜设置帧率
    public static final String PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE = "PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE";
    // 直播视频编码预设
    public static final String PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET = "PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET";

    // 上传视频重试间隔
    public static final String PRE_UPLOAD_VIDEO_RETYR_INTERVAL = "pre_upload_video_retry_interval";
    // 上传视频重试次数
    public static final String PRE_UPLOAD_VIDEO_RETRY_COUNTS = "pre_upload_video_retry_counts";
    // 上传视频重试开关
    public static final String PRE_UPLOAD_VIDEO_RETRY = "pre_upload_video_retry";
    // 上传视频DNS开关
    public static final String PRE_UPLOAD_VIDEO_DNS = "pre_upload_video_dns";

    // 视频录制启用压缩比例
    public static final String PRE_CAMERA_RECORD_CRF = "pre_camera_record_crf";
    // 视频录制启用压缩比例开关
    public static final String PRE_CAMERA_RECORD_CRF_CB = "pre_camera_record_crf_cb";
    // 视频录制最大录制时长
    public static final String PRE_CAMERA_RECORD_CAPTURE_MAX_TIME = "pre_camera_record_capture_max_time";
    // 视频录制最大上传时长
    public static final String PRE_CAMERA_RECORD_UPLOAD_MAX_TIME = "pre_camera_record_upload_max_time";
    // 视频录制码率
    public static final String PRE_CAMERA_RECORD_BIT_RATE = "pre_camera_record_bit_rate";
    // 视频录制帧率
    public static final String PRE_CAMERA_RECORD_FRAME_RATE = "pre_camera_record_frame_rate";
    // 视频采集帧率
    public static final String PRE_CAMERA_CAPTURE_FRAME_RATE = "pre_camera_capture_frame_rate";
    // 视频录制自定义分辨率
    public static final String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION = "pre_camera_record_resolution";
    // 视频录制自定义分辨率宽度
    public static final String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH = "pre_camera_record_resolution_width";
    // 视频录制自定义分辨率高度
    public static final String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT = "pre_camera_record_resolution_height";

    /**
     * Holds an EnvUriSetting ordinal. getUriSetting reads it with -1 as the unset marker.
     */
    public static final String PREF_URI_SETTING = "PREF_URI_SETTING";
    /**
     * Holds a SvcBroadCastSetting ordinal, written by setSvcBroadCastSetting.
     */
    public static final String PREF_SVC_BROADCAST_SETTING = "PREF_SVC_BROADCAST_SETTING";

    /**
     * This key and the two below hold ordinals for WebSetting, ComboSetting and TurnTableSetting
     * respectively.
     */
    public static final String PREF_WEB_SETTING = "PREF_WEB_SETTING";
    public static final String PREF_COMBO_SETTING = "PREF_COMBO_SETTING";
    public static final String PREF_TURNTABLE_SETTING = "PREF_TURNTABLE_SETTING";

    // 直播视频编码器
    public static final String PREF_VIDEO_ENCODER_TYPE = "PREF_VIDEO_ENCODER_TYPE";

    public static final String PREF_MOBILE_LIVE_PRODUCT_CHANNEL = "PREF_MOBILE_LIVE_PRODUCT_CHANNEL";

    public static final String PRE_SETTING_JUMP_TO_FPS = "PRE_SETTING_JUMP_TO_FPS";
    public static final String PRE_SETTING_JUMP_TO_CHANNELVIEW = "PRE_SETTING_JUMP_TO_CHANNELVIEW";
    public static final String PREF_TEST_VERIFY_ERROR = "PREF_TEST_VERIFY_ERROR";

    public static final String PREF_TEST_WRONG_VIDEO_VIEW = "PREF_TEST_WRONG_VIDEO_VIEW";

    /**
     * 开启快速进房间后的高清模式
     */
    public static final String PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE = "PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE";

    /**
     * 移动直播的视频码率控制
     */
    public static final String PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL = "PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL";

    /**
     * 强制使用硬件编码器
     */
    public static final String PREF_FORCE_HARDWARE_ENCODE = "PREF_FORCE_HARDWARE_ENCODE";

    /**
     * 强制关闭服务端的硬件的编码器
     */
    public static final String PREF_FORBID_SERVER_ENCODER_TYPE = "PREF_FORBID_SERVER_ENCODER_TYPE";

    public static final String PREF_HARDWARE_DECODE_NO_FRAME_COUNT = "PREF_HARDWARE_DECODE_NO_FRAME_COUNT";
    public static final String PREF_HARDWARE_DECODE_CRASH_TEST     = "PREF_HARDWARE_DECODE_CRASH_TEST";

    public static final String PREF_MEDIA_DECODER_SETTING     = "PREF_MEDIA_DECODER_SETTING";

    /**
     * Returns the stored choice only in a debuggable build and only when the stored int passes the
     * range check. Otherwise it maps the broadcast app's current environment, with 0 giving Dev
     * and any other value Product, so this fallback never yields Test. Example: with nothing
     * stored the read gives -1, which fails val > -1, and if getCurrentEnvironment() returns 0 the
     * result is Dev.
     */
    public SvcBroadCastSetting getSvcBroadCastSetting() {
        if (BasicConfig.getInstance().isDebuggable()) {
            int val = CommonPref.instance().getInt(PREF_SVC_BROADCAST_SETTING, -1);
            if (val > -1 && val < SvcSetting.values().length) {
                return SvcBroadCastSetting.values()[val];
            }
        }
        return sServiceBroadCastApp.getCurrentEnvironment() == 0 ? SvcBroadCastSetting.Dev : SvcBroadCastSetting.Product;
    }

    /**
     * A null argument or a non-debuggable build makes this a no-op. The ordinal is persisted
     * first, so a later init reads the same choice, and it is then registered immediately for the
     * running session.
     */
    public void setSvcBroadCastSetting(SvcBroadCastSetting setting) {
        if (setting != null && BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PREF_SVC_BROADCAST_SETTING, setting.ordinal());
            EntCoreManagerV2.instance().register(sServiceBroadCastApp, setting.ordinal());
        }
    }

    /**
     * Same pattern as setSvcBroadCastSetting but for the service app, persisted under the literal
     * key PREF_SVC_SETTING.
     */
    public void setSvcSetting(SvcSetting setting) {
        if (setting != null && BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt("PREF_SVC_SETTING", setting.ordinal());
            EntCoreManagerV2.instance().register(sMobileSrv, setting.ordinal());
        }
    }

    /**
     * Example: a stored 2 maps to Test. A stored 3, the unset default -1, or any non-debuggable
     * build yields Product.
     */
    public EnvUriSetting getUriSetting() {
        if (BasicConfig.getInstance().isDebuggable()) {
            int val = CommonPref.instance().getInt(PREF_URI_SETTING, -1);
            if (val > -1 && val < EnvUriSetting.values().length) {
                return EnvUriSetting.values()[val];
            }
        }
        return EnvUriSetting.Product;
    }

    /**
     * The value is written before getUriSetting() is called, so the provider is reinitialised with
     * the new choice read back through the same range check.
     */
    public void setUriSetting(EnvUriSetting setting) {
        if (setting != null && BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PREF_URI_SETTING, setting.ordinal());
            ICoreManager.getCore(IUriProviderCore.class).uriProviderInit(getUriSetting());
        }
    }

    /**
     * Falls back to Custom when the build is not debuggable or when nothing is stored.
     */
    public ComboSetting getComboSetting() {
        if (BasicConfig.getInstance().isDebuggable()) {
            int val = CommonPref.instance().getInt(PREF_COMBO_SETTING, -1);
            if (val > -1 && val < EnvUriSetting.values().length) {
                return ComboSetting.values()[val];
            }
        }
        return ComboSetting.Custom;
    }

    /**
     * Only persists the value and re-initialises no core, so readers see the change on their next
     * getComboSetting call.
     */
    public void setComboSetting(ComboSetting setting) {
        if (setting != null && BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PREF_COMBO_SETTING, setting.ordinal());
        }
    }

    /**
     * Falls back to Product when the build is not debuggable or when no ordinal is stored.
     */
    public TurnTableSetting getTurnTableSetting() {
        if (BasicConfig.getInstance().isDebuggable()) {
            int val = CommonPref.instance().getInt(PREF_TURNTABLE_SETTING, -1);
            if (val > -1 && val < EnvUriSetting.values().length) {
                return TurnTableSetting.values()[val];
            }
        }
        return TurnTableSetting.Product;
    }

    /**
     * Only persists the value; nothing is re-registered.
     */
    public void setTurnTableSetting(TurnTableSetting uriSetting) {
        if (uriSetting != null && BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PREF_TURNTABLE_SETTING, uriSetting.ordinal());
        }
    }

    /**
     * Falls back to Normal when the build is not debuggable or when nothing is stored.
     */
    public WebSetting getWebSetting() {
        if (BasicConfig.getInstance().isDebuggable()) {
            int val = CommonPref.instance().getInt(PREF_WEB_SETTING, -1);
            if (val > -1 && val < EnvUriSetting.values().length) {
                return WebSetting.values()[val];
            }
        }
        return WebSetting.Normal;
    }

    public void setWebSetting(WebSetting setting) {
        if (setting != null && BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PREF_WEB_SETTING, setting.ordinal());
        }
    }

    /**
     * The default of 5 applies in release builds and when no value is stored. A stored value is
     * returned unchecked, so zero or negative intervals pass through.
     */
    public int getVideoUploadRetryInterval() {
        int retryInterval = 5;
        if (BasicConfig.getInstance().isDebuggable()) {
            retryInterval = CommonPref.instance().getInt(PRE_UPLOAD_VIDEO_RETYR_INTERVAL, retryInterval);
        }
        return retryInterval;
    }

    public void setVideoUploadRetryInterval(int retryInterval) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_UPLOAD_VIDEO_RETYR_INTERVAL, retryInterval);
        }
    }

    /**
     * Default is 3. As with the interval, any stored int is returned as it is.
     */
    public int getVideoUploadRetryCounts() {
        int retryCount = 3;
        if (BasicConfig.getInstance().isDebuggable()) {
            retryCount = CommonPref.instance().getInt(PRE_UPLOAD_VIDEO_RETRY_COUNTS, retryCount);
        }
        return retryCount;
    }

    public void setVideoUploadRetryCounts(int retryCount) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_UPLOAD_VIDEO_RETRY_COUNTS, retryCount);
        }
    }

    /**
     * Default is 27. The stored value is not range-checked.
     */
    public int getCameraCrf() {
        int crf = 27;
        if (BasicConfig.getInstance().isDebuggable()) {
            crf = CommonPref.instance().getInt(PRE_CAMERA_RECORD_CRF, crf);
        }
        return crf;
    }

    public void setCameraCrf(int crf) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_CRF, crf);
        }
    }

    /**
     * True by default. In a debuggable build an unset key also reads as true.
     */
    public boolean getCameraCrfCB() {
        boolean crfCB = true;
        if (BasicConfig.getInstance().isDebuggable()) {
            crfCB = CommonPref.instance().getBoolean(PRE_CAMERA_RECORD_CRF_CB, true);
        }
        return crfCB;
    }

    public void setCameraCrfCB(boolean crfCB) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putBoolean(PRE_CAMERA_RECORD_CRF_CB, crfCB);
        }
    }

    /**
     * Default is 10. The value is returned with no conversion applied.
     */
    public int getCameraCaptureMaxTime() {
        int captureMaxTime = 10;
        if (BasicConfig.getInstance().isDebuggable()) {
            captureMaxTime = CommonPref.instance().getInt(PRE_CAMERA_RECORD_CAPTURE_MAX_TIME, captureMaxTime);
        }
        return captureMaxTime;
    }

    public void setCameraCaptureMaxTime(int captureMaxTime) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_CAPTURE_MAX_TIME, captureMaxTime);
        }
    }

    /**
     * Default is 20, twice the default capture limit from getCameraCaptureMaxTime.
     */
    public int getCameraUploadMaxTime() {
        int uploadMaxTime = 20;
        if (BasicConfig.getInstance().isDebuggable()) {
            uploadMaxTime = CommonPref.instance().getInt(PRE_CAMERA_RECORD_UPLOAD_MAX_TIME, uploadMaxTime);
        }
        return uploadMaxTime;
    }

    public void setCameraUploadMaxTime(int uploadMaxTime) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_UPLOAD_MAX_TIME, uploadMaxTime);
        }
    }

    /**
     * Both the stored value and the default are multiplied by 1000 on return, so callers get
     * 400000 by default and a stored 600 becomes 600000. A stored value above 2147483 overflows
     * int on that multiply.
     */
    public int getCameraRecordBitRate() {
        int recordBitRate = 400;
        if (BasicConfig.getInstance().isDebuggable()) {
            recordBitRate = CommonPref.instance().getInt(PRE_CAMERA_RECORD_BIT_RATE, recordBitRate);
        }
        return recordBitRate * 1000;
    }

    /**
     * Takes the unscaled value: passing 600 makes the getter return 600000.
     */
    public void setCameraRecordBitRate(int recordBitRate) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_BIT_RATE, recordBitRate);
        }
    }

    /**
     * Default is 10. It is kept separately from the capture frame rate below.
     */
    public int getCameraRecordFrameRate() {
        int recordFrameRate = 10;
        if (BasicConfig.getInstance().isDebuggable()) {
            recordFrameRate = CommonPref.instance().getInt(PRE_CAMERA_RECORD_FRAME_RATE, recordFrameRate);
        }
        return recordFrameRate;
    }

    public void setCameraRecordFrameRate(int recordFrameRate) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_FRAME_RATE, recordFrameRate);
        }
    }

    /**
     * Default is 10. It is set independently of the recording frame rate.
     */
    public int getCameraCaptureFrameRate() {
        int captureFrameRate = 10;
        if (BasicConfig.getInstance().isDebuggable()) {
            captureFrameRate = CommonPref.instance().getInt(PRE_CAMERA_CAPTURE_FRAME_RATE, captureFrameRate);
        }
        return captureFrameRate;
    }

    public void setCameraCaptureFrameRate(int captureFrameRate) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_CAPTURE_FRAME_RATE, captureFrameRate);
        }
    }

    /**
     * True by default, so retries stay on unless a debuggable build turns them off.
     */
    public boolean getUploadVideoRetry() {
        boolean uploadRetry = true;
        if (BasicConfig.getInstance().isDebuggable()) {
            uploadRetry = CommonPref.instance().getBoolean(PRE_UPLOAD_VIDEO_RETRY, uploadRetry);
        }
        return uploadRetry;
    }

    public void setUploadVideoRetry(boolean uploadRetry) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putBoolean(PRE_UPLOAD_VIDEO_RETRY, uploadRetry);
        }
    }

    /**
     * True by default, and also true when the key is unset.
     */
    public boolean getUploadVideoDNS() {
        boolean uploadDNS = true;
        if (BasicConfig.getInstance().isDebuggable()) {
            uploadDNS = CommonPref.instance().getBoolean(PRE_UPLOAD_VIDEO_DNS, uploadDNS);
        }
        return uploadDNS;
    }

    public void setUploadVideoDNS(boolean uploadDNS) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putBoolean(PRE_UPLOAD_VIDEO_DNS, uploadDNS);
        }
    }

    /**
     * A flag, not a size. It is false by default, and the width and height getters below supply
     * the custom dimensions.
     */
    public boolean getCameraRecordResolution() {
        boolean isCustomResolution = false;
        if (BasicConfig.getInstance().isDebuggable()) {
            isCustomResolution = CommonPref.instance().getBoolean(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION, false);
        }
        return isCustomResolution;
    }

    public void setCameraRecordResolution(boolean isCustomResolution) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putBoolean(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION, isCustomResolution);
        }
    }

    /**
     * Default is 810, paired with the 1080 default height below.
     */
    public int getCameraRecordResolutionWidth() {
        int resolutionWidth = 810;
        if (BasicConfig.getInstance().isDebuggable()) {
            resolutionWidth = CommonPref.instance().getInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH, resolutionWidth);
        }
        return resolutionWidth;
    }

    public void setCameraRecordResolutionWidth(int resolutionWidth) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH, resolutionWidth);
        }
    }

    /**
     * Default is 1080. It is not checked against the width.
     */
    public int getCameraRecordResolutionHeight() {
        int resolutionHeight = 1080;
        if (BasicConfig.getInstance().isDebuggable()) {
            resolutionHeight = CommonPref.instance().getInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT, resolutionHeight);
        }
        return resolutionHeight;
    }

    public void setCameraRecordResolutionHeight(int resolutionHeight) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT, resolutionHeight);
        }
    }

    /**
     * Default is 500. Nothing here keeps it at or below getMobileLiveBitRateMax.
     */
    public int getMobileLiveBitRateMin() {
        int videoBitRateMin = 500;
        if (BasicConfig.getInstance().isDebuggable()) {
            videoBitRateMin = CommonPref.instance().getInt(PRE_MOBILE_LIVE_BIT_RATE_MIN, videoBitRateMin);
        }
        return videoBitRateMin;
    }

    public void setMobileLiveBitRateMin(int videoBitRateMin) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_BIT_RATE_MIN, videoBitRateMin);
        }
    }

    /**
     * Default is 2000, returned as stored.
     */
    public int getMobileLiveBitRateMax() {
        int videoBitRateMax = 2000;
        if (BasicConfig.getInstance().isDebuggable()) {
            videoBitRateMax = CommonPref.instance().getInt(PRE_MOBILE_LIVE_BIT_RATE_MAX, videoBitRateMax);
        }
        return videoBitRateMax;
    }

    public void setMobileLiveBitRateMax(int videoBitRateMax) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_BIT_RATE_MAX, videoBitRateMax);
        }
    }

    /**
     * Default is 720; together with the height getter below this gives 720 by 1280.
     */
    public int getMobileLiveRevolutionWidth() {
        int videoWidth = 720;
        if (BasicConfig.getInstance().isDebuggable()) {
            videoWidth = CommonPref.instance().getInt(PRE_MOBILE_LIVE_REVOLUTION_WIDTH, videoWidth);
        }
        return videoWidth;
    }

    public void setMobileLiveRevolutionWidth(int videoWidth) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_REVOLUTION_WIDTH, videoWidth);
        }
    }

    /**
     * Default is 1280.
     */
    public int getMobileLiveRevolutionHeight() {
        int videoHeight = 1280;
        if (BasicConfig.getInstance().isDebuggable()) {
            videoHeight = CommonPref.instance().getInt(PRE_MOBILE_LIVE_REVOLUTION_HEIGHT, videoHeight);
        }
        return videoHeight;
    }

    public void setMobileLiveRevolutionHeight(int videoHeight) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_REVOLUTION_HEIGHT, videoHeight);
        }
    }

    /**
     * The default depends on the media core: 24 when getHardwareEncoderLive() is true, 20
     * otherwise. That call runs on every invocation, even when a stored value then replaces the
     * default, so the first call here creates the media core if it does not exist yet.
     */
    public int getMobileLiveFrameRate() {
        int videoFrameRate = (ICoreManager.getMediaCore().getHardwareEncoderLive() ? 24 : 20);
        if (BasicConfig.getInstance().isDebuggable()) {
            videoFrameRate = CommonPref.instance().getInt(PRE_MOBILE_LIVE_FRAME_RATE, videoFrameRate);
        }
        return videoFrameRate;
    }

    public void setMobileLiveFrameRate(int videoFrameRate) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_FRAME_RATE, videoFrameRate);
        }
    }

    /**
     * Default is 10.
     */
    public int getMobileLiveBeautyFilterTipsFrameRate() {
        int videoFrameRate = 10;
        if (BasicConfig.getInstance().isDebuggable()) {
            videoFrameRate = CommonPref.instance().getInt(PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE, videoFrameRate);
        }
        return videoFrameRate;
    }

    public void setMobileLiveBeautyFilterTipsFrameRate(int videoFrameRate) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE, videoFrameRate);
        }
    }

    /**
     * Default is 1, returned as stored.
     */
    public int getMobileLiveVideoEncodePreset() {
        int videoEncodePreset = 1;
        if (BasicConfig.getInstance().isDebuggable()) {
            videoEncodePreset = CommonPref.instance().getInt(PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET, videoEncodePreset);
        }
        return videoEncodePreset;
    }

    public void setMobileLiveVideoEncodePreset(int videoEncodePreset) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET, videoEncodePreset);
        }
    }

    /**
     * Stores the constant's name rather than its ordinal, so reordering the VideoEncoderType
     * constants does not change the stored choice.
     */
    public void setMobileLiveVideoEncoderType(VideoEncoderType videoEncoderType) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putString(PREF_VIDEO_ENCODER_TYPE, videoEncoderType.name());
        }
    }

    /**
     * Reads the stored name back through valueOf and defaults to HARD_ENCODER_H264 when unset.
     * valueOf throws IllegalArgumentException if the stored string matches no constant.
     */
    public VideoEncoderType getMobileLiveVideoEncoderType() {
        if (BasicConfig.getInstance().isDebuggable()) {
            return VideoEncoderType.valueOf(CommonPref.instance().getString(PREF_VIDEO_ENCODER_TYPE, VideoEncoderType.HARD_ENCODER_H264.name()));
        }
        return VideoEncoderType.HARD_ENCODER_H264;
    }

    /**
     * True only in a debuggable build whose stored URI choice is Dev, since getUriSetting returns
     * Product otherwise.
     */
    public boolean isUriDev(){
       return  getUriSetting() == EnvUriSetting.Dev;
    }
}
