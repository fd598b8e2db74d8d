package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.CameraStatusListener;
import com.duowan.mobile.mediaproxy.H264SurfaceEncoder;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.norletix.video.HwCodecConfig;
import com.norletix.video.IVideoLiveCallback;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.CameraInterface;
import com.yy.mobile.hardwareencoder.core.CameraUtils;
import com.yy.mobile.hardwareencoder.core.VideoEncoderCore;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;
import com.yy.mobile.hardwareencoder.core.gles.GpuPowerUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.bratevik.outlet.IMediaVideo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {
    private IMediaVideo mediaVideo;

    private int mLiveAppId = 15013;
    private WeakReference<VideoPreview> mVideoPreview;
    private int mCurrentCameraType;
    private long mLastLiveTime = 0;
    private boolean mIsTorchOpen;

    private boolean mIsNewBroadCastGroup = true;


    private SafeDispatchHandler safeMediaCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    private boolean isMediaSdkReady = false;

    private boolean isLivePreviewStartSuccess = false;

    private LiveConfig mLiveConfig = new LiveConfig();

    private MobileLiveTranscodingInfo mMobileLiveTranscodingInfo;

    private Map<Integer, Integer> mExtraAnchorBroadcastIntData = new HashMap<>();

    private Map<Integer, String> mExtraAnchorBroadcastStrData = new HashMap<>();

    private StatisContent liveStatContent = null;

    private boolean shouldReport = false;

    /**
     * Returns the first entry whose index equals level. It returns null when the list is null,
     * empty, or has no match.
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
     * True only in link-mic mode with streamFlag1 off and transcoding info present with encodeId
     * 220. Null info or a null encodeInfo gives false.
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
        getCurrentLiveConfig(true);     //强制更新
        MLog.info("MediaCore", "startLive isMediaSdkReady:" + isMediaSdkReady +
                ", isNewBroadCastGroup:" + mIsNewBroadCastGroup + ", programId:" + key + ", camera:" + camera + ", liveConfig:" + mLiveConfig);
        int actualCamera = fixNoCameraOrientation(camera);
        updateSdkLiveConfig();
        setExtraAnchorBroadcastData();
        createMobileLiveStatisticContent(mLiveConfig);
        startLiveWithRetry(mLiveAppId, actualCamera, key, mLiveConfig, 5, 2000l);
    }

    /**
     * Tries to start the live stream, retrying while the media SDK is not ready. Each retry is
     * posted on the main-looper handler and lowers the count by one. With startLive's values, that
     * is 5 tries spaced 2000 ms apart, so about 10 s in all. Once the count reaches 0, the else
     * branch runs even if isMediaSdkReady is still false. stopLive drops any retry that is still
     * pending.
     */
    private void startLiveWithRetry(final int livePboxAppKey, final int camera,
                                    final String programId, final LiveConfig liveConfig, final int retryCount, final long retryDelayMillis) {
        MLog.info("MediaCore", "startLiveWithRetry isMediaSdkReady:" + isMediaSdkReady +
                ", cameraType:" + camera + ", programId:" + programId + ", retryCount:" + retryCount + ", retryDelayMillis:" + retryDelayMillis +
                ", getHardwareEncoderLive:" + getHardwareEncoderLive() + ", net:" + NetworkUtils.getNetworkName(BasicConfig.getInstance().getAppContext()) + ", sim:" + TelephonyUtils.getOperator(BasicConfig.getInstance().getAppContext()));
        // The start path is reached in two cases: the SDK is ready, or no retries are left.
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
            // The hardware path gets no preview callback from the SDK for this start, so
            // onPreviewStartSuccess is called here directly to mark the preview as running.
            if (getHardwareEncoderLive()) {
                int videoType = 0;

                // videoType is 1 only for the H265 hardware encoder. Every other encoder type is
                // sent as 0.
                if (liveConfig.videoEncoderType ==
                        VideoEncoderType.HARD_ENCODER_H265) {
                    videoType = 1;
                }

                mediaVideo.startEncodedVideoLive(mLiveAppId, videoType,
                        liveConfig.videoWidth,
                        liveConfig.videoHeight,
                        liveConfig.videoFrameRate,
                        liveConfig.videoBitRate);
                onPreviewStartSuccess();
            } else {
                mediaVideo.setVideoLiveCallback(this);
                // In landscape the configured width and height are swapped before they go to the
                // soft encoder. For example, a 720x1280 config is prepared as 1280x720.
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

            // Restarts pass a null programId, so clients get onStartLive only on the first start,
            // not on quality or restart cycles.
            if (!TextUtils.isEmpty(programId)) {
                notifyClients(IMediaClient.class, "onStartLive");
            }

            // These are set on every start, restarts included. isCameraFront and the delayed
            // restarts read mCurrentCameraType.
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
     * Rebuilds both maps from scratch on each start so that no entries from an earlier session
     * remain. Keys 100 to 102 hold strings: app version, API level, and encoder with its params.
     * Key 103 holds the video level as an int.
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

    private void setExtraAnchorBroadcastVideoQuality(int videoQuality) {
        MLog.info("MediaCore", "setExtraAnchorBroadcastVideoQuality: " + videoQuality);
        // Only key 103 is replaced. The string entries from the last setExtraAnchorBroadcastData
        // are sent again unchanged.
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
        // Values outside 1..3 are ignored without any change or log.
        if (quality >= 1 && quality <= 3) {
            CommonPref.instance().putInt("pref_live_bitrate_level", quality);
        }
    }

    // 保存的等级为3时按默认等级2返回
    @Override
    public int getLiveVideoQuality() {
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

    private void changeCurrentLiveVideoQuality(int quality, boolean forceChange) {
        MLog.info("MediaCore", "changeVideoQuality " + quality + " " + forceChange);
        // Because a stored 3 is read back as 2, asking for 3 while 3 is stored still counts as a
        // change and restarts the stream. Asking for 2 while 3 is stored does not restart it.
        if (quality != getLiveVideoQuality() || forceChange) {
            setLiveVideoQuality(quality);     //设置码率
            // The config must be refreshed before the stop and the transcode request, since both
            // use the new width, height, bitrate and frame rate.
            getCurrentLiveConfig(true);     //获取当前的直播信息：码率、分辨率、帧率等信息。
            if (getHardwareEncoderLive()) {
                mediaVideo.stopEncodedVideoLive(mLiveAppId);
                onPreviewStopped();
                // The camera is reopened with the refreshed capture size, and the preview surface
                // is attached again so that frames keep reaching the new session.
                CameraInterface.getInstance().releaseCamera();
                CameraInterface.getInstance().openCamera(mLiveConfig.cameraWidth, mLiveConfig.cameraHeight,
                        mLiveConfig.videoFrameRate, CameraInterface.getInstance().getCameraFacing());
                //重新attach预览页面返回的surface
                CameraInterface.getInstance().reAttachPreviewSurfaceTexture();
            } else {
                mediaVideo.videoLiveStop(mLiveAppId);
                mediaVideo.videoLiveClose();
            }
            // Cleared so that isH265LianMai reads false until new transcoding info arrives for the
            // new settings.
            mMobileLiveTranscodingInfo = null;
            CoreManager.getCore(IMobileLiveCore.class).mobLiveSwitchTransCodeReq(mLiveConfig.videoWidth, mLiveConfig.videoHeight,
                    mLiveConfig.isLandscape ? "16_9" : "9_16",
                        mLiveConfig.videoBitRate, CoreManager.getAuthCore().getUserId(),
                        CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,
                        CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid, mLiveConfig.videoFrameRate);

            // The stream restarts 3000 ms after the transcode switch request, using the last
            // camera and no programId. stopLive cancels this if it runs first.
            safeMediaCoreDispatchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLive(null, mCurrentCameraType);
                }
            }, 3000);
        }
    }

    @Override
    public void restartLive() {
        // The hardware path fully recycles the camera and surface, like a quality change, while
        // the soft path only closes. Both then go through startLive, which reloads the config.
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
        // Removes every pending task on this handler, including start retries and the delayed
        // restart after a quality change.
        safeMediaCoreDispatchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isLivePreviewStartSuccess() {
        return isLivePreviewStartSuccess;
    }

    @Override
    public boolean switchCamera(boolean front) {
        // Stored before switching so the next restart reopens the requested camera. The hardware
        // path toggles facing and ignores the front flag, so the two can disagree if called with
        // the current side.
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

    @Override
    public LiveConfig switchOrientation(boolean isLandscape) {
        // Resolution is recomputed only when the orientation actually changes. Otherwise the
        // cached config is returned without a forced update.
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
        // Only a weak reference is kept, so the preview can be collected with its view. Preview
        // stop and preview start failure both clear it.
        mVideoPreview = new WeakReference<>(preview);
        notifyClients(ILiveClient.class, "onPreviewCreated", preview);
        // Replaces the width and height taken from the config in createMobileLiveStatisticContent
        // with the real encode size.
        if (preview != null) {
            liveStatContent.put("width", preview.getVideoEncodeSize().width);
            liveStatContent.put("height", preview.getVideoEncodeSize().height);
        }
    }

    @Override
    public boolean setMobileLiveVideoWaterMarkWithOrigin(Bitmap bitmap, int ox, int oy, Constant.WaterMarkOrigin waterMarkOrigin) {
        byte[] data = copyPixelsToBuffer(bitmap);

        return mediaVideo.setVideoWaterMarkWithOrigin(data, bitmap.getWidth(), bitmap.getHeight(), ox, oy, waterMarkOrigin);
    }

    /**
     * Converts ARGB_8888 ints into tightly packed RGBA bytes, 4 per pixel in row-major order. For
     * example, a 2x1 bitmap gives 8 bytes. A pixel 0x80FF0000 becomes FF 00 00 80.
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

                // The shift is signed, so opaque alpha turns negative. The & 0xFF when storing
                // still writes the right byte.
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
        mVideoPreview = null;
        isLivePreviewStartSuccess = false;

        notifyClients(ILiveClient.class, "onPreviewStartFailed");
    }

    @Override
    public void onPreviewStopped() {
        MLog.info("MediaCore", "onPreviewStopped");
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
     * The device and app fields are filled once for the life of this object. The user and
     * expected-stream fields are overwritten on each start.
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
        // The bitrate is scaled by 1000, so a videoBitRate of 800 is reported as 800000.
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
            // The soft path reports 1 only at video level 3 when the surface encoder is available.
            // Otherwise it reports 0.
            ishardencoder = (liveConfig.videoLevel == 3
                    && H264SurfaceEncoder.IsAvailable()) ? 1 : 0;
            liveStatContent.put("codec", H264SurfaceEncoder.getCodecName());
        }
        liveStatContent.put("ishardencoder", ishardencoder);

        // 上次编码器是否崩溃的标志，1: crashed, 0: normal
        boolean isPrevCrashed = HwCodecConfig.IsPrevH264EncoderCrashed();
        liveStatContent.put("isprevcrashed", isPrevCrashed ? 1 : 0);

        shouldReport = false;
    }

}
