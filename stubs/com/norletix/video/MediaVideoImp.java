package com.norletix.video;

import android.content.Context;
import android.os.Handler;

import com.bratevik.outlet.IMediaVideo;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.duowan.mobile.Constant;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.SelfDiagnoseNotify;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the media SDK's engine (native audio and video, codecs, cameras and renderers are
 * not here): its library never loads, it keeps the message handlers and the loudspeaker switch
 * it is given, and every media request does nothing.
 */
public class MediaVideoImp implements IMediaVideo {

    /** The engine's channel session; none is ever made here. */
    public static class ChannelSession {
        public boolean isPrepared() {
            return false;
        }
    }

    private final ProtoMgrImpl mProtoMgr;
    private final CopyOnWriteArrayList<Handler> mMsgHandlers = new CopyOnWriteArrayList<Handler>();
    private boolean mLoudspeaker;

    public MediaVideoImp(ProtoMgrImpl protoMgr) {
        mProtoMgr = protoMgr;
    }

    public static boolean isLibraryLoaded() {
        return false;
    }

    public ProtoMgrImpl getProtoMgrImpl() {
        return mProtoMgr;
    }

    public ChannelSession getChannelSession() {
        return null;
    }

    public void init(Context context) {
    }

    public void deInit() {
        mMsgHandlers.clear();
    }

    @Override
    public void setVideoLiveCallback(IVideoLiveCallback callback) {
    }

    @Override
    public void setChannelSessionCallback(IChannelSessionCallback callback) {
    }

    @Override
    public void videoLivePrepare(int out_view_type) {
    }

    @Override
    public void videoLivePrepareCustom(int encode_preset, int encode_profile, int camera_width, int camera_height, int camera_default_face_id, Constant.CameraType cameraType, Constant.RotationAngle rotation, int display_orientation) {
    }

    @Override
    public void setFlvParam(int off, long sid, int width, int height, String jni, int videoMaxInFlight, int videoInFlightThreshold) {
    }

    @Override
    public void videoLiveStart(int type) {
    }

    @Override
    public void videoLiveStop(int type) {
    }

    @Override
    public void addSpVideoView(YSpVideoView view) {
    }

    @Override
    public void removeSpVideoView(YSpVideoView view) {
    }

    @Override
    public void addVideoView(YVideoView view) {
    }

    @Override
    public void removeVideoView(YVideoView view) {
    }

    @Override
    public void videoLiveClose() {
    }

    @Override
    public void startVideo(long sid, long uid) {
    }

    @Override
    public void stopVideo(long sid, long uid) {
    }

    @Override
    public boolean setVideoWaterMark(byte[] src, int on, int radioType) {
        return false;
    }

    @Override
    public boolean setVideoWaterMarkWithOrigin(byte[] src, int on, int radioType, int xPos, int bottomPos, Constant.WaterMarkOrigin origin) {
        return false;
    }

    @Override
    public void startRtmpPublish(int idx, String szUrl, String streamName) {
    }

    @Override
    public void startVideoServerRecord(int width, int height, String url, Set<Long> uids) {
    }

    @Override
    public void stopVideoServerRecord(int type) {
    }

    @Override
    public void join(long sid, long subSid) {
    }

    @Override
    public void leave() {
    }

    @Override
    public boolean switchCamera(int off) {
        return false;
    }

    @Override
    public boolean setCameraTorchMode(int on) {
        return false;
    }

    @Override
    public void updateByAppGround(boolean on) {
    }

    @Override
    public int setBitRate(int mbps) {
        return 0;
    }

    @Override
    public void addRenderFrameBuffer(RenderFrameBuffer buffer) {
    }

    @Override
    public void removeRenderFrameBuffer(RenderFrameBuffer buffer) {
    }

    @Override
    public void addMsgHandler(Handler handler) {
        if (handler != null) {
            mMsgHandlers.addIfAbsent(handler);
        }
    }

    @Override
    public void removeMsgHandler(Handler handler) {
        mMsgHandlers.remove(handler);
    }

    @Override
    public void changeCodeRate(int fps,int bps) {
    }

    @Override
    public void switchVoice(boolean voice) {
    }

    @Override
    public int getTickCount() {
        return 0;
    }

    @Override
    public void diagnoseAudio(int on) {
    }

    @Override
    public void openMic() {
    }

    @Override
    public void closeMic() {
    }

    @Override
    public void queryMicState() {
    }

    @Override
    public void changeVideoBroadCastGroup(int old_sid, long sid) {
    }

    @Override
    public boolean setLoudspeakerStatus(boolean on) {
        mLoudspeaker = on;
        return true;
    }

    @Override
    public boolean getLoudspeakerStatus() {
        return mLoudspeaker;
    }

    @Override
    public void notifyPlayStatus(long sid, long session_sid, int opp) {
    }

    @Override
    public void updateEncoderInfo(int iLiveChannel, int iRate, int iFrameRate, int iWidth, int iHeight) {
    }

    @Override
    public void notifyEncodeSlow(float consume) {
    }

