/*
 * Stand-in for the Baidu CyberPlayer SDK (com.baidu.cyberplayer): there is no decoder here; a started video reports a playback error and never plays, and the engine is not installed.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private String videoPath;
    private OnErrorListener onErrorListener;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setDecodeMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    /** Nothing can be decoded here: a set video reports an error instead of playing. */
    public void start() {
        if (videoPath != null && onErrorListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(1, 0);
                    }
                }
            });
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stopPlayback() {
    }

    public void seekTo(double position) {
    }

    public boolean isPlaying() {
        return false;
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getCurrentPositionInMsec() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
    }
}
