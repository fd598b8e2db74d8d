/*
 * Declares the media-side contract for live audio and video, as handed out by IProtoMgr.getMedia.
 * It covers preparing and starting capture and encoding, attaching views and render buffers,
 * joining channels by sid and subSid, and tuning audio effects. It also covers pushing raw or
 * already encoded data from outside, and taking in notifications about rendering, encoding,
 * network and signalling. Many methods come in matching pairs, such as start/stop, add/remove,
 * open/close and join/leave.
 */
package com.bratevik.outlet;

import android.os.Handler;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.SelfDiagnoseNotify;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.norletix.video.FrameNode;
import com.norletix.video.IChannelSessionCallback;
import com.norletix.video.IVideoLiveCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface IMediaVideo {

    public void setVideoLiveCallback(IVideoLiveCallback callback);

    public void setChannelSessionCallback(IChannelSessionCallback callback);

    /**
     * Takes only an output view type; videoLivePrepareCustom below spells out each capture and
     * encode setting instead.
     */
    public void videoLivePrepare(int out_view_type);

    /**
     * Adds the encoder preset and profile, camera capture size, default camera face, camera type,
     * rotation and display orientation.
     */
    public void videoLivePrepareCustom(int encode_preset, int encode_profile,
                                       int camera_width, int camera_height, int camera_default_face_id,
                                       Constant.CameraType cameraType, Constant.RotationAngle rotation,
                                       int display_orientation);

    public void setFlvParam(int off, long sid, int width, int height, String jni, int videoMaxInFlight, int videoInFlightThreshold);

    /**
     * Start and stop are both keyed by an int type.
     */
    public void videoLiveStart(int type);

    public void videoLiveStop(int type);

    /**
     * The two view kinds, YSpVideoView and YVideoView, each have their own add/remove pair.
     */
    public void addSpVideoView(YSpVideoView view);

    public void removeSpVideoView(YSpVideoView view);

    public void addVideoView(YVideoView view);

    public void removeVideoView(YVideoView view);

    public void videoLiveClose();

    /**
     * Individual video streams are addressed by the pair of channel sid and user uid.
     */
    public void startVideo(long sid, long uid);

    public void stopVideo(long sid, long uid);

    public boolean setVideoWaterMark(byte[] src, int on, int radioType);

    /**
     * Extends setVideoWaterMark with a position given as x and bottom offsets, read relative to
     * the chosen WaterMarkOrigin.
     */
    public boolean setVideoWaterMarkWithOrigin(byte[] src, int on, int radioType, int xPos, int bottomPos, Constant.WaterMarkOrigin origin);

    public void startRtmpPublish(int idx, String szUrl, String streamName);

    public void startVideoServerRecord(int width, int height, String url, Set<Long> uids);

    public void stopVideoServerRecord(int type);

    /**
     * Takes the same sid and subSid pair as ISession.join, but without extension data.
     */
    public void join(long sid, long subSid);

    public void leave();

    public boolean switchCamera(int off);

    public boolean setCameraTorchMode(int on);

    public void updateByAppGround(boolean on);

    public int setBitRate(int mbps);

    /**
     * Render buffers and message Handlers are each attached and detached through their own
     * add/remove pair.
     */
    public void addRenderFrameBuffer(RenderFrameBuffer buffer);

    public void removeRenderFrameBuffer(RenderFrameBuffer buffer);

    public void addMsgHandler(Handler handler);

    public void removeMsgHandler(Handler handler);

    public void changeCodeRate(int fps,int bps);

    public void switchVoice(boolean voice);

    public int getTickCount();

    public void diagnoseAudio(int on);

    public void openMic();

    public void closeMic();

    public void queryMicState();

    public void changeVideoBroadCastGroup(int old_sid, long sid);

    public boolean setLoudspeakerStatus(boolean on);

    public boolean getLoudspeakerStatus();

    /**
     * Like the on... methods below, this is called on the media object to hand it one event's
     * data.
     */
    public void notifyPlayStatus(long sid, long session_sid, int opp);

    public void updateEncoderInfo(int iLiveChannel, int iRate, int iFrameRate, int iWidth, int iHeight);

    public void notifyEncodeSlow(float consume);

    /**
     * Integer keys and values are set per live channel; getConfig below reads a single value back
     * by key.
     */
    public void setConfigs(int iLiveChannel, Map<Integer, Integer> configs);

    int getConfig(int key);

    public void setAudioMode(boolean bSwitchSpk);

    /**
     * Voice changer and reverb each come as a setter plus an enable switch, in a plain form and an
     * Ex form.
     */
    public void SetVoiceChangeSemitone(int semitone);
    public void EnableVoiceChanger(boolean bflag);

    public void SetReverbMode(int mode);
    public void EnableReverb(boolean bflag);

    public void SetVoiceChangeSemitoneEx(int semitone);
    public void EnableVoiceChangerEx(boolean bflag);

    public void SetReverbExMode(int mode);
    public void EnableReverbEx(boolean bflag);

    /**
     * The self-diagnose test is driven by a start/stop pair and a SelfDiagnoseNotify callback set
     * here.
     */
    public void setAVDeviceSelfDiagnoseCallback(SelfDiagnoseNotify callback);

    public void startAVDeviceSelfDiagnoseTest();

    public void stopAVDeviceSelfDiagnoseTest();

    public boolean SetVirtualMicVolume(int iVolume);

    public void muteAudioByUid(long sid, int mute);

    public boolean pauseEncode();

    public boolean resumeEncode();

    /**
     * Render and playback notifications each carry the channel sid and user uid with the frame
     * size values as separate arguments.
     */
    public void onFirstFrameRenderNotify(long sSid, long uUid, long iWidth, long iHeight, int newWidth);

    public void onViewPlayEventNotify(long sSid, long uUid, int newWidth, long iHeight);

    public void onNetworkStateChange(int uState);

    public void onSignal2MediaEvent(final int uSrvInMediaFormatType, final int uSrvFormatType, final byte[] abySrvAppMsg);

    public void setExtraAnchorBroadcastData(Map<Integer, Integer> intMap, Map<Integer, String> strMap);

    public void setExtraMetaData(Map<Byte, Integer> metaDatas);

    public void setChannelMetaData(int channelId, Map<Long, MediaInvoke.ChannelMetaData> channelMeta);

    public int getActuallyBitrate();

    public int getActuallyFps();

    /**
     * Raw audio can enter here with offset, length and channel count; pushPcmAudioData and
     * pushEncodedAudioData below take PCM with format and channel config, or encoded frames with a
     * timestamp.
     */
    public void PushOuterAudioData(byte[] uData, int uData_offSet, int uData_len, int channel_count);

    public void notifyHardwareCodecConfigured(boolean isHardwareAudioEncoder, boolean isHardwareAudioDecoder, boolean isHardwareVideoEncoder, boolean isHardwareVideoDecoder);

    public void onCoefficientOfVariationOfRenderInterval(long sSid, long sSubSid, long uViewPlayRender, double coefficientOfVariation);

    public void onVideoRenderNotify(ArrayList<MediaInvoke.VideoRenderNotify> renderNotifies);

    public void startRecorderAudio(String path);

    public void stopRecorderAudio(String path);

    public void startPlayAudio(String path);

    public void stopPlayAudio();

    /**
     * Overload of startRecorderAudio that also takes an IRecordLocalFileListener.
     */
    public void startRecorderAudio(String filePath, FileRecorder.IRecordLocalFileListener listener);

    public void pushPcmAudioData(byte[] pcm_data, int pcm_length, int audioFormat, int channelConfig);

    public void pushEncodedAudioData(byte[] data, int length, int size, int timeStamp);

    public boolean SetVirtualSpeakerVolume(int iVolume);

    public void setGPUImageFilter(GPUImageFilter filter);

    /**
     * Encoded live streaming pairs startEncodedAudioLive with stopEncodedAudioLive and
     * startEncodedVideoLive with stopEncodedVideoLive; pushEncodedVideoData supplies FrameNode
     * frames.
     */
    public void startEncodedAudioLive(int type, int sub_type);

    public void startEncodedVideoLive(int type, int video_width, int video_height, int frame_rate, int bitRate, int encodeMode);

    public void pushEncodedVideoData(FrameNode frame_node);

    public void stopEncodedVideoLive(int type);

    public void stopEncodedAudioLive();

    public void onAppBackground(boolean on);

    int getRunningData(int data);

    public void enableGpuRender(boolean yes);

    public void switchGpuRender(final boolean yes);

    /**
     * Float tuning for the plain reverb; the Ex variant below takes the same seven values plus sim
     * and ref.
     */
    public void setReverbParameter(float dry, float wet, float decay, float delayLen, float diffusion, float density, float roomSize);

    public void setReverbExParameter(float dry, float wet, float decay, float delayLen, float diffusion, float density, float roomSize, float sim, float ref);

    public void notifyRtmpStream(final int event, final boolean success, final Map<String, String> info);

    public void joinMedia();

}
