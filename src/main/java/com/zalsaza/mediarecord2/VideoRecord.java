/*
 * Shows a camera preview in a SurfaceView and, while recording, feeds every NV21 preview frame and
 * every raw audio buffer to a MediaRecord encoder, each stamped with a time relative to the
 * recording start minus any paused time. init() opens the camera and chooses a preview size. The
 * surface callbacks start the preview, and startRecord() builds the encoder through
 * prepareRecorder(), which also queues the camera's callback buffers. onPreviewFrame copies each
 * frame onto the task thread, where NativeHandler calls record_video_data; the audio thread's
 * callback calls record_audio_data; MyHandler turns encoder events into codes on mrListener.
 * isRecording, isPaused, record_start_time and paused_time are shared by all three paths and gate
 * which packets are written. A single tap sets the focus area and a double tap toggles zoom.
 */
package com.zalsaza.mediarecord2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalsaza.mediarecord.AudioRecordRaw;
import com.zalsaza.mediarecord.CameraHelper;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;
import com.zalsaza.mediarecord.VideoRecordOnDraw;
import com.zalsaza.mediarecord.VideoRecordOnTouch;
import com.zalsaza.mrlog.MRLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * video record view class
 */

public class VideoRecord extends SurfaceView implements Camera.PreviewCallback,  SurfaceHolder.Callback, IVideoRecord {
    private static final String TAG = "VideoRecord";

    /**
     * Both matrices are rebuilt on every focus touch, so they follow the current view size, the
     * front-camera mirroring and display_orientation.
     */
    private Matrix camera_to_preview_matrix = new Matrix(); // Matrix for transforming from camera.area to preview coordinates.
    private Matrix preview_to_camera_matrix = new Matrix(); // from preview coordinates to camera.area coordinates.
    /**
     * Half the side of the focus square in camera driver units, where the whole frame spans -1000
     * to 1000; 50 gives a 100 by 100 area, one twentieth of each axis.
     */
    private int focus_size = 50;

    private SurfaceHolder mSurfaceHolder = null;
    /**
     * init() opens the back-facing camera only when this is 0 and the front-facing one for any
     * other value. NativeHandler checks it against 1, and it is also the index passed to
     * Camera.getCameraInfo.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Applied in init() only when the open camera lists it as supported. The constructor bundle
     * and changeFocusMode can replace it.
     */
    private String mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    private Camera camera = null;

    /**
     * Filled by Camera.getCameraInfo in init() and again in calculateCameraToPreviewMatrix. Its
     * facing and orientation drive setCameraDisplayOrientation.
     */
    private Camera.CameraInfo camera_info = new Camera.CameraInfo();

    @Deprecated
    public static final int BACK_CAMERA = 0; // back side camera
    @Deprecated
    public static final int FRONT_CAMERA = 1; // front side camera
    @Deprecated
    public static final int MAX_FRAME_RATE = 30; // max video record frame rate
    @Deprecated
    public static final int MIN_FRAME_RATE = 1; // min video record frame rate
    /**
     * FOCUS_EVENT and ZOOM_EVENT are still passed as the first argument to the touch listener, and
     * ZOOM_IN or ZOOM_OUT as the last argument of a zoom event.
     */
    @Deprecated
    public static final int FOCUS_EVENT = 0x90; // focus event
    @Deprecated
    public static final int ZOOM_EVENT = 0x91; // zoom event
    @Deprecated
    public static final int ZOOM_IN = 0xA0; // zoom in event
    @Deprecated
    public static final int ZOOM_OUT = 0xA1; // zoom out event
    /**
     * Degrees passed to Camera.setDisplayOrientation: 0, 90, 180 or 270. At 90 or 270, preview and
     * source dimensions are swapped between camera order and display order.
     */
    private int display_orientation = 0;

    /**
     * Registered on each camera that init() opens. For error 100 it reopens the camera and
     * restarts the preview. The caller's listener then gets code 100 for any error value, whether
     * or not the restart worked.
     */
    private Camera.ErrorCallback camera_cb = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            MRLog.error(this, "error: " + error);

            switch (error) {
                case 100: { // CAMERA_ERROR_SERVER_DIED
                    try {
                        // The old camera is released before init() opens the device again, so the
                        // same device is not held twice.
                        uninit();  // uninit first
                        init();    // then init
                        VideoRecord.this.camera.setPreviewDisplay(getHolder());
                        VideoRecord.this.camera.startPreview();

                        // if recording, re-set callback buffers. ugly.
                        if (isRecording == true) {
                            // The reopened Camera object has no callback buffers and no preview
                            // callback, so without this step no frames reach the recorder for the
                            // rest of the take.
                            setPreviewCallbackBuffer();
                        }
                        MRLog.debug(this, "camera restart OK");
                    } catch (IOException e) {
                        MRLog.error(this, "restart camera io exception: " + e.getMessage());
                    } catch (VideoRecordException e) {
                        MRLog.error(this, "restart camera exception: " + e.getMessage());
                    }
                    break;
                }
            }

