/*
 * Holds the mutable settings for one live broadcast: capture size, target resolution, frame rate
 * and bitrate, encoder choice and parameters, several flags, beauty parameters and three maps of
 * per-stream metadata. Callers fill it through setBaseData and the setEncoder overloads. They
 * check it with isValid and turn it into an encoder configuration with getVideoEncoderConfig. The
 * constructor runs reset, so a new instance starts with zeroed video values, hardware encoding on
 * and the H.264 hardware encoder selected.
 */
package com.garvato.core.media;

import android.text.TextUtils;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.mobile.hardwareencoder.core.VideoEncoderConfig;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播配置信息
 */
public class LiveConfig {

    /**
     * 视频画质等级
     */
    public static class Level {
        public static final int LOW = 1;   //低画质
        public static final int MEDIUM = 2;//中间画质
        public static final int HIGH = 3;  //高画质
    }

    public int cameraWidth = 720;
    public int cameraHeight = 1280;
    public int videoEncodePreset = 2;
    /**
     * Zero after reset, which matches none of the Level constants, so zero means no level has been
     * chosen yet.
     */
    public int videoLevel;
    public int videoWidth;
    public int videoHeight;
    public int videoFrameRate;
    public int videoBitRate;
    public boolean isHardwareEncode;

    /**
     * reset clears these maps in place rather than allocating new ones, so a reference to a map
     * taken earlier sees it empty after a reset.
     */
    public Map<Byte, Integer> sdkMetaData = new HashMap<Byte, Integer>();
    public Map<Integer, MediaInvoke.ChannelMetaData> channelIdToMetaDatas = new HashMap<Integer, MediaInvoke.ChannelMetaData>();

    public Map<Integer, Integer> mediaConfigs = new HashMap<Integer, Integer>();

    /**
     * 是否处于连麦的状态，默认false.
     */
    public boolean isLianmai;

    public boolean streamFlag1;

    /**
     * 是否是横屏开播
     */
    public boolean isLandscape;

    /**
     * 自定义编码器类型
     */
    public VideoEncoderType videoEncoderType = VideoEncoderType.HARD_ENCODER_H264;

    /**
     * 自定义编码参数
     */
    public String encoderParams = "";

    /**
     * 美颜sdk 开播美颜滤镜
     */
    public boolean useSdkNewBeauty;
    public String beautyParam;

    public LiveConfig() {
        reset();
    }

    /**
     * 设置清晰度数据
     */
    public void setBaseData(int width, int height, int fps, int kbps) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoFrameRate = fps;
        this.videoBitRate = kbps;
    }

    public void setEncoder(VideoEncoderType encoderType, String params) {
        videoEncoderType = encoderType;
        encoderParams = params;
    }

    /**
     * Maps a numeric codec id to an encoder type: 220 selects H.265 hardware and 201 selects x264
     * software. Any other value, including zero or a negative number, falls back to H.264
     * hardware. The parameter string is stored unchanged in every case.
     */
    public void setEncoder(int codecId, String paramsJason) {
        if (codecId == 220) {
            setEncoder(VideoEncoderType.HARD_ENCODER_H265, paramsJason);
        } else if (codecId == 201) {
            setEncoder(VideoEncoderType.SOFT_ENCODER_X264, paramsJason);
        } else {
            setEncoder(VideoEncoderType.HARD_ENCODER_H264, paramsJason);//默认
        }
    }

    public void setBeautyParam(String beautyParam) {
        // Setting a beauty string always clears the SDK beauty flag, so the flag must be set again
        // afterwards if it is wanted.
        useSdkNewBeauty = false;
        this.beautyParam = beautyParam;
    }

    // e.g choice=2:saturation=0.40:brightness=0.00:blur=0.7:contrast=1.0:
    private boolean isNewBeautyParam(String param) {
        boolean isStart = false;
        if (!TextUtils.isEmpty(param)) {
            String param1[] = param.split(":");
            for (String s : param1) {
                String[] split = s.split("=");
                if (split.length == 2 && "choice".equals(split[0])) {
                    isStart = "2".equals(split[1]);
                    break;
                }
            }
        }
        return isStart;
    }

    public boolean isValid() {
        // True only when all four values written by setBaseData are positive, so it is false right
        // after reset until setBaseData supplies them.
        return videoWidth > 0 && videoHeight > 0 && videoFrameRate > 0 && videoBitRate > 0;
    }

    /**
     * cameraWidth and cameraHeight are not touched here, so they keep whatever was last assigned,
     * which is 720 by 1280 on a new instance.
     */
    public void reset() {
        videoLevel = 0;
        videoWidth = 0;
        videoHeight = 0;
        videoFrameRate = 0;
        videoBitRate = 0;
        videoEncodePreset = 2;
        isHardwareEncode = true;
        sdkMetaData.clear();
        channelIdToMetaDatas.clear();
        mediaConfigs.clear();
        isLianmai = false;
        streamFlag1 = false;
        isLandscape = false;
        useSdkNewBeauty = false;
        beautyParam = "";
        videoEncoderType = VideoEncoderType.HARD_ENCODER_H264;
        encoderParams = "";
    }

    public VideoEncoderConfig getVideoEncoderConfig() {
        // The first argument is passed as null. Width, height and frame rate pass through as
        // stored, while bitrate goes from kbps to bps, for example 1500 becomes 1500000.
        VideoEncoderConfig config = new VideoEncoderConfig(null, videoWidth, videoHeight, videoBitRate * 1000, videoFrameRate);
        // Type and parameter string are applied after construction, so the config carries whatever
        // setEncoder stored last.
        config.setEncoderType(videoEncoderType, encoderParams);
        return config;
    }

    @Override
    public String toString() {
        return "LiveConfig{" +
                "videoLevel=" + videoLevel +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoFrameRate=" + videoFrameRate +
                ", videoBitRate=" + videoBitRate +
                ", cameraWidth=" + cameraWidth +
                ", cameraHeight=" + cameraHeight +
                ", videoEncodePreset=" + videoEncodePreset +
                ", isHardwareEncode=" + isHardwareEncode +
                ", sdkMetaData=" + sdkMetaData +
                ", channelIdToMetaDatas=" + channelIdToMetaDatas +
                ", mediaConfigs=" + mediaConfigs +
                ", isLianmai=" + isLianmai +
                ", streamFlag1=" + streamFlag1 +
                ", isLandscape=" + isLandscape +
                ", videoEncoderType=" + videoEncoderType +
                ", encoderParams='" + encoderParams + '\'' +
                ", useSdkNewBeauty=" + useSdkNewBeauty +
                ", beautyParam='" + beautyParam + '\'' +
                '}';
    }
}