    @Override
    public void setConfigs(int iLiveChannel, Map<Integer, Integer> configs) {
    }

    @Override
    public int getConfig(int key) {
        return 0;
    }

    @Override
    public void setAudioMode(boolean bSwitchSpk) {
    }

    @Override
    public void SetVoiceChangeSemitone(int semitone) {
    }

    @Override
    public void EnableVoiceChanger(boolean bflag) {
    }

    @Override
    public void SetReverbMode(int mode) {
    }

    @Override
    public void EnableReverb(boolean bflag) {
    }

    @Override
    public void SetVoiceChangeSemitoneEx(int semitone) {
    }

    @Override
    public void EnableVoiceChangerEx(boolean bflag) {
    }

    @Override
    public void SetReverbExMode(int mode) {
    }

    @Override
    public void EnableReverbEx(boolean bflag) {
    }

    @Override
    public void setAVDeviceSelfDiagnoseCallback(SelfDiagnoseNotify callback) {
    }

    @Override
    public void startAVDeviceSelfDiagnoseTest() {
    }

    @Override
    public void stopAVDeviceSelfDiagnoseTest() {
    }

    @Override
    public boolean SetVirtualMicVolume(int iVolume) {
        return false;
    }

    @Override
    public void muteAudioByUid(long sid, int mute) {
    }

    @Override
    public boolean pauseEncode() {
        return false;
    }

    @Override
    public boolean resumeEncode() {
        return false;
    }

    @Override
    public void onFirstFrameRenderNotify(long sSid, long uUid, long iWidth, long iHeight, int newWidth) {
    }

    @Override
    public void onViewPlayEventNotify(long sSid, long uUid, int newWidth, long iHeight) {
    }

    @Override
    public void onNetworkStateChange(int uState) {
    }

    @Override
    public void onSignal2MediaEvent(final int uSrvInMediaFormatType, final int uSrvFormatType, final byte[] abySrvAppMsg) {
    }

    @Override
    public void setExtraAnchorBroadcastData(Map<Integer, Integer> intMap, Map<Integer, String> strMap) {
    }

    @Override
    public void setExtraMetaData(Map<Byte, Integer> metaDatas) {
    }

    @Override
    public void setChannelMetaData(int channelId, Map<Long, MediaInvoke.ChannelMetaData> channelMeta) {
    }

    @Override
    public int getActuallyBitrate() {
        return 0;
    }

    @Override
    public int getActuallyFps() {
        return 0;
    }

    @Override
    public void PushOuterAudioData(byte[] uData, int uData_offSet, int uData_len, int channel_count) {
    }

    @Override
    public void notifyHardwareCodecConfigured(boolean isHardwareAudioEncoder, boolean isHardwareAudioDecoder, boolean isHardwareVideoEncoder, boolean isHardwareVideoDecoder) {
    }

    @Override
    public void onCoefficientOfVariationOfRenderInterval(long sSid, long sSubSid, long uViewPlayRender, double coefficientOfVariation) {
    }

    @Override
    public void onVideoRenderNotify(ArrayList<MediaInvoke.VideoRenderNotify> renderNotifies) {
    }

    @Override
    public void startRecorderAudio(String path) {
    }

    @Override
    public void stopRecorderAudio(String path) {
    }

    @Override
    public void startPlayAudio(String path) {
    }

    @Override
    public void stopPlayAudio() {
    }

    @Override
    public void startRecorderAudio(String filePath, FileRecorder.IRecordLocalFileListener listener) {
    }

    @Override
    public void pushPcmAudioData(byte[] pcm_data, int pcm_length, int audioFormat, int channelConfig) {
    }

    @Override
    public void pushEncodedAudioData(byte[] data, int length, int size, int timeStamp) {
    }

    @Override
    public boolean SetVirtualSpeakerVolume(int iVolume) {
        return false;
    }

    @Override
    public void setGPUImageFilter(GPUImageFilter filter) {
    }

    @Override
    public void startEncodedAudioLive(int type, int sub_type) {
    }

    @Override
    public void startEncodedVideoLive(int type, int video_width, int video_height, int frame_rate, int bitRate, int encodeMode) {
    }

    @Override
    public void pushEncodedVideoData(FrameNode frame_node) {
    }

    @Override
    public void stopEncodedVideoLive(int type) {
    }

    @Override
    public void stopEncodedAudioLive() {
    }

    @Override
    public void onAppBackground(boolean on) {
    }

    @Override
    public int getRunningData(int data) {
        return 0;
    }

    @Override
    public void enableGpuRender(boolean yes) {
    }

    @Override
    public void switchGpuRender(final boolean yes) {
    }

    @Override
    public void setReverbParameter(float dry, float wet, float decay, float delayLen, float diffusion, float density, float roomSize) {
    }

    @Override
    public void setReverbExParameter(float dry, float wet, float decay, float delayLen, float diffusion, float density, float roomSize, float sim, float ref) {
    }

    @Override
    public void notifyRtmpStream(final int event, final boolean success, final Map<String, String> info) {
    }

    @Override
    public void joinMedia() {
    }
}