            if ((onInfoErrorListener != null)) {
                onInfoErrorListener.onInfoError(100, null); // tell caller about the camera error
            }
        }
    };

    // MediaRecord

    MediaRecord mMediaRecorder = null;
    /**
     * Written on the calling thread and read by the audio callback and NativeHandler to decide
     * whether a packet is recorded.
     */
    boolean isRecording = false;
    boolean isPaused = false;
    // used to calculate pause time
    long record_start_time = 0;
    /**
     * Total milliseconds spent paused in the current take. Packet pts is now minus
     * record_start_time minus this value.
     */
    long paused_time = 0;

    /**
     * Wall-clock time at which the current pause began. setRecordingPaused folds it into
     * paused_time on resume.
     */
    private long last_paused_time = 0;

    /**
     * stopRecord ignores a stop that comes fewer than this many milliseconds after startRecord.
     */
    private long minimum_record_time = 500;

    private boolean mTouchFocus = true;

    private boolean mEnableZoom = true;
    /**
     * False means the next double tap zooms to the maximum, true means it returns to zoom 0.
     */
    private boolean mZoomStatus = false;

    /**
     * Orders sizes by width, widest first. For widths 640, 1920 and 1280 the sorted list is 1920,
     * 1280, 640, so get(0) is the widest size. It is used only when mUseMaxPreviewSize is set.
     */
    public class CameraPreviewSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return rhs.width - lhs.width;
        }
    }

    private String mOutputFile = null;
    /**
     * Message codes for NativeHandler: a frame to record, or a request to start the preview on the
     * task thread.
     */
    private static final int HANDLE_RECORD_DATA = 0;
    private static final int HANDLE_PREVIEW = 1;
    boolean mEnableAudio = true;
    private boolean mEnableVideo = true;

    /**
     * init() checks the size flags in this order: mUseMaxPreviewSize, then mEnableAutoPreviewSize,
     * then mMaxRatioPreviewSize. When none is set, it falls back to the expected width and height.
     */
    private boolean mEnableAutoPreviewSize = true; // auto detect preview size and use it
    private boolean mMaxRatioPreviewSize = false;
    private int mExpectedPreviewWidth = 1080; // default expected preview width
    private int mExpectedPreviewHeight = 1440; // default expected preview height

    private boolean mUseMaxPreviewSize = false; // use max resolution as preview size

    /**
     * Flip kinds for image_flip, which tests the vertical case against the literal 0. The frame
     * path passes FLIP_VER_AND_HOR.
     */
    private static final int FLIP_VERTICAL = 0;
    private static final int FLIP_HORIZONTAL = 1;
    private static final int FLIP_VER_AND_HOR = 2;

    /**
     * Read from the bundle key "metadata_hashmap". prepareRecorder copies it into parallel key and
     * value arrays.
     */
    private HashMap<String, String> mMetadataMap = null;

    /**
     * Held in display orientation. A 1280x720 camera size with display_orientation 90 is stored as
     * width 720 and height 1280.
     */
    private int mPreviewHeight = 0;
    private int mPreviewWidth = 0;
    private int mOutputWidth = 480;
    private int mOutputHeight = 640;
    private int mVideoBitrate = 600 * 1000;
    private int mVideoFrameRate = 30;
    /**
     * 1 asks the recorder for the middle part of the frame, 0 for the whole frame. init() resets
     * it on every call: 1 for the back camera on SDK above 10, otherwise 0.
     */
    private int mVideoCropType = 0;

    private int mAudioBitrate = 64 * 1000;
    private int mAudioChannels = 1;
    private int mAudioSampleRate = 44100;

    /**
     * Longest gap, in milliseconds, from the first tap's up to the second tap's down for the two
     * to count as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    private MediaRecordOnInfoError onInfoErrorListener = null;
    /**
     * Receives the codes that MyHandler maps from recorder events. Codes 2 and 3 release the
     * encoder before the caller's listener is told, which completes the asynchronous stop path of
     * stopRecord.
     */
    private MediaRecordOnInfoError mrListener = new MediaRecordOnInfoError() {
        @Override
        public void onInfoError(int errorCode, String errorMessage) {
            switch (errorCode) {
                case 2:
                    releaseRecorder();
                    MRLog.debug(this, "MR_MSG_STOPPED send");
                    break;
                case 3:
                    releaseRecorder();
                    MRLog.debug(this, "MR_MSG_STOP_ERROR send");
                    break;
                default:
                    break;
            }
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onInfoError(errorCode, errorMessage);
            }
        }
    };
    private VideoRecordOnTouch onVideoRecordTouchListener = null;
    private VideoRecordOnDraw onVideoRecordDrawListener = null;
    private VideoRecordOnData onVideoRecordOnDataListener = null;

    private AudioRecordRaw mAudio = null;
    /**
     * Gets every audio buffer, even when no recording is running.
     */
    AudioRecordRaw.AudioRecordRawOnData mAudioDataListener = null;
    /**
     * Private copies made with MotionEvent.obtain; each is recycled before it is replaced, because
     * the framework reuses the originals.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    /**
     * The audio packet is filled only on the audio thread and the video packet only on the task
     * thread. Their fields are overwritten for each buffer.
     */
    AudioPacket mAudioPacket = new AudioPacket(); // reuse packet
    private VideoPacket mVideoPacket = new VideoPacket(); // reuse packet

    private HandlerThread mTaskThread = null;
    private Handler mTaskHandler = null;

    /**
     * Device tilt rounded to the nearest quarter turn: 100 degrees gives 90 and 350 gives 0. A
     * reading of -1 for unknown orientation matches no branch and keeps the last value.
     * prepareRecorder reads it once per take.
     */
    private int mSurfaceRotation = 0;
    private OrientationEventListener mOrientationEventListener = null;
    //stat info
    long statTime;
    long endTime;
    /**
     * Wall-clock stamps written in onPreviewFrame; nothing in this class reads them back.
     */
    long onPreviewFrameTime = 0;

    /**
     * Setup runs in order: surface callbacks, orientation listener, saved settings, touch
     * handling, camera open, audio thread, task thread. Settings are read before init() because
     * init() uses them to choose the preview size. A failing init() throws out of the constructor
     * before audio and the task thread start.
     */
    public VideoRecord(Context context, Bundle bundle) throws VideoRecordException {
        super(context);

        MRLog.debug(this, "new VideoRecord");
        SurfaceHolder holder = getHolder(); //acquire Holder
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mOrientationEventListener = new OrientationEventListener(this.getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 44 maps to 0, 45 to 90, 134 to 90, 135 to 180, 314 to 270 and 315 back to 0.
                if ((orientation >= 0 && orientation < 45) || orientation >= 315) {
                    mSurfaceRotation = 0;
                } else if (orientation >= 45 && orientation < 135) {
                    mSurfaceRotation = 90;
                } else if (orientation >= 135 && orientation < 225) {
                    mSurfaceRotation = 180;
                } else if (orientation >= 225 && orientation < 315) {
                    mSurfaceRotation = 270;
                }
            }
        };
        mOrientationEventListener.enable();

        // read saved instance
        if (bundle != null) {
            MRLog.debug(this, "have savedInstanceState");

            cameraId = bundle.getInt("cameraId", Camera.CameraInfo.CAMERA_FACING_BACK);
            MRLog.debug(this, "found cameraId: " + cameraId);

            // The back and front facing constants are 0 and 1, so any other stored id falls back
            // to the back camera.
            if (!(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK || cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                MRLog.warn(this, "cameraId not valid for " + Camera.getNumberOfCameras() + " cameras!");
                MRLog.warn(this, "use CameraInfo.CAMERA_FACING_BACK instead");
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            mVideoBitrate = bundle.getInt("video_bitrate", mVideoBitrate);
            mVideoFrameRate = bundle.getInt("frame_rate", mVideoFrameRate);
            mOutputHeight = bundle.getInt("video_height", mOutputHeight);
            mOutputWidth = bundle.getInt("video_width", mOutputWidth);
            // A stored 1, which is also the default, selects continuous-video focus. Any other
            // integer selects auto focus.
            mFocusMode = bundle.getInt("focus_mode", 1) == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
            mExpectedPreviewWidth = bundle.getInt("video_preview_width", mExpectedPreviewWidth);
            mExpectedPreviewHeight = bundle.getInt("video_preview_height", mExpectedPreviewHeight);
            mEnableAutoPreviewSize = bundle.getBoolean("auto_preview_size", mEnableAutoPreviewSize);
            mUseMaxPreviewSize = bundle.getBoolean("use_max_preview_size", mUseMaxPreviewSize);
            mMaxRatioPreviewSize = bundle.getBoolean("use_max_ratio_preview_size", mMaxRatioPreviewSize);

            // Null when the key is absent, in which case prepareRecorder writes no metadata.
            mMetadataMap = (HashMap<String, String>) bundle.getSerializable("metadata_hashmap");
        }

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every tap's up sets the focus. A down that closely follows the previous up also
                // toggles zoom, so a double tap focuses twice and zooms once. Returning true keeps
                // the whole gesture on this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (mPreviousUpEvent != null && mCurrentDownEvent != null
                            && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                        touchZoom(event.getX(), event.getY());
                    }
                    // Start tracking the first touch of the next tap if there is one
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    mCurrentDownEvent = MotionEvent.obtain(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPreviousUpEvent != null) {
                        mPreviousUpEvent.recycle();
                    }
                    mPreviousUpEvent = MotionEvent.obtain(event);
                    touchFocus(event);
                }
                return true;
            }
        });

        // The camera opens before the task thread exists. surfaceCreated therefore checks
        // mTaskHandler for null before posting HANDLE_PREVIEW.
        init();
        init_audio();
        mTaskThread = new HandlerThread("VideoRecordTaskThread");
        mTaskThread.start();
        mTaskHandler = new NativeHandler(mTaskThread.getLooper());
    }

    @Override
    public int getVideoRecordVersion() {
        return 1;
    }

    /**
     * Returns null while no camera is open, for example after releaseAll or after video is
     * disabled while recording.
     */
    @Override
    public Camera.Parameters getCameraParameters() {

        if (camera != null) {
            return camera.getParameters();
        } else {
            return null;
        }
    }
 
    /**
     * Exceptions from the camera are only logged, so callers such as touchFocus, touchZoom and
     * enableTorch never see a rejected parameter set. The preview size is read back only to log
     * what the camera accepted.
     */
    @Override
    public void setCameraParameters(Camera.Parameters params) {
        if (camera == null) {
            MRLog.debug(this, "camera not opened!");
            return;
        }
        try {
        	camera.setParameters(params);
        	Camera.Parameters new_params = camera.getParameters();
        	Camera.Size new_size = new_params.getPreviewSize();
        	MRLog.debug(this, "output:setCameraParameters:width:" + new_size.width + "*height:" + new_size.height);
        } catch (Exception e) {
            MRLog.error(this, "failed to set parameters: " + e.getMessage());
        }
    }

 
    public static boolean isCameraSupported(int camId) {
        return CameraHelper.isCameraSupported(camId);
    }

    @Override
    public int getCurCamera() {
        return cameraId;
    }

    /**
     * Does nothing when the id is unchanged. Otherwise it checks support, closes the old camera
     * and opens the new one. The method declares no checked exceptions, so sneakyThrow lets
     * VideoRecordException escape unchecked, and callers must catch it as a general exception.
     * After a failed init(), no camera is open.
     */
    @Override
    public void switchCamera(int camId) {
        try {
            MRLog.debug(this, "curCameraId: " + cameraId + "newCameraId: " + camId);

            if (cameraId != camId) {
                if (!isCameraSupported(camId)) {
                    throw new VideoRecordException("unsupport camera id: " + camId);
                }

                try {
                    uninit(); // uninit first
                    cameraId = camId;
                    init(); // if throw exception, it means failed to switch, caller
                    // can get default camera

                    // may throw exception, it means failed to start preview
                    camera.setPreviewDisplay(getHolder());
                    camera.startPreview();
                } catch (VideoRecordException e) {
                    throw e;
                } catch (IOException e) {
                    throw new VideoRecordException("camera preview fail");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses setCameraParameters, so a flash mode that the camera rejects is only logged.
     */
    @Override
    public void enableTorch(boolean enable) {
        if (camera != null) {
            MRLog.debug(this, "enable: " + enable);

            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);

            setCameraParameters(params);
        }
    }

    @Override
    public void enableTouchFocus(boolean enable) {
        mTouchFocus = enable;
    }

    @Override
    public void enableZoom(boolean enable) {
        mEnableZoom = enable;
    }

    @Override
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    @Override
    public void setRecordOutputFile(String outFile) {
        mOutputFile = outFile;
    }

    @Override
    public String getRecordOutputFile() {
        return mOutputFile;
    }

    @Override
    public void setOnInfoErrorListener(MediaRecordOnInfoError listener) {
        onInfoErrorListener = listener;
    }

    @Override
    public void setOnVideoRecordTouchListener(VideoRecordOnTouch listener) {
        onVideoRecordTouchListener = listener;
    }

    @Override
    public void setVideoRecordOnDrawListener(VideoRecordOnDraw listener) {
        onVideoRecordDrawListener = listener;
    }

    @Override
    public void setVideoRecordOnDataListener(VideoRecordOnData onVideoRecordOnDataListener) {
        this.onVideoRecordOnDataListener = onVideoRecordOnDataListener;
    }

    /**
     * The camera is reopened only when the output size changes, because init() chooses the preview
     * size from mOutputWidth and mOutputHeight. The preview restarts only if the surface is
     * already valid. The frame rate is clamped to 1..30: 60 becomes 30, and 0 or -5 become 1.
     */
    @Override
    public void setRecordVideo(int bitrate, int width, int height, int fps) throws VideoRecordException {
        if (mOutputWidth != width || mOutputHeight != height) {
            mOutputWidth = width;
            mOutputHeight = height;

            uninit();
            init();
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                startPreview();
            }
        }

        mVideoBitrate = bitrate;
        if (fps > 30) {
            mVideoFrameRate = 30;
        } else if (fps <= 0) {
            mVideoFrameRate = 1;
        } else {
            mVideoFrameRate = fps;
        }

    }

    /**
     * The enable flag gates the audio callback at once. Bitrate, channels and sample rate take
     * effect only at the next startRecord, when prepareRecorder copies them.
     */
    @Override
    public void setRecordAudio(boolean enable, int bitrate, int channels, int sampleRate) {
        mEnableAudio = enable;
        mAudioBitrate = bitrate;
        mAudioSampleRate = sampleRate;
        mAudioChannels = channels;
    }

    /**
     * A new MediaRecord is built for every take. A negative result from start() releases it and
     * throws. record_start_time is taken only after a successful start, so pts count from that
     * moment, and paused_time and isPaused are reset for the new take.
     */
    @Override
    public void startRecord() throws VideoRecordException {
        if (isRecording) {
            MRLog.warn(this, "record has been started!");
            return;
        }

        MRLog.debug(this, "start call");
        isPaused = false;

        // prepare recorder and camera callback buffers
        prepareRecorder();

        // start recording
        int ret = mMediaRecorder.start();
        if (ret < 0) {
            releaseRecorder();

            int errorCode = 0;
            if (ret == -3) {
                errorCode = -3;
            }

            throw new VideoRecordException("mediarecorder start fail, ret: " + ret);
        }

        isRecording = true;

        // get record time
        record_start_time = System.currentTimeMillis();
        paused_time = 0;
    }

    @Override
    public boolean stopRecord() throws VideoRecordException {
        return stopRecord(false, false);
    }

    /**
     * Returns false without stopping when not recording or when called too early: with a start at
     * t=1000 ms and the default minimum of 500, a stop at 1300 is ignored and recording continues.
     * A discard_data of true is sent to the recorder as 1, false as 0.
     */
    @Override
    public boolean stopRecord(boolean wait_until_complete, boolean discard_data) throws VideoRecordException {
        boolean ret = false;

        if (isRecording == false) {
            MRLog.debug(this, "record has been stopped!");
            return ret;
        }
        MRLog.debug(this, "stop call, sync:" + wait_until_complete + " force:" + discard_data);
        if (mMediaRecorder != null && isRecording == true) {
            long current_time = System.currentTimeMillis();
            if (current_time - record_start_time < minimum_record_time) {
                MRLog.warn(this, "presses to stop too quickly, ignore!");
                return ret;
            }

            // Cleared before the recorder stops, so the audio and video paths stop writing packets
            // first.
            isRecording = false;

            // On this path the encoder is released at once, and a negative result is thrown after
            // the release. On the other path the encoder stays alive until MyHandler delivers code
            // 2 or 3 to mrListener, which releases it.
            if (wait_until_complete) {
                int retSync = mMediaRecorder.stop2(discard_data == false ? 0 : 1);
                releaseRecorder();

                if (retSync < 0) {
                    MRLog.error(this, "MediaRecorder sync stop error, ret: " + retSync);
                    throw new VideoRecordException("MediaRecorder sync stop error, ret: " + retSync);
                }

                ret = true;
            } else {
                int retAsync = mMediaRecorder.stop(discard_data == false ? 0 : 1);

                if (retAsync >= 0) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    @Override
    public boolean getRecordState() {
        return isRecording;
    }

    /**
     * Enabling opens the camera again and, mid-take, re-queues the frame buffers. Disabling clears
     * mEnableVideo first; the stopPreview inside uninit then returns early and the camera is
     * released directly, while NativeHandler already drops frames.
     */
    @Override
    public void enableVideoWhileRecording(boolean enable) {
        try {
            MRLog.debug(this, "video, enable: " + enable);

            if (enable) {
                try {
                    init();
                    camera.setPreviewDisplay(getHolder());
                    camera.startPreview();

                    mEnableVideo = true;
                    if (isRecording == true) {
                        setPreviewCallbackBuffer();
                    }
                } catch (VideoRecordException e) {
                    throw e;
                } catch (IOException e) {
                    throw new VideoRecordException("fail to start preview: " + e.getMessage());
                }
            } else {
                mEnableVideo = false;
                uninit();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Enabling always replaces the audio thread with a new one, and the old thread is interrupted
     * first.
     */
    @Override
    public void enableAudioWhileRecording(boolean enable) {
        MRLog.debug(this, "audio, enable: " + enable);

        if (enable) {
            uninit_audio();
            init_audio();
            mEnableAudio = true;
        } else {
            mEnableAudio = false;
            uninit_audio();
        }
    }

    /**
     * Repeated calls with the same state are ignored. Pausing at 5000 ms and resuming at 8000 adds
     * 3000 to paused_time, so with a start at 1000 a packet at 9000 gets pts 9000 - 1000 - 3000 =
     * 5000.
     */
    @Override
    public void setRecordingPaused(boolean pause) {
        MRLog.debug(this, "call, paused: " + pause);

        if (pause != isPaused) {
            if (pause) { // begin pause
                last_paused_time = System.currentTimeMillis();
                isPaused = true;
            } else {
                paused_time += System.currentTimeMillis() - last_paused_time;
                isPaused = false;
            }
        }
    }

    @Override
    public boolean getPausedStatus() {
        return isPaused;
    }

    /**
     * Does nothing when video is off or no camera is open.
     */
    public void startPreview() throws VideoRecordException {
        if (mEnableVideo == false || camera == null) {
            return;
        }

        // Tries up to three times: attempts 0 and 1 log and retry, and a third failure throws.
        // IOException and RuntimeException produce different messages.
        for (int i = 0; i < 3; i++) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                break;
            } catch (IOException e) {
                MRLog.error(this, "start preview io exception: " + e.getMessage());
                if (i < 2) {
                    continue;
                } else {
                    throw new VideoRecordException("start preview fail0");
                }
            } catch (RuntimeException e) {
                MRLog.error(this, "start preview runtime exception: " + e.getMessage());
                if (i < 2) {
                    continue;
                } else {
                    throw new VideoRecordException("start preview fail1");
                }
            }
        }
    }

    public void stopPreview() {
        if (mEnableVideo == false || camera == null) {
            return;
        }

        // The frame callback is detached before the preview stops, so no further frames reach
        // onPreviewFrame from this camera.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
    }

    /**
     * Releases the encoder, camera and audio, and stops the orientation listener. Queued recorder
     * events on myHandler are dropped, so mrListener gets no late codes. Nothing in this class
     * re-creates the task thread or the orientation listener later, and after this onPreviewFrame
     * no longer posts frames because mTaskHandler is null.
     */
    @Override
    public void releaseAll() {
        MRLog.debug(this, "releaseAll call");
        releaseRecorder();

        uninit();
        uninit_audio();

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }

        this.myHandler.removeCallbacksAndMessages(null);

        if (mTaskThread != null) {
            mTaskHandler.removeCallbacksAndMessages(null);
            mTaskThread.quit();
            mTaskThread = null;
            mTaskHandler = null;
        }
    }

    @Override
    public void setAudioRawDataListener(AudioRecordRaw.AudioRecordRawOnData listener) {
        mAudioDataListener = listener;
    }

    @Override
    public boolean isUseMiddlePart() {
        return mVideoCropType == 1;
    }

    /**
     * init() overwrites mVideoCropType on every call, so this setting lasts only until the camera
     * is next opened.
     */
    @Override
    public void useMiddlePart() {
        mVideoCropType = 1;
    }

    @Override
    public void setMinRecordTime(long time) {
        minimum_record_time = time;
    }

    @Override
    public long getMinRecordTime() {
        return minimum_record_time;
    }

    /**
     * private functions
     */
    //set record parameters
    private void prepareRecorder() throws VideoRecordException {

        // The recorder reports its events to myHandler. When no output file is set, a path from
        // CameraHelper.getOutputMediaFile(2) is stored and reused for later takes.
        mMediaRecorder = new MediaRecord(myHandler);
        MediaNative.Parameters params = mMediaRecorder.getParameters();

        // output file
        if (mOutputFile == null) {
            mOutputFile = CameraHelper.getOutputMediaFile(2).toString();
        }
        params.filename = mOutputFile;

        // video
        params.video_rotate_angle = getCurCamera() == Camera.CameraInfo.CAMERA_FACING_FRONT ? -90 : 90;
        // Front-camera frames get -90 and back-camera frames 90.
        params.video_frame_rate = mVideoFrameRate;
        params.video_bitrate = mVideoBitrate;



        // The source size is put back into camera buffer order. At display_orientation 90, a
        // preview stored as 720 wide and 1280 high becomes a source 1280 wide and 720 high.
        if (display_orientation == 0 || display_orientation == 180) {
            params.src_video_height = mPreviewHeight;
            params.src_video_width = mPreviewWidth;
        } else {
            params.src_video_height = mPreviewWidth;
            params.src_video_width = mPreviewHeight;
        }

        params.video_height = mOutputHeight;
        params.video_width = mOutputWidth;
        params.video_crop_type = mVideoCropType;

        // audio
        params.audio_format = 65537;
        params.audio_bitrate = mAudioBitrate;
        params.audio_channels = mAudioChannels;
        params.audio_sample_rate = mAudioSampleRate;

        if (mAudio != null) {
            params.src_audio_channels = mAudio.getChannels();
            params.src_audio_sample_rate = mAudio.getSampleRate();
        }

        // The device tilt is captured once here, so turning the device during a take does not
        // change it.
        params.surface_rotation = mSurfaceRotation;

        // metadata
        if (mMetadataMap != null && mMetadataMap.size() > 0) {
            // Keys and values are copied in the same loop, so equal indexes always pair up.
            int index = 0;
            String[] metadata_keys = new String[mMetadataMap.size()];
            String[] metadata_values = new String[mMetadataMap.size()];

            for (Map.Entry<String, String> item : mMetadataMap.entrySet()) {
                metadata_keys[index] = item.getKey();
                metadata_values[index] = item.getValue();
                MRLog.debug(this, "metadata_keys:"+ metadata_keys[index] +" metadata_values:"+metadata_values[index]);
                index++;
            }

            params.metadata_keys = metadata_keys;
            params.metadata_values = metadata_values;
        }

        mMediaRecorder.setParameters(params);
        // Buffers are queued last, after the recorder exists, so the first frame delivered can
        // already be recorded.
        setPreviewCallbackBuffer();
    }
    /**
     * Called for every take and after a camera restart. When the camera reports no preview size,
     * it registers a plain preview callback without buffers.
     */
    private void setPreviewCallbackBuffer() throws VideoRecordException {
        if (camera != null) {
            Camera.Parameters pp = camera.getParameters();

            Camera.Size ss = pp.getPreviewSize();

            if (ss != null) {
                PixelFormat pf = new PixelFormat();
                PixelFormat.getPixelFormatInfo(pp.getPreviewFormat(), pf);
                // NV21, which init() sets, is 12 bits per pixel, so a 1280x720 preview needs 1280
                // * 720 * 12 / 8 = 1,382,400 bytes per buffer.
                int frame_size = ((ss.width * ss.height) * pf.bitsPerPixel) / 8;

                try {
                    // Three buffers let the camera fill one while others are out. onPreviewFrame
                    // hands each one back after copying it.
                    camera.addCallbackBuffer(new byte[frame_size]);
                    camera.addCallbackBuffer(new byte[frame_size]);
                    camera.addCallbackBuffer(new byte[frame_size]);

                    camera.setPreviewCallbackWithBuffer(this);
                } catch (OutOfMemoryError e) {
                    MRLog.error(this, "addCallbackBuffer fail: " + e.getMessage());
                    throw new VideoRecordException("addCallbackBuffer fail, out of memory");
                }
                MRLog.debug(this, "setPreviewCallbackWithBuffer...width:" + ss.width + " height:" + ss.height + "bits: " + pf.bitsPerPixel);
            } else {
                camera.setPreviewCallback(this);
            }
        }
    }
    //release media record
    private void releaseRecorder() {
        // Safe to call repeatedly; the second call finds null and does nothing.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

    }

    /**
     * Requires camera_info to be filled first, which init() does just before calling this. The
     * view's context must be an Activity, or the cast throws ClassCastException.
     */
    private void setCameraDisplayOrientation() {
        if (camera == null) {
            return;
        }
        // See android.hardware.Camera.setCameraDisplayOrientation for
        // documentation.
        Activity activity = (Activity) this.getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int degrees = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // A front camera with orientation 270 on a display at rotation 0 gives (270 + 0) % 360 =
        // 270, then (360 - 270) % 360 = 90.
        if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (camera_info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // A back camera with orientation 90 on a display at rotation 0 gives (90 - 0 + 360) %
            // 360 = 90. The +360 keeps the result non-negative when degrees is larger than the
            // sensor orientation.
            result = (camera_info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);

        display_orientation = result;
    }

    /**
     * Mirrors for the front camera, rotates by display_orientation, scales 2000 units to the view
     * size, then moves the origin to the view centre. For a 1080x1920 view with a back camera at
     * 90, the camera point (0,0) maps to (540,960), and (1000,0) rotates to (0,1000) and ends at
     * (540,1920).
     */
    private void calculateCameraToPreviewMatrix() {
        camera_to_preview_matrix.reset();
        Camera.getCameraInfo(cameraId, camera_info);

        // Need mirror for front camera.
        boolean mirror = (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        camera_to_preview_matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        camera_to_preview_matrix.postRotate(display_orientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // UI coordinates range from (0, 0) to (width, height).
        camera_to_preview_matrix.postScale(this.getWidth() / 2000f, this.getHeight() / 2000f);
        // The driver's origin is the frame centre, so the result is shifted by half the view size.
        camera_to_preview_matrix.postTranslate(this.getWidth() / 2f, this.getHeight() / 2f);
    }

    /**
     * Camera areas need the opposite direction, from a touch point to driver units. A zero view
     * width or height makes the matrix singular; the inversion then fails, is only logged, and the
     * previous inverse stays.
     */
    private void calculatePreviewToCameraMatrix() {
        calculateCameraToPreviewMatrix();
        if (!camera_to_preview_matrix.invert(preview_to_camera_matrix))
            MRLog.error(this, "calculatePreviewToCameraMatrix failed to invert matrix!?");
    }

    /**
     * The touch point is mapped into driver units, so a touch at the view centre becomes (0,0).
     * The square is shifted back inside -1000..1000 without shrinking: a centre x of 980 first
     * gives 930..1030, then 900..1000. One area with weight 1000 is returned.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private ArrayList<Camera.Area> getAreas(float x, float y) {
        float[] coords = new float[] { x, y };
        calculatePreviewToCameraMatrix();
        preview_to_camera_matrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];

        MRLog.debug(this, "screen x, y: " + x + ", " + y);
        MRLog.debug(this, "focus x, y: " + focus_x + ", " + focus_y);

        Rect rect = new Rect();
        rect.left = (int) focus_x - focus_size;
        rect.right = (int) focus_x + focus_size;
        rect.top = (int) focus_y - focus_size;
        rect.bottom = (int) focus_y + focus_size;
        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = rect.left + 2 * focus_size;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = rect.right - 2 * focus_size;
        }
        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = rect.top + 2 * focus_size;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = rect.bottom - 2 * focus_size;
        }
        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>();
        list.add(new Camera.Area(rect, 1000));

        return list;
    }

    /**
     * Cancels any running focus, then sets focus and metering areas when the camera supports focus
     * areas and is in one of four modes; otherwise it sets metering areas only, if supported. A
     * RuntimeException skips autofocus and the listener. tryAutoFocus only starts a focus pass in
     * auto or macro mode.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void touchFocus(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        if (camera != null && mTouchFocus) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MRLog.debug(this, "touch focus is not support");
            } else {
                boolean fix_once_mode = false;
                Camera.Parameters params = null;
                String savedFocusMode = null;
                try {
                    // cancel autofocus first
                    camera.cancelAutoFocus();

                    // set focus&metering area
                    params = camera.getParameters();
                    savedFocusMode = params.getFocusMode();
                    // Checks for null and the four focus modes that accept a focus area before
                    // setting one.
                    if (params.getMaxNumFocusAreas() != 0 && savedFocusMode != null && (savedFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || savedFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) || savedFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO) || savedFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO))) {
                        MRLog.debug(this, "set focus area");
                        ArrayList<Camera.Area> _areas = getAreas(x, y);
                        params.setFocusAreas(_areas);
                        
                        if (params.getMaxNumMeteringAreas() == 0) {
                            MRLog.warn(this, "metering areas not supported");
                        } else {
                            MRLog.debug(this, "set metering area");
                            params.setMeteringAreas(_areas);
                        }
                        
                        // on these devices, switch to macro mode once so the new focus area takes effect
                        if (savedFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            // For a fixed list of device model strings, continuous-video mode is
                            // swapped for macro for one autofocus pass.
                            if (Build.MODEL.contains("MI 4W") || Build.MODEL.contains("SCH-I959") || Build.MODEL.contains("SM-G9006V" )
                                    || Build.MODEL.contains("GT-I9300") || Build.MODEL.contains("Nexus 5")) {
                                params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                                fix_once_mode = true;
                            }
                        }
                        
                        // setCameraParameters swallows its own errors, so the catch below covers
                        // only the calls that read parameters, cancel focus and map the areas.
                        setCameraParameters(params);
                    } else if (params.getMaxNumMeteringAreas() != 0) {
                        MRLog.debug(this, "set metering area");
                        params.setMeteringAreas(getAreas(x, y));
                        setCameraParameters(params);
                    }
                } catch (RuntimeException e) {
                    MRLog.error(this, "failed to focus");
                    return;
                }

                // trigger action auto-focus
                tryAutoFocus();
                // The listener is told of the touch whether or not a focus pass started.
                if (onVideoRecordTouchListener != null) {
                    onVideoRecordTouchListener.onMyTouch(FOCUS_EVENT, (int) x, (int) y, 0);
                }
                
                // The same params object is reused, so restoring the saved mode also applies the
                // new areas again.
                if (fix_once_mode) {
                    camera.cancelAutoFocus();
                    params.setFocusMode(savedFocusMode); // set back the focus mode
                    setCameraParameters(params);
                }
            }
        } else {
            MRLog.debug(this, "touch focus is not ready");
        }
    }

    /**
     * Switches between maximum zoom and zoom 0. mZoomStatus flips whenever no exception occurs,
     * even on a camera without zoom support. The listener then gets ZOOM_IN for the switch to
     * maximum and ZOOM_OUT for the switch back.
     */
    private void touchZoom(float x, float y) {
        if (camera != null && mEnableZoom == true) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (params.isZoomSupported()) {
                    MRLog.debug(this, "set zoom");
                    if (mZoomStatus == false) {
                        params.setZoom(params.getMaxZoom());
                    } else {
                        params.setZoom(0);
                    }
                    setCameraParameters(params);
                }
            } catch (RuntimeException e) {
                MRLog.error(this, "failed to set zoom");
                return;
            }

            mZoomStatus = !mZoomStatus;
            if (onVideoRecordTouchListener != null) {
                onVideoRecordTouchListener.onMyTouch(ZOOM_EVENT, (int) x, (int) y, (mZoomStatus == true) ? ZOOM_IN : ZOOM_OUT);
            }
        } else {
            MRLog.debug(this, "zoom is not ready");
        }
    }

    /**
     * Works only on an open camera; touchFocus checks this before calling.
     */
    private void tryAutoFocus() {
    	
        // Continuous focus modes run without an explicit pass, so only auto and macro start one.
        String focus_mode = camera.getParameters().getFocusMode();
        MRLog.debug(this, "focus mode: " + focus_mode);
        if (focus_mode != null && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
            Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    MRLog.debug(this, "autofocus complete: " + success);
                    if (onVideoRecordTouchListener != null) {
                        // The listener gets event code 137 with 1 for a successful pass and 0
                        // otherwise.
                        onVideoRecordTouchListener.onMyTouch(137, 0, 0, success == true ? 1 : 0);
                    }
                }
            };
            try {
                camera.autoFocus(autoFocusCallback);
                MRLog.debug(this, "autofocus started");
            } catch (RuntimeException e) {
                // The callback runs directly with false, so the listener hears an outcome even
                // when the camera refuses to start the pass.
                autoFocusCallback.onAutoFocus(false, camera); // must tell caller that auto-focus failed!
                MRLog.error(this, "runtime exception from autoFocus");
            }
        }
    }

    /**
     * Runs only when a camera is open. setWillNotDraw(false) lets onDraw, and with it the draw
     * listener, run on this SurfaceView. The holder is stored because the preview is started later
     * on the task thread.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {// surface 创建。准备画布
        //set preview display
        if (camera !=null){
               setWillNotDraw(false);
               mSurfaceHolder = holder;
               mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
              // The preview is started on the task thread rather than in this callback.
              if (mTaskHandler != null) {
                    mTaskHandler.sendEmptyMessage(HANDLE_PREVIEW);
               }
        }
    }

    /**
     * Restarts the preview on the calling thread after every surface change. A failure in either
     * step is reported to the caller as code 4 and does not stop the other step.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (getHolder().getSurface() == null) { // preview surface does not exist
            return;
        }

        if (camera == null) {
            return;
        }

        // stop preview before making changes or reformatting
    	try {
            stopPreview();
        } catch (Exception e) {
            MRLog.error(this, "stop preview fail");
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onInfoError(4, null);
            }
        }
    	
        try {
            startPreview();
        } catch (VideoRecordException e) {
            MRLog.error(this, "start preview fail");
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onInfoError(4, null);
            }
        }
    }

    /**
     * An active take is stopped synchronously with its data discarded. A stop inside the minimum
     * record time returns without stopping, and releaseAll then releases the encoder anyway.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (isRecording) {
            try {
                stopRecord(true, true);
            } catch (VideoRecordException e) {
                e.printStackTrace();
            }
        }

        releaseAll(); // release recorder and camera
    }

    /**
     * Keeps the given width and sets the height to match the preview aspect unless the ratios
     * already agree within 0.001. A 1080-wide view with a 480x640 preview (ratio 0.75) gets height
     * 1080 / 0.75 = 1440; with a 720x1280 preview in a 1080x1920 view, the height stays 1920.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, Math.abs((width / ((double) height + 0.0)) - ((double) getPreviewWidth() / (double) getPreviewHeight())) > 1.0E-3 ? (int) (width / ((double) getPreviewWidth() / (double) getPreviewHeight())) : height);
    }

    /**
     * Opens the camera for cameraId, sets the display orientation, preview size, NV21 format,
     * frame rate and focus mode, then reads back the size the camera actually took. Callers that
     * restart must release the old camera first, as uninit() does. An empty size list or a zero
     * size read back releases the camera and throws.
     */
    private void init() throws VideoRecordException {
        // Step 1: open camera and lock it
        try {
        	
        	if( cameraId == 0){
        		camera = CameraHelper.getDefaultBackFacingCameraInstance();
        	}else{
        		camera = CameraHelper.getDefaultFrontFacingCameraInstance();
        	}
            
            MRLog.debug(this, "open camera done");
            if (camera != null) {
                camera.lock();
            }
        } catch (Exception e) {
            throw new VideoRecordException("open camera fail: " + e.getMessage());
        }
        // Both helpers may return null instead of throwing, so null is turned into an exception
        // here.
        if (camera == null) {
            throw new VideoRecordException("open camera return null");
        }

        Camera.getCameraInfo(cameraId, camera_info);

        // Step 2: get camera preview screen size, must before call
        // prepareRecorder()
        setCameraDisplayOrientation();
        Camera.Parameters params = camera.getParameters();

        camera.setErrorCallback(camera_cb);

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        // The camera is released and nulled before throwing, so callers need no cleanup.
        if (previewSizes == null || previewSizes.size() < 1) {
            camera.release();
            camera = null;

            throw new VideoRecordException("getSupportedPreviewSizes return null");
        }
        Camera.Size bestSize = null;
        // When a wider candidate exists, the sorted list's first entry is always the widest size,
        // regardless of aspect ratio.
        if (mUseMaxPreviewSize) { // use max resolution
            Collections.sort(previewSizes, new CameraPreviewSizeComparator());
            bestSize = previewSizes.get(0);
        } else if (mEnableAutoPreviewSize) {
            // Camera sizes are in sensor orientation, so for a rotated display the output
            // dimensions are swapped: the default 480x640 output asks for 640x480.
            if (display_orientation == 90 || display_orientation == 270) {
                // For a fixed list of device model strings, a fixed target size replaces the
                // output size.
                if (Build.MODEL.contains("MI 3") || Build.MODEL.contains("R7007")) {
                    bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, 640, 720);
                    MRLog.warn(this, "use 640*720 to get best preview size");
                } else if (Build.MODEL.contains("V9180")) {
                    bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, 480, 720);
                    MRLog.warn(this, "use 480*720 to get best preview size");
                } else {
                    bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, mOutputHeight, mOutputWidth);
                }
            } else {
                if (Build.MODEL.contains("MI 3") ) {  // especially for MI 3
                    bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, 720, 640);
                    MRLog.warn(this, "use 720*640 to get best preview size");
                } else if (Build.MODEL.contains("V9180") ) {
                    bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, 720, 480);
                    MRLog.warn(this, "use 720*480 to get best preview size");
                } else {
                    bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, mOutputWidth, mOutputHeight);
                }
            }
        } else if (mMaxRatioPreviewSize) {
            // When no size fits the max-ratio rule, the expected size is used as the target.
            bestSize = CameraHelper.getMaxRatioPreviewSize(previewSizes, mExpectedPreviewHeight,mExpectedPreviewWidth);
            if(bestSize == null) {
                bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, mExpectedPreviewHeight, mExpectedPreviewWidth);
            }
        } else {
            if (display_orientation == 90 || display_orientation == 270) {
                bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, mExpectedPreviewHeight, mExpectedPreviewWidth);
            } else {
                bestSize = CameraHelper.getOptimalPreviewSize(previewSizes, mExpectedPreviewWidth, mExpectedPreviewHeight);
            }
        }
        
        MRLog.debug(this, "output:" + mOutputWidth + "*" + mOutputHeight+ " best preview size:"+bestSize.width+"*"+bestSize.height);

        //get camera preview info
        if (display_orientation == 0 || display_orientation == 180) {
            // These values are replaced after the parameters are applied, from the size the camera
            // reports.
            mPreviewHeight = bestSize.height;
            mPreviewWidth = bestSize.width;
        } else {
            mPreviewHeight = bestSize.width;
            mPreviewWidth = bestSize.height;
        }
        
        params.setPreviewSize(bestSize.width, bestSize.height);

        // use NV21 preview format
        params.setPreviewFormat(ImageFormat.NV21);

        // Step 3: set camera parameters
        List<int[]> fpsList = params.getSupportedPreviewFpsRange();
        // The supported ranges are logged from last to first, and the first range in the list is
        // applied.
        if (fpsList != null) {
            for (int i = fpsList.size() - 1; i >= 0; i--) {
                MRLog.debug(this, "range:" + fpsList.get(i)[0] + "-" + fpsList.get(i)[1]);
            }

            if (fpsList.size() > 0) {
                params.setPreviewFpsRange(fpsList.get(0)[0], fpsList.get(0)[1]);
            }
        }

        // 30 is used when listed. Otherwise the highest rate at or below 30 wins: for 15, 24 and
        // 60 the scan from the top skips 60 and picks 24. With no rate at or below 30, or no list,
        // 0 is passed.
        int bestFrameRate = 0;
        List<Integer> int_framents = params.getSupportedPreviewFrameRates();
        if (int_framents != null) {
            if (int_framents.contains(30)) { // default frame rate max fps
                bestFrameRate = 30;
            } else {
                Collections.sort(int_framents);
                // find the best preview frame rate
                for (int i = int_framents.size() - 1; i >= 0; i--) {
                    if (int_framents.get(i) <= 30) {
                        bestFrameRate = int_framents.get(i);
                        break;
                    }
                }
            }
        }

        MRLog.debug(this, "beset frame rate: " + bestFrameRate);
        params.setPreviewFrameRate(bestFrameRate);

        // set camera focus mode
        List<String> supported_focus_modes = params.getSupportedFocusModes();

        // isCameraFocusModeSupported reads the open camera, so an unsupported mode is skipped and
        // the driver's current mode stays.
        if (mFocusMode != null && isCameraFocusModeSupported(mFocusMode)) {
            params.setFocusMode(mFocusMode);
        }

        // Step3 done: set camera parameters
        setCameraParameters(params);
        MRLog.debug(this, "get focus mode: " + camera.getParameters().getFocusMode());
        MRLog.debug(this, "set camera parameter done");

        // Step 4: get camera preview screen size
        Camera.Parameters curr_params = camera.getParameters();

        // Zeroed first so that a null parameter read leaves zero and triggers the error below.
        mPreviewHeight = 0;
        mPreviewWidth = 0;
        if (curr_params != null) {
            if (display_orientation == 0 || display_orientation == 180) {
                mPreviewWidth = curr_params.getPreviewSize().width;
                mPreviewHeight = curr_params.getPreviewSize().height;
            } else {
                mPreviewWidth = curr_params.getPreviewSize().height;
                mPreviewHeight = curr_params.getPreviewSize().width;
            }
        }

        if (mPreviewWidth == 0 || mPreviewHeight == 0) {
            camera.release();

            throw new VideoRecordException("preview size is zero");
        }

        // crop the middle part for the back camera
        if(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK && Build.VERSION.SDK_INT > 10){
            // A crop type chosen through useMiddlePart is overwritten here every time the camera
            // opens.
            mVideoCropType = 1;
        }else{
       		mVideoCropType = 0;
       }
        
    }

    /**
     * Does nothing when no camera is open. A preview that fails to stop is only logged, so the
     * camera is still released and the field nulled.
     */
    private void uninit() {
        if (camera != null) {
            try {
                stopPreview();
            } catch (Exception e) {
                MRLog.error(this, "stop Preview fail");
            }

            camera.release();
            camera = null;
        }
    }

    /**
     * Each call makes and starts a new audio thread, whether or not one is running; callers stop
     * the old one through uninit_audio first.
     */
    private void init_audio() { // init audio recorder
        mAudio = new AudioRecordRaw();

        mAudio.setAudioInfoErrorListerner(new MediaRecordOnInfoError() {
            @Override
            public void onInfoError(int errorCode, String errorMessage) {
                // Audio errors -2, -3 and -4 all reach the caller as code 5. Other codes are
                // dropped.
                switch (errorCode) {
                    case -2:
                    case -3:
                    case -4:
                        if (onInfoErrorListener != null) {
                            onInfoErrorListener.onInfoError(5, errorMessage);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mAudio.setAudioDataListener(new AudioRecordRaw.AudioRecordRawOnData() {
            @Override
            public void onAudioData(byte[] data, int len) {
                if (mAudioDataListener != null) {
                    mAudioDataListener.onAudioData(data, len);
                }

                // The field is read once, so the null check and the call use the same reference
                // even if another thread clears the field in between.
                MediaRecord recorder = mMediaRecorder;
                if (mEnableAudio == false || isRecording == false || isPaused == true || recorder == null) {
                    return;
                }

                mAudioPacket.data = data;
                mAudioPacket.size = len;
                // Stamped on arrival with the same formula as video, so both streams share one
                // timeline that stands still while paused.
                mAudioPacket.pts = System.currentTimeMillis() - record_start_time - paused_time;
                int ret = recorder.record_audio_data(mAudioPacket);
                if (ret < 0) {
                    MRLog.error(this,"record_audio_data fail");
                }
            }
        });

        // Each buffer holds 1024 samples.
        mAudio.setFrameSamples(1024);
        mAudio.start();
        MRLog.debug(this,"audio thread start");
    }

    /**
     * Interrupts the audio thread and drops the reference without waiting for it to end.
     */
    private void uninit_audio() {
        if (mAudio != null) {
            mAudio.interrupt();           
            mAudio = null;
        }
    }

    /**
     * A second tap counts when its down comes at most 200 ms after the first up and lies less than
     * 100 px away. For a dx of 60 and a dy of 70, 3600 + 4900 = 8500 < 10000, so it is a double
     * tap.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean isDoubleTap = false;
        if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
            int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
            int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
            isDoubleTap = (deltaX * deltaX + deltaY * deltaY < 10000);
        }
        return isDoubleTap;
    }

    /**
     * Runs only because surfaceCreated calls setWillNotDraw(false). All drawing is left to the
     * caller's listener.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (onVideoRecordDrawListener != null) {
            onVideoRecordDrawListener.onMyDraw(canvas);
        }
    }

    /**
     * Runs on mTaskThread, so frame recording and the queued preview start stay off the thread
     * that delivers camera callbacks.
     */
    private class NativeHandler extends Handler {
        public NativeHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {

            int count = msg.arg1;

            switch (msg.what) {

                case HANDLE_RECORD_DATA:
                    byte[] data = (byte[]) msg.obj;
                    // Frames that arrive while video is off, the take is stopped or paused, or the
                    // encoder is gone are dropped and not kept for later.
                    if (mEnableVideo == true && isRecording == true && isPaused == false) {
                        if (mMediaRecorder != null && data != null) {
                            mVideoPacket.data = data;
                            mVideoPacket.size = data.length;
                            mVideoPacket.pts = System.currentTimeMillis() - record_start_time - paused_time;

                            // front camera frames on Moto X Pro are flipped both ways
                            if (cameraId == 1 && Build.MODEL.contains("Moto X Pro")) {
                                // For the front camera on one device model, the frame is turned
                                // 180 degrees in place before encoding. The stored display
                                // dimensions are passed as buffer width and height, which swaps
                                // them back to camera order when the display is rotated 90 or 270.
                                image_flip(data, mPreviewHeight, mPreviewWidth, FLIP_VER_AND_HOR);
                            }
                            	
                            // A negative result is only logged, and the frame is still passed to
                            // the data listener.
                            int ret = mMediaRecorder.record_video_data(mVideoPacket);
                            if (ret < 0) {
                                MRLog.error(this, "record_video_data fail");
                            }
                            // The listener receives the same array that was just encoded, after
                            // any flip.
                            if (onVideoRecordOnDataListener != null) {
                                onVideoRecordOnDataListener.onVideoData(data);
                            }
                        }
                    }
                    break;

                // Uses the holder stored by surfaceCreated. A failed display setup still attempts
                // startPreview, and each failure is reported as code 4.
                case HANDLE_PREVIEW:
                    // set camera preview display
                    try {
                        camera.setPreviewDisplay(mSurfaceHolder);
                    } catch (IOException e) {
                        MRLog.error(this, "setPreviewDisplay fail");
                        if (onInfoErrorListener != null) {
                            onInfoErrorListener.onInfoError(4, null);
                        }
                    }

                    // start preview
                    try {
                        camera.startPreview();
                    } catch (Exception e) {
                        MRLog.error(this, "startPreview error");
                        if (onInfoErrorListener != null) {
                            onInfoErrorListener.onInfoError(4, null);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);

        }

    }

   

    /**
     * Built during construction, so it runs on the looper of the thread that constructs the view.
     * The recorder reports its events here.
     */
    private final Handler myHandler = new MyHandler(this);

    /**
     * Holds only a weak reference, so queued messages do not keep the view reachable. Recorder
     * events are mapped to mrListener codes: 3000 to 3, 3001 to 2, and 3002 to 6 with the
     * statistics text. Other event types are ignored, and messages are dropped once the view has
     * been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoRecord> mr;

        public MyHandler(VideoRecord r) {
            mr = new WeakReference<VideoRecord>(r);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int event_type = data.getInt("event_type");
            VideoRecord p = mr.get();

            if (p != null) {
                switch (event_type) {
                    case 3000: {
                        p.mrListener.onInfoError(3, "");
                        break;
                    }
                    case 3001: {
                        p.mrListener.onInfoError(2, "");
                        break;
                    }
                    case 3002: {

                        p.mrListener.onInfoError(6, data.getString("statistics_content"));
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        }
    }


    /**
     * Width divided by height of the requested output: the default 480x640 gives 0.75.
     */
    @Override
    public double GetOutputVideoAspectRatio() {
        return (double) mOutputWidth / (double) mOutputHeight;
    }

    /**
     * Flips an NV21 frame in place: a w*h luma plane followed by h/2 rows of w bytes of
     * interleaved VU pairs. The array must hold at least w*h*3/2 bytes. Each loop swaps a byte
     * with its mirror, so every pair is exchanged exactly once.
     */
    private void image_flip(byte[] img, int in_w, int in_h, int flip_type) {
        int k = 0;
        int i = 0;
        int j = 0;
        int w = 0;
        int hei = 0;

        byte temp;

        // Vertical flip: luma row k swaps with row h-1-k for the top half. Chroma row i swaps with
        // row h/2-1-i for the top quarter of the frame's rows, moving each V and U byte together.
        if (flip_type == 0) {
            //Y 分量
            for (k = 0; k < in_h / 2; k++) {
                for (i = 0; i < in_w; i++) {
                    temp = img[k * in_w + i];
                    img[k * in_w + i] = img[(in_h - k - 1) * in_w + i];
                    img[(in_h - k - 1) * in_w + i] = temp;
                }
            }

            w = in_w;
            hei = in_h;

            k = in_w * hei;  //uv map
            for (i = 0; i < hei / 4; i++) {
                for (j = 0; j < w / 2; j++) {
                    temp = img[i * w + k + 2 * j];
                    img[i * w + k + 2 * j] = img[(hei / 2 - i - 1) * w + k + 2 * j];
                    img[(hei / 2 - i - 1) * w + k + 2 * j] = temp;

                    temp = img[i * w + k + 2 * j + 1];
                    img[i * w + k + 2 * j + 1] = img[(hei / 2 - i - 1) * w + k + 2 * j + 1];
                    img[(hei / 2 - i - 1) * w + k + 2 * j + 1] = temp;
                }
            }
        } else if (FLIP_HORIZONTAL == flip_type) {
            //Y 分量

            for (k = 0; k < in_h; k++) {
                // Horizontal flip: each luma row is reversed across its middle. For a width of 8,
                // byte 0 swaps with 7 and byte 3 with 4.
                for (i = 0; i < in_w / 2; i++) {
                    temp = img[k * in_w + i];
                    img[k * in_w + i] = img[k * in_w + in_w - i - 1];
                    img[k * in_w + in_w - i - 1] = temp;
                }
            }

            w = in_w;
            hei = in_h;

            k = in_w * hei;  //uv map
            // Chroma is reversed as whole VU pairs, so pair i swaps with pair w/2-1-i and each V
            // stays before its U.
            for (j = 0; j < hei / 2; j++) {
                for (i = 0; i < in_w / 4; i++) {
                    temp = img[j * in_w + k + i * 2];
                    img[j * in_w + k + i * 2] = img[j * in_w + k + (in_w / 2 - i - 1) * 2];
                    img[j * in_w + k + (in_w / 2 - i - 1) * 2] = temp;

                    temp = img[j * in_w + k + i * 2 + 1];
                    img[j * in_w + k + i * 2 + 1] = img[j * in_w + k + (in_w / 2 - i - 1) * 2 + 1];
                    img[j * in_w + k + (in_w / 2 - i - 1) * 2 + 1] = temp;
                }
            }
        } else if (FLIP_VER_AND_HOR == flip_type) {
            //Y 分量

            for (k = 0; k < in_h; k++) {
                // Both flips at once, which is a 180 degree turn: luma byte (k, i) in the left
                // half swaps with (h-1-k, w-1-i). Every partner lies in the right half, so looping
                // over all rows swaps no pair twice.
                for (i = 0; i < in_w / 2; i++) {
                    temp = img[k * in_w + i];
                    img[k * in_w + i] = img[(in_h - k - 1) * in_w + in_w - i - 1];
                    img[(in_h - k - 1) * in_w + in_w - i - 1] = temp;
                }
            }

            w = in_w;
            hei = in_h;

            k = in_w * hei;  //uv map
            // Chroma pairs swap with the pair at the mirrored row and mirrored pair index, in the
            // same single pass.
            for (j = 0; j < hei / 2; j++) {
                for (i = 0; i < in_w / 4; i++) {
                    temp = img[j * in_w + k + i * 2];
                    img[j * in_w + k + i * 2] = img[(hei / 2 - j - 1) * in_w + k + (in_w / 2 - i - 1) * 2];
                    img[(hei / 2 - j - 1) * in_w + k + (in_w / 2 - i - 1) * 2] = temp;

                    temp = img[j * in_w + k + i * 2 + 1];
                    img[j * in_w + k + i * 2 + 1] = img[(hei / 2 - j - 1) * in_w + k + (in_w / 2 - i - 1) * 2 + 1];
                    img[(hei / 2 - j - 1) * in_w + k + (in_w / 2 - i - 1) * 2 + 1] = temp;
                }
            }
        }
    }

    //call back preview data, will transfer into YUV Rawdata
    @Override
    public void onPreviewFrame(byte[] data, Camera paramCamera) {
        // The buffer is handed back to the camera even when no task thread exists, so capture
        // keeps going. Each frame posts one message holding a full-size copy, so a slow encoder
        // makes the task queue, and the memory it holds, grow.
        statTime = System.currentTimeMillis();
        onPreviewFrameTime = System.currentTimeMillis();
        
        //sent Msg to NativeHandler
        if (mTaskHandler != null && data != null) {
            // A copy of the buffer goes to the task thread, so the camera may refill the original
            // as soon as it is handed back.
            mTaskHandler.sendMessage(mTaskHandler.obtainMessage(HANDLE_RECORD_DATA, data.length, 0, data.clone()));
        }
        //return the buffer to the camera
        if (camera != null) {
            camera.addCallbackBuffer(data);
        }
 
        endTime = System.currentTimeMillis();

    }

    /**
     * Choosing an explicit size turns off the max-size and auto-size rules, but
     * mMaxRatioPreviewSize keeps its value, so a set max-ratio flag still takes precedence in
     * init(). Nothing changes for an unchanged size. The preview restarts without checking the
     * surface, and any failure is wrapped in VideoRecordException.
     */
    @Override
    public void setPreviewSize(int w, int h) throws VideoRecordException {
        if (this.mExpectedPreviewWidth != w || this.mExpectedPreviewHeight != h) {
            mUseMaxPreviewSize = false;
            mEnableAutoPreviewSize = false;
            this.mExpectedPreviewWidth = w;
            this.mExpectedPreviewHeight = h;
            uninit();

            init();
            try{
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            }catch(Exception e){
                throw new VideoRecordException("setPreivewSize fail: "+e.getMessage());
            }
        }
    }

    @Override
    public void setFilter(GPUImageFilter filter) {

    }

    /**
     * Returns false when no camera is open, so an unsupported or unchecked mode is never applied.
     */
    private boolean isCameraFocusModeSupported(String mode) {
        boolean ret = false;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            List<String> supported_focus_modes = params.getSupportedFocusModes();
            if (supported_focus_modes.contains(mode)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * An unsupported mode is ignored without notice. A supported one is stored, so later calls to
     * init() apply it again, and running focus is cancelled before the switch.
     */
    @Override
    public void changeFocusMode(String p_focusMode) {
        if (isCameraFocusModeSupported(p_focusMode)) {
            mFocusMode = p_focusMode;
            Camera.Parameters params = camera.getParameters();
            camera.cancelAutoFocus();
            params.setFocusMode(mFocusMode);
            setCameraParameters(params);
        }
    }

    @Override
    public void onResume() {

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the same object is thrown unchanged
        // whatever its type, and this method never returns. Callers write throw sneakyThrow(t) so
        // that the surrounding method still compiles without declaring the checked type.
        throw (T) thrown;
    }
    
}
