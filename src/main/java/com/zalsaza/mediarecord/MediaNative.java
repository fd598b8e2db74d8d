package com.zalsaza.mediarecord;

import android.os.Bundle;

import com.zalsaza.common.CPUMemUtils;
import com.zalsaza.mrlog.MRLog;

/**
 * JNI bridge of the native media engine: ffmpeg commands, the recorder context and the movie
 * decoder. The engine reports record progress through onNativeProgress to the ProgressTracker, and
 * its events through onNativeEvent to the IFfmpegCallback set on this instance.
 */
public class MediaNative {
    private static final String TAG = "MediaNative";

    private IFfmpegCallback mFfmpegCallback = null;
    private ProgressTracker mProgressTracker = null;

    static {
        try {
            System.loadLibrary("mp3lame");
            System.loadLibrary("yuv");
            // 0x100: NEON feature bit
            if ((CPUMemUtils.getCPUInfo().mCPUFeature & 0x100) == 0) {
                MRLog.warn(TAG, "non neon cpu!");
            }
            System.loadLibrary("ffmpeg-neon");
            System.loadLibrary("ycmedia");
        } catch (UnsatisfiedLinkError e) {
            MRLog.error(TAG, "load so fail");
        }
    }

    public MediaNative() {
    }

    public MediaNative(ProgressTracker progressTracker) {
        mProgressTracker = progressTracker;
    }

    public void setFfmpegCallback(IFfmpegCallback callback) {
        mFfmpegCallback = callback;
    }

    public void initProgress(int progress) {
        ProgressTracker.initProgress();
        if (mProgressTracker != null && progress > 0) {
            mProgressTracker.trackProgress(progress);
        }
    }

    /**
     * Called by the native engine as the recording goes on.
     */
    protected void onNativeProgress(float progress) {
        if (mProgressTracker != null) {
            mProgressTracker.trackProgress(progress);
        }
    }

    /**
     * Called by the native engine with each event.
     */
    protected void onNativeEvent(Bundle b) {
        if (mFfmpegCallback != null) {
            mFfmpegCallback.onCallback(b);
        }
    }

    public void release() {
        mFfmpegCallback = null;
        mProgressTracker = null;
    }

    // ffmpeg command line (cmd id, command); the result is "0" on success.
    public native String mediaProcessNative(int cmd, String params);
    public native void cancelMediaProcessNative();

    // recorder
    public native long mediaRecorderCreateCtxNative();
    public native void mediaRecorderDestroyCtxNative(long ctx);
    public native int mediaRecorderSetParamsNative(long ctx, Parameters params);
    public native int mediaRecorderGetParamsNative(long ctx, Parameters params);
    public native int mediaRecorderStartNative(long ctx);
    public native int mediaRecordeStopNative(long ctx, int force);
    public native int mediaRecorderNotifyEncoderStopNative(long ctx, int sendCmdToRecorder);
    public native int mediaRecorderReceiveVideoData2Native(long ctx, byte[] data, int size, long pts);
    public native int mediaRecorderReceiveAudioDataNative(long ctx, byte[] data, int size, long pts);

    // movie decoder, frames as RGBA ints
    public static native long mediaCreateDecoderNative(String fileName, String options);
    public static native int mediaGetVideoWidthNative(long handle);
    public static native int mediaGetVideoHeightNative(long handle);
    public static native int mediaReadFrameNative(long handle, int[] rgba);
    public static native void mediaStopDecoderNative(long handle);

    public static class Parameters {
        public String filename;

        public int video_width;
        public int video_height;
        public int video_frame_rate;
        public int video_rotate_angle;
        public int video_bitrate;
        public int video_crf;
        public int video_gop_size;
        public int audio_channels;
        public int audio_sample_rate;
        public int audio_bitrate;

        public int src_video_width;
        public int src_video_height;
        public int src_audio_channels;
        public int src_audio_sample_rate;
        // 0x10000: mp3, 0x10001: aac
        public int audio_format;
        public int audio_frame_samples;
        public int surface_rotation;
        public int video_crop_type;

        public String[] metadata_keys;
        public String[] metadata_values;

        public boolean enable_audio = true;
        public boolean enable_video = true;
    }
}
