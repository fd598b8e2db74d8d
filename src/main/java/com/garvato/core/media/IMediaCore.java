/*
 * Control contract for live media: starting and stopping publishing and video subscription, and
 * camera, microphone and torch control. It also covers orientation and quality settings, hardware
 * encoding and decoding flags, sound effects and reverb, recording and screenshots. It extends
 * IBaseCore and IVoiceControlCore and redeclares switchVoice. Its query methods report the current
 * stream, road, channel and media state.
 */
package com.garvato.core.media;

import android.graphics.Bitmap;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.FileRecorder;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

//直播信息控制流程走这个接口
public interface IMediaCore extends IBaseCore,IVoiceControlCore {
    //====================================================================================================
    //Live Start====================================================================================================

    /**
     * 获取当前直播应用ID
     *
     * @return
     */
    int getCurrentLiveAppId();


    /**
     * Paired with setMobileLiveTranscodingInfo below, which takes the same type.
     */
    MobileLiveTranscodingInfo getMobileLiveTranscodingInfo();

    void setMobileLiveTranscodingInfo(MobileLiveTranscodingInfo mobileLiveTranscodingInfo);


    /**
     * 换主播线路
     * @param broadCastId
     */
    void changeBroadCastRoadId(int broadCastId);


    /**
     * 换主播线路转码
     * @param bitsRate
     */
    void changeCodeRate(int bitsRate);

    /**
     * Unlike changeBroadCastRoadId, this takes both a line id and a broadcast id and returns a
     * boolean result.
     */
    boolean changeVideoBroadCastGroup(int lineId, int broadCastId);

    /**
     * 开始视频流，YYVideoView--用于显示Video
     *
     * @param YYVideoViews
     */
    void subscribeVideo(YYVideoView... YYVideoViews);

    /**
     * 停止视频流
     */
    void unsubscribeVideo();

    /**
     * 启动预览
     */
    void startVideo();


    /**
     * 停播视频
     */
    void stopVideo();

    /**
     * 开启麦克风
     * @param captureAECMaxEnable
     */
    void openMic(boolean captureAECMaxEnable);

    /**
     * 关闭麦克风
     */
    void closeMic();

    /**
     * 查询麦克风状态
     */
    void queryMicState();


    /**
     * 记录和频道无麦无播下麦前多麦频道信息
     */
    void recordMultiMicchannelIds();


    /**
     * 切换前后摄像头
     *
     * @param isBackCamera
     * @return
     */
    boolean switchCamera(boolean isBackCamera);

    /**
     * 是否为前置还是后置摄像头
     * @return
     */
    boolean isCameraFront();


    /**
     * 视频主播是否有开视频
     */
    boolean channelHasVideo();

    /**
     * 切换直播横屏和竖屏
     * @param isLandScape
     */
    void setMediaVideoOrientation(boolean isLandScape);

    /**
     * A separate entry point from setMediaVideoOrientation, taking the same landscape flag.
     */
    void changeMediaVideoOrientationImmediately(boolean isLandScape);

    /**
     * 是否横屏直播的直播间
     * @return
     */
    boolean getMediaVideoOrientation();

    boolean isMultiRoadBroadCast();

    LiveStatInfo getLiveStatInfo();

    long getLastLiveTime();

    /**
     * setLiveVideoQuality and changeCurrentLiveVideoQuality both take an int quality, and
     * getLiveVideoQuality reads it back.
     */
    void setLiveVideoQuality(int videoQuality);

    void changeCurrentLiveVideoQuality(int quality);

    int getLiveVideoQuality();

    /**
     * 硬件编码是否可用
     * @return
     */
    boolean isHardwareEncoderLiveAvailable();

    /**
     * Hardware encoding and the hardware beauty filter each have a boolean setter and getter pair.
     */
    void setHardwareEncoderLive(boolean enable);

    boolean getHardwareEncoderLive();

    boolean getHardwareEncoderBeautyFilter();

    void setHardwareEncoderBeautyFilter(boolean enable);

    /**
     * Set here and read with isHardwareDecode. IMediaClient.onHardwareDecodeChanged reports
     * changes with the same flag, true meaning hardware decoding.
     */
    void setHardwareDecode(boolean enable);

    boolean isHardwareDecode();

    void updateSdkLiveConfig();

