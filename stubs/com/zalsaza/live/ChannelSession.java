package com.zalsaza.live;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;

import java.util.Map;

/**
 * Stand-in for the live media SDK's channel session (its native audio/video engine, cameras and
 * media servers are not here): it keeps the switches and listeners it is given, and every request
 * that needs the engine fails (false) without an event.
 */
public class ChannelSession {

    private boolean voiceEnabled = true;
    private boolean loudspeaker;
    private int torchMode;
    private YCCameraStatusListener cameraStatusListener;
    private IChannelSessionCallback callback;

    public ChannelSession(Handler callerThreadHandler) {
    }

    public static long getTickCountLong() {
        return SystemClock.elapsedRealtime();
    }

    public void setChannelSessionCallback(IChannelSessionCallback callback) {
        this.callback = callback;
    }

    public void setCameraStatusListener(YCCameraStatusListener listener) {
        cameraStatusListener = listener;
    }

    public void setDefaultAudioProxyAddr(String ip, short[] ports) {
    }

    public boolean login(int appid, int sid, int uid, byte[] token) {
        return false;
    }

    public boolean logout() {
        return false;
    }

    public boolean setConfigs(int appId, Map<Integer, Integer> configs) {
        return false;
    }

    public boolean updateToken(byte[] token) {
        return false;
    }

    public boolean openMicphone() {
        return false;
    }

    public boolean closeMicphone() {
        return false;
    }

    public boolean isMicphoneOpened() {
        return false;
    }

    public boolean switchChannelVoice(boolean enable) {
        voiceEnabled = enable;
        return true;
    }

    public boolean isChannelVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
        return true;
    }

    public boolean getLoudspeakerStatus() {
        return loudspeaker;
    }

    public boolean setSpeakerVolume(int volume) {
        return false;
    }

    public int getSpeakerVolumeRange() {
        return 0;
    }

    public boolean setAudioDeviceAdaptationConfig(String config) {
        return false;
    }

    public void onNetworkStateChange(int state) {
    }

    public boolean startCamera(Context context) {
        return false;
    }

    public boolean stopCamera() {
        return false;
    }

    public boolean isCameraStarted() {
        return false;
    }

    public boolean switchCamera(int cameraType) {
        return false;
    }

    public void setCameraTorchMode(int mode) {
        torchMode = mode;
    }

    public boolean getCameraTorchMode() {
        return torchMode != 0;
    }

    public int getZoom() {
        return 0;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public void setZoom(int zoom) {
    }

    public boolean startPublishVideo() {
        return false;
    }

    public boolean stopPublishVideo() {
        return false;
    }

    public boolean startSubcribeVideo(long userGroupId, long streamId) {
        return false;
    }

    public boolean stopSubcribeVideo(long userGroupId, long streamId) {
        return false;
    }

    public boolean startServerRecord(String programId) {
        return false;
    }

    public boolean stopServerRecord() {
        return false;
    }

    public void changeCodeRate(int codeRate) {
    }

    public void setBitrate(int kbps) {
    }

    public int getActuallyBitrate() {
        return -1;
    }

    public int getActuallyFps() {
        return -1;
    }

    public boolean sendChatText(String text, int color, int height) {
        return false;
    }

    public boolean addVideoView(YCVideoView view) {
        return false;
    }

    public boolean removeVideoView(YCVideoView view) {
        return false;
    }

    public boolean addSpVideoView(YCSpVideoView view) {
        return false;
    }

    public boolean removeSpVideoView(YCSpVideoView view) {
        return false;
    }

    public void addRenderFrameBuffer(RenderFrameBuffer buffer) {
    }

    public void removeRenderFrameBuffer(RenderFrameBuffer buffer) {
    }
}
