/*
 * Defines the contract for a camera video recorder. It covers preview and output size, the output
 * file, starting, stopping and pausing, video and audio encoder settings, camera control
 * (switching, torch, focus, zoom, raw Camera.Parameters), a GPUImage filter, and listeners for
 * drawing, touch, data, raw audio and info or error events. The constants give the values that
 * callers and implementations exchange for camera facing, frame-rate limits, focus modes, event
 * codes and zoom direction.
 */
package com.zalsaza.mediarecord2;

import android.hardware.Camera;

import com.zalsaza.mediarecord.AudioRecordRaw;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;
import com.zalsaza.mediarecord.VideoRecordOnDraw;
import com.zalsaza.mediarecord.VideoRecordOnTouch;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface IVideoRecord {
    /**
     * getVideoRecordVersion returns one of these two values.
     */
    public static final int VIDEO_RECORD_VER_10 = 1;
    public static final int VIDEO_RECORD_VER_20 = 2;
    /**
     * These reuse the platform's Camera.CameraInfo facing constants, so the values passed to
     * switchCamera and returned by getCurCamera match what android.hardware.Camera uses.
     */
    public static final int FRONT_CAMERA  = Camera.CameraInfo.CAMERA_FACING_FRONT;// CAMERA_FACING_FRONT = 1;
    public static final int BACK_CAMERA = Camera.CameraInfo.CAMERA_FACING_BACK;// CAMERA_FACING_BACK = 0;

    /**
     * This is the allowed frame-rate range: 1 to 30 frames per second inclusive.
     */
    public static final int MAX_FRAME_RATE = 30;
    public static final int MIN_FRAME_RATE = 1;

    /**
     * These integer focus modes are separate from changeFocusMode, which takes a String.
     */
    public static final int FOCUS_MODE_AUTO = 0;
    public static final int FOCUS_MODE_CONTINUOUS_VIDEO = 1;
    
    /**
     * These event codes have fixed values (137, 144, 145), and the zoom direction codes are 160
     * and 161. Changing them changes what listeners receive.
     */
    public static final int FOCUS_EVENT_DONE = 137;
    public static final int FOCUS_EVENT = 144;
    public static final int ZOOM_EVENT = 145;

    public static final int ZOOM_IN = 160;
    public static final int ZOOM_OUT = 161;

    public void setPreviewSize(int preview_widht, int preview_height) throws VideoRecordException;
    
    public void setRecordOutputFile(String output_file);
    public String getRecordOutputFile();
    public boolean getPausedStatus();
    
    public void setMinRecordTime(long time_in_seconds);
    public long getMinRecordTime();
    
    public boolean getRecordState();

    /**
     * The no-argument overload below is separate. Both, like startRecord, report failure by
     * throwing VideoRecordException.
     */
    public boolean stopRecord(boolean cancel, boolean block) throws VideoRecordException;
    public boolean stopRecord() throws VideoRecordException;
    public void startRecord() throws VideoRecordException;
    public void enableVideoWhileRecording(boolean enable_video) throws VideoRecordException;
    public void enableAudioWhileRecording(boolean enable_audio);
    public void switchCamera(int cameraId) throws VideoRecordException;
    public int getCurCamera();

    public void setRecordVideo(int video_width, int video_height, int video_bitrate, int video_frames) throws VideoRecordException;
    public void setRecordAudio(boolean enable, int audio_format, int channels, int audio_sample_rate);
    public int getPreviewHeight();
    public int getPreviewWidth();
    public void setRecordingPaused(boolean isPaused);

    public void enableTorch(boolean enable);
    public void enableTouchFocus(boolean enable);
    public void enableZoom(boolean enable);
    @Deprecated
    public boolean isUseMiddlePart();
    @Deprecated
    public void useMiddlePart();
    public double GetOutputVideoAspectRatio();
    public void setCameraParameters(Camera.Parameters camera_params);
    public Camera.Parameters getCameraParameters();
    public void changeFocusMode(String mode);
    @Deprecated
    public void setVideoRecordOnDrawListener(VideoRecordOnDraw listener);
    public void setOnVideoRecordTouchListener(VideoRecordOnTouch listener);
    public void setVideoRecordOnDataListener(VideoRecordOnData listener);
    public void setAudioRawDataListener(AudioRecordRaw.AudioRecordRawOnData listener);
    public void setOnInfoErrorListener(MediaRecordOnInfoError listener);

    public int getVideoRecordVersion();
    public void setFilter(GPUImageFilter filter);
    public void onResume() throws VideoRecordException;
    public void releaseAll();
}