    YYVideoStreamInfo getVideoLeftStream();

    YYVideoCodeRateInfo getVideoCodeRateInfo();

    LiveConfig getCurrentLiveConfig();

    boolean isMediaVideoCropAvailable();

    boolean isLivePreviewStartSuccess();

    int getVideoAppId();

    long getVideoStreamId();

    long getVideoStreamUid();

    long getVideoStreamSecUid();

    int getCurrentLandScapeChannelId();

    void restartLive();

    /**
     * Returns a LiveConfig for the requested orientation, the same type getCurrentLiveConfig
     * returns.
     */
    LiveConfig switchOrientation(boolean isLandScape);

    MediaState getMediaState();

    /**
     * Takes an orientation flag and a lowerTuple flag and returns a boolean result.
     */
    boolean setLiveConfig(boolean isLandScape,boolean lowerTuple);

    /**
     * Returns road ids as Integer values, the same element type
     * IMediaClient.onMultiRoadBroadCastNotify receives.
     */
    List<Integer> getMultiRoadIdList();

    List<YYVideoStreamInfo> getStreamList();

    int getStreamListSize();

    List<YYVideoView> getVideoList();

    void autoStopVideo();

    int getmCurrentRoadId();

    void checkAndClearIllegal();

    void onPause();

    void onResume();

    void onStop();

    void leave();

    void destroy();

    /**
     * 获取当前直播视频频道ID
     */
    int getCurrentChannelId();

    /**
     * 进入或退出前后台
     *
     * @param app_background 切换的app全局状态
     */
    void onAppBackground(boolean app_background);

    /**
     * 单次发送im语音
     *
     * @param filePath
     */
    void playImVoice(String filePath);

    void stopImVoice();

    void releaseBoradCastManager();

    /**
     * Takes a Bitmap, x and y ints and a Constant.WaterMarkOrigin, and returns a boolean result.
     */
    boolean setMobileLiveVideoWaterMarkWithOrigin(Bitmap waterMark, int x, int y, Constant.WaterMarkOrigin origin);

    /**
     * The map overload carries several integer key-value pairs in one call, while the overload
     * below takes a single pair.
     */
    void setMediaConfig(Map<Integer, Integer> keyValues);

    void setMediaConfig(int key, int value);

    void setMobileLiveTestEnv(boolean isTest);

    void setLiveVideoEncodeStat(int enable, int fps);

    void setLiveVideoEncodeAdjust(int bitrate,int delay);

    void setCameraTorchMode(Boolean open);

    boolean isTorchOpen();

    void setReverbExMode(int mode);

    void enableReverbEx(boolean enable);

    /**
     * Takes nine float parameters in one call; enableReverbEx and setReverbExMode are the other
     * reverb controls.
     */
    void setReverbExParameter(float dry, float wet, float roomSize, float preDelay, float damping, float width, float hcf, float lcf, float sr);

    /**
     * startRecord and stopRecord both take a srvFilePath string; startRecord also takes a
     * FileRecorder.IRecordLocalFileListener.
     */
    public void startRecord(String srvFilePath, FileRecorder.IRecordLocalFileListener localFileListener);

    public void stopRecord(String srvFilePath);

    public boolean addAndPlaySoundEffect(String srvFilePath);

    public void clearSoundEffectList();

    public boolean isSoundEffectPlaying();
    /**
     * 获取视频预览快照
     * @return 预览图
     */
    public Bitmap getVideoPreviewScreenshot();

    /**
     * Takes a final channel name string; stopVideoServerRecord below takes no arguments.
     */
    public void startVideoServerRecord(final String channelName);

    public void stopVideoServerRecord();

    /**
     *  视频流图片快照
     * @param videoViewIndex  视频流组件索引
     * @return 流图片
     */
    public Bitmap getVideoScreenshot(int videoViewIndex);

    /**
     * Takes one YYVideoView, the view type subscribeVideo accepts as varargs.
     */
    boolean isVideoSubscribed(YYVideoView surfaceView);

    void stopLive();

    /**
     * Takes a channel name and an int video quality; stopLive takes no arguments.
     */
    void startLive(String channelName, int videoQuality);

    @Override
    void switchVoice(boolean isOpen);
    //Live End====================================================================================================
    //====================================================================================================
}
