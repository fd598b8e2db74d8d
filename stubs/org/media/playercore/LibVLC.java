/*
 * Stand-in for the native player core (org.media.playercore, a LibVLC build): the native library is not here, so nothing is decoded or played; the calls keep their state and return idle values.
 */
package org.media.playercore;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.zalsaza.playersdk.model.SmartDnsInfo;

import java.util.HashMap;
import java.util.Map;

public class LibVLC {

    private static LibVLC instance;

    private boolean initialized;
    private int hardwareAcceleration = -1;
    private int cacheMode;
    private int volume = 100;
    private int videoTrack;
    private int audioTrack;
    private long time;
    private final SmartDnsInfo smartDnsInfo = new SmartDnsInfo();

    public static synchronized LibVLC getInstance() {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    /**
     * Ignores the context and only marks the shared instance initialized; no native library is
     * loaded.
     */
    public static synchronized void restart(Context context) {
        getInstance().initialized = true;
    }

    public static String PathToURI(String path) {
        if (path == null) {
            throw new NullPointerException("Cannot convert null path!");
        }
        if (path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new java.io.File(path)).toString();
    }

    public boolean isInitialize() {
        return initialized;
    }

    public void destroy() {
        initialized = false;
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public int getHardwareAcceleration() {
        return hardwareAcceleration;
    }

    public void setSubtitlesEncoding(String encoding) {
    }

    public void setAout(int aout) {
    }

    public void setVout(int vout) {
    }

    public void setTimeStretching(boolean timeStretching) {
    }

    public void setChroma(String chroma) {
    }

    public void setHttpReconnect(boolean reconnect) {
    }

    public void setNetworkCaching(int networkCaching) {
    }

    public void setVerboseMode(boolean verbose) {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public void startDebugBuffer(int level) {
    }

    public void stopDebugBufferSafe() {
    }

    public String getBufferContent() {
        return "";
    }

    public void clearBuffer() {
    }

    public void useHttpDns(boolean use) {
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void attachSubtitlesSurface(Surface surface) {
    }

    public void detachSurface() {
    }

    public void detachSubtitlesSurface() {
    }

    public void closeAout() {
    }

    public void setScale(int mode, int width, int height) {
    }

    public void setFilterFlag(boolean flag) {
    }

    public void setRotate(int degrees) {
    }

    /**
     * Ignores the location: nothing starts, so isPlaying stays false and getLength stays 0.
     */
    public void playMRL(String mrl, boolean noVideo) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isSmoothPlaying() {
        return false;
    }

    public boolean isSeekable() {
        return false;
    }

    /** 0: idle, nothing is loaded. */
    public int getPlayerState() {
        return 0;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only stores the value, so getTime gives back the last value set, not a playback position.
     */
    public long setTime(long time) {
        this.time = time;
        return time;
    }

    public long getLength() {
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public int setVideoTrack(int index) {
        videoTrack = index;
        return 0;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public int setAudioTrack(int index) {
        audioTrack = index;
        return 0;
    }

    public int getAudioTracksCount() {
        return 0;
    }

    /**
     * Always -1, as no frame exists to save.
     */
    public int takeSnapshot(String path) {
        return -1;
    }

    public Map<String, Object> getStats() {
        return new HashMap<>();
    }

    public SmartDnsInfo getSmartDnsInfo() {
        return smartDnsInfo;
    }

    public TrackInfo[] readTracksInfoInternal() {
        return new TrackInfo[0];
    }
}
