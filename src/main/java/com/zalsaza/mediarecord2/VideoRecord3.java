/*
 * Shows an Android camera preview in a GL surface view and feeds its frames, together with
 * microphone audio from an AudioRecordRaw thread, into a native MediaRecord encoder. The
 * constructor picks one render path (GlEffect when rendering is enabled, the API level is at least
 * 12 and GL ES 3 is reported, otherwise GPUImage), then opens the camera through setUpCamera and
 * starts the audio thread. startRecord builds the recorder in prepareRecorder and stamps
 * record_start_time; the frame and audio callbacks then push packets whose pts is milliseconds
 * since that stamp, but only while isRecording is true. An asynchronous stop finishes later, when
 * MyHandler turns native events into mrListener calls that release the recorder. Touches on the
 * view drive tap-to-focus and double-tap zoom, mapping screen points into camera driver
 * coordinates through a matrix.
 */
package com.zalsaza.mediarecord2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evterex.gleffect.GlEffect;
import com.evterex.gleffect.effect.Effect;
import com.zalsaza.mediarecord.AudioRecordRaw;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;
import com.zalsaza.mediarecord.VideoRecordOnDraw;
import com.zalsaza.mediarecord.VideoRecordOnTouch;
import com.zalsaza.mrlog.MRLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.a.a.a_2;
import jp.co.cyberagent.android.gpuimage.ce;

/**
 * Holds the open Camera, the active MediaRecord and the audio thread in single fields, which the
 * UI thread, camera or GL frame callbacks and the audio thread all read.
 */
public class VideoRecord3 implements IVideoRecord{
    private Context mContext = null;

    /**
     * Gets the touch listener, and its pixel size becomes the source video size in
     * prepareRecorder.
     */
    private VideoGLSurfaceView mView = null;

    /**
     * Only one of glEffect and mGPUImage is created, in the constructor; the other stays null for
     * the object's lifetime.
     */
    private GlEffect glEffect = null;

    private GPUImage mGPUImage = null;

    private Camera mCameraInstance;

    /**
     * Compared against the CameraInfo facing constants, so the constructor keeps only those two
     * values from a saved bundle and falls back to the back camera otherwise.
     */
    private int mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Applied in setUpCamera only when the open camera lists it as supported.
     */
    private String mFocusMode = Parameters.FOCUS_MODE_AUTO;

    /* Matrix for transformation between camera and preview coordinates */
    private Matrix camera_to_preview_matrix = new Matrix();
    /**
     * Rebuilt as the inverse of camera_to_preview_matrix on every focus tap, since the view size
     * or display orientation may have changed.
     */
    private Matrix preview_to_camera_matrix = new Matrix();
    /**
     * Half the side of the focus square in camera driver units (-1000 to 1000), so each focus area
     * is 100 units wide.
     */
    private int focus_size = 50; //焦点方框大小

    private boolean mTouchFocus = true;  //手势对焦
    private boolean mEnableZoom = true;  //双击缩放


    /* Touch event */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    /**
     * Maximum milliseconds between the first finger-up and the second finger-down for the pair to
     * count as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    /**
     * True while zoom is at the maximum; flipped after each zoom attempt that throws no exception,
     * so the next double tap goes the other way.
     */
    private boolean mZoomStatus = false;

    /* Callback */
    private VideoRecordOnTouch onVideoRecordTouchListener = null;

    private VideoRecordOnDraw onVideoRecordDrawListener = null;

    private VideoRecordOnData onVideoRecordOnDataListener = null;

    /* Record */
    private MediaRecord mMediaRecorder = null;

    /**
     * Set only after the recorder starts and cleared at the start of stopRecord; the frame and
     * audio callbacks push data only while it is true.
     */
    private boolean isRecording = false;

    /**
     * Checked only by the audio callback; the frame callbacks test isRecording alone. startRecord
     * resets it to false.
     */
    private boolean isPaused = false;

    /**
     * A stop request arriving sooner than this many milliseconds after start is ignored and
     * returns false.
     */
    private long minimum_record_time = 200; //200ms

    /**
     * Wall-clock milliseconds at start; every audio and video pts is the current time minus this
     * value.
     */
    private long record_start_time;

    /**
     * When null at prepare time, a generated path is stored here, so later recordings reuse it
     * until the caller sets another.
     */
    private String mOutputFile = null;

    private boolean mEnableAudio = true;

    private boolean mEnableVideo = true;

    /**
     * One packet object is reused for every audio chunk, so each send overwrites the fields of the
     * previous one.
     */
    private AudioPacket mAudioPacket = new AudioPacket();

    /**
     * Shared by both frame callbacks and likewise overwritten on every frame.
     */
    private VideoPacket mVideoPacket = new VideoPacket();

    /**
     * Output size; setUpCamera picks the preview size from it when mAutoPreviewSize is true, and
     * setRecordVideo reopens the camera when it changes.
     */
    private int  mOutputWidth = 480;

    private int mOutputHeight = 640;

    private int  mVideoBitrate = 600000;

    /**
     * Clamped into 1..30 by setRecordVideo.
     */
    private int  mVideoFrameRate = 30;

    /**
     * Device orientation rounded to 0, 90, 180 or 270 by the orientation listener and copied into
     * the recorder parameters at prepare time.
     */
    private int  mSurfaceRotation = 0;

    private int  mAudioBitrate = 64 * 1000;

    private int  mAudioChannels = 1;

    /**
     * Requested encoder values; the source channels and rate come from the running AudioRecordRaw
     * in prepareRecorder.
     */
    private int  mAudioSampleRate = 44100;

    private AudioRecordRaw mAudio = null;

    private AudioRecordRaw.AudioRecordRawOnData mAudioDataListener = null;

    private MediaRecordOnInfoError onInfoErrorListener = null;

    /**
     * Internal bridge for MyHandler events: codes 2 and 3 (asynchronous stop finished or failed)
     * release the recorder, which is what lets prepareRecorder accept a new recording. Every code,
     * these included, is then forwarded to the caller's listener.
     */
    private MediaRecordOnInfoError mrListener = new MediaRecordOnInfoError()
    {
        @Override
        public void onInfoError(int what, String detail) {
            switch (what)
            {
                case 2:  //异步录像停止信息
                    releaseRecorder();
                    MRLog.debug(this, "MR_MSG_STOPPED send");
                    break;
                case 3:  //异步录像停止失败
                    releaseRecorder();
                    MRLog.debug(this, "MR_MSG_STOP_ERROR send");
                    break;

                default: //视频录像错误码，只返回前端
                    break;
            }

            // Runs after any release above, so the caller hears about a stop only once
            // mMediaRecorder is already null.
            if(onInfoErrorListener != null)
                onInfoErrorListener.onInfoError(what, detail);
        }
    };



    ///////////////////////////////////////////////////////////////////////////////
    // set from bundle
    /* Camera control */
    private HashMap<String, String> mMetadataMap = null;

    /**
     * True from the moment a camera is opened until releaseCamera; onResume uses it to decide
     * whether to reopen.
     */
    private boolean isInitCamera = false;

    /**
     * Read at construction to choose the render path; changing it later through setRenderEffect
     * builds no GlEffect.
     */
    private boolean mIsRender = true;

    /**
     * Enabled in the constructor and in onResume, disabled in releaseAll.
     */
    private OrientationEventListener mOrientationEventListener = null;

    /**
     * Order matters: the renderer and the camera helper must exist before initCamera, and the
     * bundle must be read first so the restored camera id, sizes and focus mode are used on the
     * first open.
     */
    @TargetApi(9)
    public VideoRecord3(Context context, VideoGLSurfaceView view, Bundle savedInstanceState) throws VideoRecordException
    {
        mContext = context;
        mView = view;
        // The GL version query happens once here; this choice decides which frame callback feeds
        // the recorder.
        if(mIsRender && isSupportEffect())
        {
            glEffect = new GlEffect(mView);
        }
        else
        {
            mGPUImage = new GPUImage(mContext);
            mGPUImage.setGLSurfaceView(mView);
        }

        mCameraHelper = new a_2(mContext);
        if (savedInstanceState != null) {
            MRLog.debug(this, "have savedInstanceState");
            mCurrentCameraId = savedInstanceState.getInt("cameraId", CameraInfo.CAMERA_FACING_BACK);
            MRLog.debug(this, "found cameraId: " + mCurrentCameraId);

            // Any id other than the front or back constant, for example 2, is replaced with the
            // back camera.
            if (mCurrentCameraId != CameraInfo.CAMERA_FACING_FRONT &&
                    mCurrentCameraId != CameraInfo.CAMERA_FACING_BACK) {
                MRLog.warn(this,
                        "cameraId not valid for " + Camera.getNumberOfCameras() +
                                " cameras!");
                MRLog.warn(this, "use CameraInfo.CAMERA_FACING_BACK instead");
                mCurrentCameraId = CameraInfo.CAMERA_FACING_BACK;
            }

            mVideoBitrate = savedInstanceState.getInt("video_bitrate", mVideoBitrate);
            mVideoFrameRate = savedInstanceState.getInt("frame_rate", mVideoFrameRate);

            mOutputHeight = savedInstanceState.getInt("video_height", mOutputHeight);
            mOutputWidth = savedInstanceState.getInt ("video_width", mOutputWidth);
            mExpectedPreviewWidth  = savedInstanceState.getInt("video_preview_width", mExpectedPreviewWidth);
            mExpectedPreviewHeight = savedInstanceState.getInt("video_preview_height", mExpectedPreviewHeight);
            // A saved int of 1 selects continuous-video focus; 0, a missing key or any other value
            // selects auto.
            mFocusMode = savedInstanceState.getInt("foucs_mode", 0) == 1 ? Parameters.FOCUS_MODE_CONTINUOUS_VIDEO :  Parameters.FOCUS_MODE_AUTO; //0表示只自动一次，1表示连续对焦
            mAutoPreviewSize = savedInstanceState.getBoolean("auto_preview_size", mAutoPreviewSize);
            // Passed to the encoder as parallel key and value arrays in prepareRecorder.
            mMetadataMap = (HashMap<String, String>) savedInstanceState.getSerializable("metadata_hashmap");
        }

        // Handle display changes like swapping between portrait and landscape
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Rounds to the nearest quarter turn, for example 30 gives 0, 100 gives 90, 200
                // gives 180, 300 gives 270 and 320 gives 0. A negative value such as
                // ORIENTATION_UNKNOWN matches no branch and keeps the last rotation.
                if (((rotation >= 0) && (rotation < 45)) || (rotation >= 315))
                    mSurfaceRotation = 0;
                else if ((rotation >= 45) && (rotation < 135))
                    mSurfaceRotation = 90;
                else if ((rotation >= 135) && (rotation < 225))
                    mSurfaceRotation = 180;
                else if ((rotation >= 225) && (rotation < 315))
                    mSurfaceRotation = 270;
            }
        };
        mOrientationEventListener.enable();

        // A finger-down checks for a double tap against the stored previous down and up, and every
        // finger-up triggers touch focus, so a double tap focuses on both ups as well as zooming.
        mView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // For example, an up at event time 1000 followed by a down at 1150 within 100
                    // pixels counts as a double tap and toggles zoom.
                    if(mPreviousUpEvent != null && mCurrentDownEvent != null &&
                       isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event) ){
                        touchZoom(event.getX(), event.getY());
                    }

                    // Earlier copies are recycled before being replaced, because only copies made
                    // with obtain are kept between events.
                    if(mCurrentDownEvent != null)
                        mCurrentDownEvent.recycle();

                    mCurrentDownEvent = MotionEvent.obtain(event);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(mPreviousUpEvent != null)
                        mPreviousUpEvent.recycle();

                    mPreviousUpEvent = MotionEvent.obtain(event);

                    touchFocus(event);
                }

                // Consuming the down event is what makes the view deliver the matching up event
                // here.
                return true;
            }
        });

        // Always false for a new object, so the camera and the audio thread are started during
        // construction.
        if(!isInitCamera) {
            initCamera();
        }
    }

    /**
     * Reopens the camera and starts a new audio thread only after a release, for example after
     * releaseAll, and re-enables the orientation listener first.
     */
    public void onResume() throws VideoRecordException {
        if(!isInitCamera)
        {
            if(mOrientationEventListener != null)
                mOrientationEventListener.enable();
            initCamera();
        }
    }
    /**
     * Camera errors are rethrown as VideoRecordException carrying only the message; audio starts
     * only when the camera opened.
     */
    private void initCamera() throws VideoRecordException {
        try {
            setUpCamera(mCurrentCameraId);
        }catch(Exception e)
        {
            throw new VideoRecordException(e.getMessage());
        }
        init_audio();
    }
    /**
     * Reads the supported list from the open camera; with no camera open it returns false.
     */
    private boolean isCameraFocusModeSupported(String mode)
    {
        boolean ret = false;
        if(mCameraInstance != null)
        {
            Parameters p =mCameraInstance.getParameters();
            String focusmode = mFocusMode;
            if(p.getSupportedFocusModes().contains(mode))
                ret = true;
        }
        return ret;
    }

    /**
     * The new id is stored before opening, so if the open fails mCurrentCameraId already names the
     * new camera while mCameraInstance stays null.
     */
    public void switchCamera(int iCamera) throws VideoRecordException
    {
        releaseCamera();
        if(mGPUImage != null)
            mGPUImage.b();
        mCurrentCameraId = iCamera;

        try {
            setUpCamera(mCurrentCameraId);
        }catch (Exception e)
        {
            throw new VideoRecordException(e.getMessage());
        }
    }

    /**
     * Does nothing if already recording. prepareRecorder throws when the view has no size yet or
     * an earlier recorder has not been released.
     */
    public void startRecord() throws VideoRecordException
    {
        if(isRecording)
        {
            MRLog.warn(this, "record has been started!");
            return;
        }

        MRLog.debug(this, "start call");

        isPaused = false;

        prepareRecorder();

        // A negative start result releases the recorder so the next startRecord can prepare a
        // fresh one.
        if(mMediaRecorder.start() < 0)
        {
            releaseRecorder();
            throw new VideoRecordException("Mediarecord start fail");
        }

        // The stamp is set before isRecording, so callbacks that see isRecording true compute pts
        // from this recording's start.
        record_start_time = System.currentTimeMillis();

        isRecording = true;

    }

    /*是否同步停止
     *
     * */
    public boolean stopRecord() throws VideoRecordException
    {
        // Asynchronous and not fast; the recorder is released later through MyHandler.
        return stopRecord(false, false);
    }

    /**
     * Returns false without stopping when not recording, when there is no recorder or when called
     * too soon after start; otherwise stops synchronously or asynchronously.
     */
    public boolean stopRecord(boolean sync, boolean fast) throws VideoRecordException
    {

        if(!isRecording) {
            MRLog.debug(this, "record has been stopped!");
            return false;
        }

        MRLog.debug(this, "stop call, sync:" + sync + " force:" + fast);

        if(mMediaRecorder == null )
            return false;

        if(!isRecording) {
            return false;
        }

        // For example, with the default 200 ms, a stop 150 ms after start is ignored and recording
        // continues.
        if(( System.currentTimeMillis() - record_start_time ) < minimum_record_time)
        {
            MRLog.warn(this, "presses to stop too quickly, ignore!");
            return false;
        }

        if(mGPUImage != null)
            mGPUImage.a((ce) null);

        // Cleared before stopping the encoder so the frame and audio callbacks stop pushing
        // packets first.
        isRecording = false;
        int ret = 0;

        // The synchronous path releases the recorder before checking the result, so even a failed
        // stop leaves mMediaRecorder null and the next start possible.
        if(sync)
        {
            /* Step2 停止video record及mediaRecorder实例 */
            ret = mMediaRecorder.stop2(fast? 1:0);
            /* Step3 mediaRecorder资源释放 */
            releaseRecorder();
            isRecording = false;
            if(ret < 0)
            {
                MRLog.error(this, "MediaRecorder sync stop error");
                throw new VideoRecordException("MediaRecorder sync stop error");
            }
            return true;
        }
        else
        {
            // The asynchronous path leaves the recorder in place; it is released only when
            // MyHandler delivers event 3001 or 3000, and until then prepareRecorder refuses to
            // start a new recording.
            ret = mMediaRecorder.stop(fast? 1:0);
            if(ret < 0)
            {
                return false;
            } else
            {
                return true;
            }
        }
    }

    public boolean getRecordState()
    {
        return isRecording;
    }

    /**
     * Returns a fresh Parameters copy from the camera; changes to it take effect only through
     * setCameraParameters.
     */
    public Parameters getCameraParameters()
    {
        if (mCameraInstance != null)
            return mCameraInstance.getParameters();
        return null;
    }

    /**
     * Driver rejections are logged and swallowed, so callers cannot tell whether the new
     * parameters took effect.
     */
    public void setCameraParameters(Parameters params) {
        if (mCameraInstance == null) {
            MRLog.debug(this, "camera not opened!");
            return;
        }

        try {
            mCameraInstance.setParameters(params);
        }
        catch (RuntimeException e) {
            // just in case something has gone wrong
            MRLog.error(this, "failed to set parameters: " + e.getMessage());
        }
    }

    public static boolean isCameraSupported(int cameraId)
    {
        return a_2.a(cameraId);
    }

    //////////////////////////////////////////////////////////////////////
    public int getCurCamera()
    {
        return mCurrentCameraId;
    }

    /* 手电筒 */
    public void enableTorch(boolean enable)
    {
        if(mCameraInstance != null) {
            MRLog.debug(this, "enable: " + enable);
            Parameters parameters = mCameraInstance.getParameters();
            parameters.setFlashMode(enable ? Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            setCameraParameters(parameters);
        }
    }

    /* 手势控制 */
    public void enableTouchFocus(boolean enable)
    {
        mTouchFocus = enable;
    }

    public void enableZoom(boolean enable)
    {
        mEnableZoom = enable;
    }

    /**
     * The view's pixel width, which is 0 before layout.
     */
    public int getPreviewWidth()
    {
        return mView.getWidth();
    }


    public int getPreviewHeight()
    {
        return mView.getHeight();
    }

    public void setRecordOutputFile(String output)
    {
        mOutputFile = output;
    }

    public String getRecordOutputFile()
    {
        return mOutputFile;
    }

    public void setOnInfoErrorListener(MediaRecordOnInfoError listener)
    {
        onInfoErrorListener = listener;
    }

    public void setOnVideoRecordTouchListener(VideoRecordOnTouch listener)
    {
        onVideoRecordTouchListener = listener;
    }

    public void setAudioRawDataListener(AudioRecordRaw.AudioRecordRawOnData listener)
    {
        mAudioDataListener = listener;
    }

    /**
     * Kept here and also handed straight to the view.
     */
    public void setVideoRecordOnDrawListener(VideoRecordOnDraw listener)
    {
        onVideoRecordDrawListener = listener;
        if(mView != null)
            mView.setVideoRecordOnDraw(listener);
    }

    public void setVideoRecordOnDataListener(VideoRecordOnData listener)
    {
        onVideoRecordOnDataListener = listener;
    }

    public void invalidate()
    {
        if(mView != null )
        {
            mView.invalidate();
        }
    }

    /**
     * A size change reopens the camera so the preview size is chosen again for the new output.
     * Frame rate example: 60 becomes 30, 0 or -5 become 1. Bitrate is stored as given.
     */
    public void setRecordVideo(int bitrate, int width, int height, int frameRate) throws VideoRecordException
    {
        if(mOutputWidth != width || mOutputHeight != height)
        {
            mOutputWidth = width;
            mOutputHeight = height;

            releaseCamera();
            try {
                setUpCamera(mCurrentCameraId);
            } catch (Exception e) {
                throw new VideoRecordException(e.getMessage());
            }
        }

        mVideoBitrate = bitrate;
        if(frameRate > 30)
            mVideoFrameRate = 30;
        else if(frameRate <= 0)
            mVideoFrameRate = 1;
        else
            mVideoFrameRate = frameRate;

    }

    /**
     * Stored only; the values take effect at the next prepareRecorder, and the running audio
     * thread is not restarted.
     */
    public void setRecordAudio(boolean enable, int bitrate, int channels, int samplerate)
    {
        mEnableAudio = enable;
        mAudioBitrate = bitrate;
        mAudioSampleRate = samplerate;
        mAudioChannels = channels;
    }

    /**
     * Applies only on the GPUImage path; null installs a plain GPUImageFilter.
     */
    public void setFilter(GPUImageFilter v)
    {
        if(mGPUImage != null) {
            if(v == null) {
                mGPUImage.setFilter(new GPUImageFilter());
            } else {
                mGPUImage.setFilter(v);
            }
        }
    }

    /**
     * Ignored for a null effect or when the GPUImage path is active.
     */
    public void setEffect(Effect effect)
    {
        if(effect != null && mIsRender && isSupportEffect())
        {
            glEffect.setEffect(effect);
        }
    }

    /**
     * Affects only later checks in setEffect, setUpCamera and releaseAll, not the renderer already
     * chosen in the constructor.
     */
    public void setRenderEffect(boolean isRender)
    {
        mIsRender = isRender;
    }

    /**
     * True only for API level 12 or above together with a reported GL ES version of 3.
     */
    public boolean isSupportEffect()
    {
        if (Build.VERSION.SDK_INT >= 12 && isGLES30())
            return true;
        return false;
    }

    public boolean isGLES30() {
        return getGLVersion() >= 3;
    }

    /**
     * Returns 3 when the version string contains the character 3 anywhere, for example "OpenGL ES
     * 3.2", and 2 otherwise, including when the string is null.
     */
    public int getGLVersion()
    {
        String ver = GLES20.glGetString(GLES20.GL_VERSION);
        if (ver != null && ver.contains("3"))
            return 3;
        else
            return 2;
    }

    /**
     * Releases in order: recorder, camera, audio thread, orientation listener, pending handler
     * messages and the GL effect. Afterwards isInitCamera is false, so onResume reopens
     * everything.
     */
    public void releaseAll() {
        MRLog.debug(this, "releaseAll call");
        releaseRecorder();
        releaseCamera();
        uninit_audio();
        if(mOrientationEventListener != null)
            mOrientationEventListener.disable();
        // Drops any stop notification still queued; the recorder was already released above.
        myHandler.removeCallbacksAndMessages(null);
        if(mIsRender && glEffect != null)
        {
            glEffect.release();
        }
    }

    /**
     * Enabling opens the camera again through setUpCamera; disabling releases it, so no frames
     * reach the recorder until it is re-enabled.
     */
    public void enableVideoWhileRecording(boolean enable) throws VideoRecordException
    {
        MRLog.debug(this, "video, enable: " + enable);
        if(enable)
        {
            try {
                setUpCamera(mCurrentCameraId);
            }catch (Exception e)
            {
                throw new VideoRecordException("enable video fail: " + e.getMessage());
            }
        }
        else
        {
            releaseCamera();
        }
    }

    /**
     * Enabling starts an audio thread only if none exists; disabling interrupts and drops it, so
     * no audio packets reach the recorder meanwhile.
     */
    public void enableAudioWhileRecording(boolean enable)
    {
        MRLog.debug(this, "audio, enable: " + enable);
        if(enable)
        {
            if(mAudio == null)
                init_audio();
            mEnableVideo = true;
        }
        else
        {
            mEnableVideo = false;
            uninit_audio();
        }

    }

    public void setRecordingPaused(boolean pause)
    {
        MRLog.debug(this, "video record paused");
        isPaused = pause;
    }
    public boolean getPausedStatus() {
        return isPaused;
    }
    
    @Deprecated
    public boolean isUseMiddlePart() {
        return false;
    }
    
    @Deprecated
    public void useMiddlePart() {
    }

    /////////////////////////////////////////////////private method
    private void setUpCamera(final int id) throws Exception {
        long startOpenTime = System.currentTimeMillis();
        mCameraInstance = getCameraInstance(id);
        mCameraInstance.setErrorCallback(camera_cb);
        // Set right after the open, so the camera counts as open even if a later step throws;
        // releaseCamera clears it.
        isInitCamera = true;

        Parameters parameters = mCameraInstance.getParameters();

        String focusMode = mFocusMode;

        // Check if requested mode is supported
        if (focusMode != null) {
            if (isCameraFocusModeSupported(focusMode))
                parameters.setFocusMode(focusMode);
        }

        MRLog.debug(this, "focus mode: " + focusMode + " set");

        // Choose a preview size that is closest to output size
        int orientation = mCameraHelper.a((Activity) mContext, mCurrentCameraId);
        MRLog.debug(this, "orientation: " + orientation );
        List<Size> sizes = parameters.getSupportedPreviewSizes();
        Size optimalSize;

        // For example, with output 480x640 and orientation 90, the helper is asked for 640x480
        // because a rotated sensor delivers landscape frames.
        if(mAutoPreviewSize) {
            if(orientation == 90 || orientation == 270) {
                // swap width and height
                optimalSize = a_2.a(sizes, mOutputHeight, mOutputWidth);
            } else {
                optimalSize = a_2.a(sizes, mOutputWidth, mOutputHeight);
            }
        } else {
            // The manual path always passes height first, so the default expected 720x1280 is
            // requested as 1280 by 720.
            optimalSize = a_2.a(sizes,  mExpectedPreviewHeight, mExpectedPreviewWidth);
        }

            MRLog.debug(this, "output:" + mOutputWidth + "*" + mOutputHeight + " best preview size:" + optimalSize.width + "*" + optimalSize.height);

        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Commit changes (set preview size and focus mode) to camera
        mCameraInstance.setParameters(parameters);

        a_2.b_2 info = new a_2.b_2();
        mCameraHelper.a(mCurrentCameraId, info);
        // Only the front camera sets the mirror flag, which is used on the GPUImage path.
        boolean flipHorizontal = info.a == Camera.CameraInfo.CAMERA_FACING_FRONT;

        // Begin camera preview
        if(mIsRender && isSupportEffect())
        {
            // The listener is set before the camera starts, so the first frames already reach the
            // recording callback.
            glEffect.setDataReceiveListener(mOnDataReceiveListener);

            if (mView != null) {
                // The view is resumed before GlEffect starts the camera.
                mView.onResume();
            }
            glEffect.startCamera((Activity)mContext, mCameraInstance, mCurrentCameraId);
        }
        else if(mGPUImage != null)
        {
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }
    }

    /**
     * Makes up to three attempts: thrown failures raise the count to 1 and 2 and retry, and the
     * third raises it to 3 and throws. A null result throws at once without retrying.
     */
    private Camera getCameraInstance(final int id) throws Exception {
        Camera c = null;
        int cameraCount = 0;
        while (c == null) {
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                // Camera is not available
                MRLog.debug(this, "openCamera fail, cnt: " + cameraCount );
                cameraCount++;

                if(cameraCount > 2 )
                    throw new Exception("openCamera fail: " + e.getMessage());

                continue;
            }

            if(c == null) {
                // There is a problem with the camera that prevents you from connecting
                throw new Exception("openCamera fail: return null");
            }
        }
        return c;
    }

    /**
     * Clears the preview callback before release and does nothing when no camera is open.
     */
    private void releaseCamera() {
        if (mCameraInstance != null) {
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
            isInitCamera = false;
        }
    }

    /**
     * Source size is the view's pixel size and output size comes from the fields. Throws if the
     * view is not laid out or a previous recorder still exists, for example while an asynchronous
     * stop is pending.
     */
    private void prepareRecorder() throws VideoRecordException
    {
        int w = mView.getWidth();
        int h = mView.getHeight();

        if(w == 0 || h == 0) {
            throw new VideoRecordException("source wxh is zero");
        }

        MRLog.debug(this, "src wxh: " + w + "x" + h);

        if(mMediaRecorder != null) {
            throw new VideoRecordException("previous record is still stopping");
        }

        // The recorder reports its events through myHandler, which routes them into mrListener.
        mMediaRecorder = new MediaRecord(myHandler);

        MediaNative.Parameters p = mMediaRecorder.getParameters();
        if(mOutputFile == null)
            mOutputFile = a_2.b(2).toString();

        p.filename = mOutputFile;

        // The angle is fixed at 0; device orientation is passed separately in surface_rotation.
        p.video_rotate_angle = 0;
        p.video_frame_rate = mVideoFrameRate;
        p.video_bitrate = mVideoBitrate;
        p.src_video_height = h;
        p.src_video_width = w;
        p.video_height =  mOutputHeight;
        p.video_width  =  mOutputWidth;
        p.audio_format = 65537;

        p.audio_bitrate = mAudioBitrate;
        p.audio_channels = mAudioChannels;
        p.audio_sample_rate = mAudioSampleRate;
        // Source audio format is read from the running audio thread; without one the fields keep
        // their defaults from getParameters.
        if(mAudio != null) {
            p.src_audio_channels = mAudio.getChannels();
            p.src_audio_sample_rate = mAudio.getSampleRate();
        }

        p.surface_rotation = mSurfaceRotation;

        // Copied into parallel arrays in map iteration order, so keys[i] pairs with values[i].
        if(mMetadataMap != null && mMetadataMap.size() > 0)
        {
            int nLen = mMetadataMap.size();
            String[] keys = new String[nLen];
            String[] values = new String[nLen];
            Iterator iter = mMetadataMap.entrySet().iterator();
            int index = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                keys[index] = (String) entry.getKey();
                values[index] = (String) entry.getValue();
                MRLog.debug(this, "metadata_keys:" + keys[index] + " metadata_values:" + values[index]);
                index++;
            }

            p.metadata_keys = keys;
            p.metadata_values = values;
        }

        mMediaRecorder.setParameters(p);

        // Only on the GPUImage path; stopRecord makes the matching call with null.
        if(mGPUImage != null)
            mGPUImage.a(mOnPreviewFrameListener);
    }

    /**
     * Synchronized on this, the same monitor the audio callback holds, so record_audio_data never
     * runs while the recorder is being released and nulled.
     */
    private synchronized void releaseRecorder() {

        if (mMediaRecorder != null) {
            // clear recorder configuration
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Creates and starts a new audio thread reading 1024 samples per frame. Its error codes -2, -3
     * and -4 reach the caller's listener as code 5; other codes are dropped.
     */
    private void init_audio() {
        mAudio = new AudioRecordRaw();
        mAudio.setAudioInfoErrorListerner(new MediaRecordOnInfoError() {
            @Override
            public void onInfoError(int what, String detail) {
                switch (what) {
                    case -4:
                    case -3:
                    case -2:
                        if (onInfoErrorListener != null)
                            onInfoErrorListener.onInfoError(5, detail);
                        break;
                    default:
                        break;
                }
            }
        });
        mAudio.setAudioDataListener(new AudioRecordRaw.AudioRecordRawOnData() {

            @Override
            public void onAudioData(byte[] data, int size) {

                // The raw listener gets every chunk, recording or not, before the lock is taken.
                if (mAudioDataListener != null)
                    mAudioDataListener.onAudioData(data, size);
                synchronized (VideoRecord3.this) {
                    // All four conditions must hold. pts example: start stamped at 10,000 ms and a
                    // chunk arriving at 10,250 ms gives pts 250.
                    if (mEnableAudio && isRecording && (!isPaused) && mMediaRecorder != null) {

                        mAudioPacket.data = data;
                        mAudioPacket.size = size;
                        mAudioPacket.pts = System.currentTimeMillis() - record_start_time;

                        int ret = mMediaRecorder.record_audio_data(mAudioPacket);
                        if (ret < 0) {
                            MRLog.error(this, "record_audio_data fail");
                        }
                    }
                }


            }

        });
        mAudio.setFrameSamples(1024);
        mAudio.start();
        MRLog.debug(this, "audio thread start");
    }

    /**
     * Interrupts the thread and drops the reference so enableAudioWhileRecording or initCamera can
     * start a new one.
     */
    private void uninit_audio()
    {
        if(mAudio != null) {
            mAudio.interrupt();
            mAudio = null;
        }
    }

    /**
     * Both conditions are needed: at most 200 ms between up and down, and a squared distance under
     * 10000, that is under 100 pixels. Example: dx 60 and dy 70 give 3600 + 4900 = 8500, a double
     * tap.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                          MotionEvent secondDown) {
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int)firstUp.getX() - (int)secondDown.getX();
        int deltaY = (int)firstUp.getY() - (int)secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < 10000);
    }

    /**
     * Mirrors for the front camera, rotates by the display orientation, then scales the 2000-unit
     * driver range to the view and moves the origin to its centre. Example: back camera, rotation
     * 0, view 1000x2000; driver point (1000,1000) scales to (500,1000) and translates to
     * (1000,2000), the bottom-right corner.
     */
    private void calculateCameraToPreviewMatrix()
    {
        camera_to_preview_matrix.reset();

        int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, info);
        facing = info.facing;
        boolean mirror = (facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

        camera_to_preview_matrix.setScale(mirror ? -1 : 1, 1);

            camera_to_preview_matrix.postRotate(mCameraHelper.a((Activity) mContext, mCurrentCameraId));

        // Camera driver coordinates range from (-1000, 1000).
        // UI coordinates range from (0, 0) to (width, height).
        camera_to_preview_matrix.postScale(mView.getWidth() / 2000.f, mView.getHeight() / 2000.f);
        camera_to_preview_matrix.postTranslate(mView.getWidth() / 2.f, mView.getHeight() / 2.f);
    }

    /**
     * The forward matrix is rebuilt first so the inverse matches the current view size and
     * orientation; a failed inversion is only logged.
     */
    private void calculatePreviewToCameraMatrix()
    {
        calculateCameraToPreviewMatrix();
        if(!camera_to_preview_matrix.invert(preview_to_camera_matrix))
            MRLog.error(this, "calculatePreviewToCameraMatrix failed to invert matrix!?");
    }

    /**
     * Maps the tap into driver coordinates and builds a square of side 2 * focus_size around it,
     * shifted rather than cut at the -1000..1000 bounds so its size never changes. Example:
     * focus_x 980 gives right 1030, which becomes right 1000 and left 900. The single area has
     * weight 1000.
     */
    @TargetApi(14)
    private ArrayList<Camera.Area> getAreas(float x,float y) {
        float[] coords = {x,y};

        calculatePreviewToCameraMatrix();
        preview_to_camera_matrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];
        MRLog.debug(this, "screen x, y: " + x + ", " + y);
        MRLog.debug(this, "focus x, y: " + focus_x + ", " + focus_y);

        Rect rect = new Rect();
        rect.left = (int)focus_x - focus_size;
        rect.right = (int)focus_x + focus_size;
        rect.top = (int)focus_y - focus_size;
        rect.bottom = (int)focus_y + focus_size;
        if( rect.left < -1000 )
        {
            rect.left = -1000;
            rect.right = rect.left + 2*focus_size;
        }
        else if( rect.right > 1000 )
        {
            rect.right = 1000;
            rect.left = rect.right - 2*focus_size;
        }
        if( rect.top < -1000 )
        {
            rect.top = -1000;
            rect.bottom = rect.top + 2*focus_size;
        }
        else if( rect.bottom > 1000 )
        {
            rect.bottom = 1000;
            rect.top = rect.bottom - 2*focus_size;
        }
        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>();
        list.add(new Camera.Area(rect, 1000));

        return list;
    }

    /**
     * Needs an open camera, touch focus enabled and API 14. If focus areas are supported and the
     * mode is continuous, macro or auto, focus and metering areas are set; otherwise only metering
     * areas are set when supported.
     */
    @TargetApi(14)
    private void touchFocus(MotionEvent ev)
    {
        float x = ev.getX();
        float y = ev.getY();

        if( mCameraInstance == null || !mTouchFocus ) {
            MRLog.debug(this, "touch focus is not ready");
            return;
        }

        if (Build.VERSION.SDK_INT < 14) {
            MRLog.debug(this, "touch focus is not support");
            return;
        }

        Boolean focusOnly = false;
        Camera.Parameters parameters;
        String focusMode;
        try {
            mCameraInstance.cancelAutoFocus();
            parameters = mCameraInstance.getParameters();
            focusMode = parameters.getFocusMode();

            if (parameters.getMaxNumFocusAreas() != 0
                    && focusMode != null
                    && (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    || focusMode.equals(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                    || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                    || focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO))
                    ) {
                MRLog.debug(this, "set focus area");
                ArrayList<Camera.Area> areas = getAreas(x, y);
                parameters.setFocusAreas(areas);

                // also set metering areas
                if (parameters.getMaxNumMeteringAreas() == 0) {
                    MRLog.warn(this, "metering areas not supported");
                } else {
                    MRLog.debug(this, "set metering area");
                    parameters.setMeteringAreas(areas);
                }

                // For a fixed list of device models in continuous-video mode, focus is switched to
                // macro so a one-shot autofocus can run, then continuous video is restored below.
                if (focusMode.equals(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                        && (Build.MODEL.contains("MI 4W") || Build.MODEL.contains("SCH-I959")
                        || Build.MODEL.contains("SM-G9006V") || Build.MODEL.contains("GT-I9300")
                        || Build.MODEL.contains("Nexus 5"))) {
                    //workaround: 获得精准自动对焦与接口激活焦点锁定，然后手动回到连续视频模式的方法
                    focusMode = Camera.Parameters.FOCUS_MODE_MACRO;
                    focusOnly = true;
                    parameters.setFocusMode(focusMode);
                }

                setCameraParameters(parameters);
            } else if (parameters.getMaxNumMeteringAreas() != 0) {
                MRLog.debug(this, "set metering area");
                parameters.setMeteringAreas(getAreas(x, y));
                setCameraParameters(parameters);
            }
        }catch(RuntimeException  e)
        {
            MRLog.error(this, "failed to focus");
            return;
        }

        // The caller hears of the tap, with code 144 and its coordinates, only after the
        // parameters were applied without an exception.
        if(onVideoRecordTouchListener != null)
        {
            onVideoRecordTouchListener.onMyTouch(144, (int)x, (int)y, 0);
        }
        // Starts autofocus only in auto or macro mode, so in continuous modes the tap just sets
        // areas.
        tryAutoFocus();

        // Cancels the just-started autofocus and restores continuous-video mode using the same
        // parameters object, which still holds the areas set above.
        if(focusOnly) {
            mCameraInstance.cancelAutoFocus();
            focusMode = Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            parameters.setFocusMode(focusMode);

            setCameraParameters(parameters);
        }
    }

    /** Handle touch zooming.
     */
    private void touchZoom(float x, float y) {
        if( mCameraInstance == null || !mEnableZoom ) {
            MRLog.debug(this, "zoom is not ready");
            return;
        }
        try{
            Camera.Parameters parameters = mCameraInstance.getParameters();
            if( parameters.isZoomSupported() ) {
                MRLog.debug(this, "set zoom");
                if(!mZoomStatus) {
                    parameters.setZoom(parameters.getMaxZoom());
                }
                else {
                    parameters.setZoom(0);
                }
                setCameraParameters(parameters);
            }

        }catch(RuntimeException e)
        {
            MRLog.error(this, "failed to set zoom");
            return;
        }

        mZoomStatus = !mZoomStatus;


        if(onVideoRecordTouchListener != null)
        {
            onVideoRecordTouchListener.onMyTouch(145, (int)x, (int)y, mZoomStatus? 160: 161);
        }
    }

    /**
     * Runs only in auto or macro mode. The callback reports the result with code 137 and 1 or 0;
     * if autoFocus throws, the callback is called with false so the caller still gets an answer.
     */
    private void tryAutoFocus() {
        Camera.Parameters parameters = mCameraInstance.getParameters();
        String currentFocusMode = parameters.getFocusMode();
        MRLog.debug(this, "focus mode: " + currentFocusMode);
        if( currentFocusMode != null && (currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)||currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) ) {
            Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
                public void onAutoFocus(boolean success, Camera camera) {
                    MRLog.debug(this, "autofocus complete: " + success);

                    if(onVideoRecordTouchListener != null)
                    {
                        onVideoRecordTouchListener.onMyTouch(137, 0, 0, success ? 1: 0);
                    }
                }
            };

            try {
                mCameraInstance.autoFocus(autoFocusCallback);
                MRLog.debug(this, "autofocus started");
            }
            catch(RuntimeException e){
                // just in case something has gone wrong
                autoFocusCallback.onAutoFocus(false, mCameraInstance);
                MRLog.error(this, "runtime exception from autoFocus");
            }
        }
    }

    public int getVideoRecordVersion() {
        return 2;
    }

    public void setMinRecordTime(long ms) {
        minimum_record_time = ms;
    }

    public long getMinRecordTime() {
        return minimum_record_time;
    }


     /**
      * Example: 480 by 640 gives 0.75.
      */
     public double GetOutputVideoAspectRatio() {
        double aspectRatio = ((double)mOutputWidth/ (double)mOutputHeight);
        return aspectRatio;
    }

    /**
     * Turns off automatic preview sizing for the rest of the object's life and reopens the camera
     * so the new size takes effect.
     */
    public void setPreviewSize(int width,int height) throws VideoRecordException
    {
        mAutoPreviewSize = false;
        mExpectedPreviewWidth = width;
        mExpectedPreviewHeight = height;
        releaseCamera();
        if(mGPUImage != null)
            mGPUImage.b();
        try {
            setUpCamera(mCurrentCameraId);
        } catch (Exception e) {
            throw new VideoRecordException(e.getMessage());
        }
    }

    /**
     * isCameraFocusModeSupported returns false with no camera open, so mCameraInstance is non-null
     * inside this block.
     */
    public void changeFocusMode(String mode)
    {
        if(isCameraFocusModeSupported(mode))
        {
            mFocusMode = mode;
            Camera.Parameters parameters = mCameraInstance.getParameters();
            mCameraInstance.cancelAutoFocus();
            parameters.setFocusMode(mFocusMode);
            setCameraParameters(parameters);
        }
    }

    //////////////////////////////////////////////////////////////////callback
    private static class MyHandler extends Handler {

        private final WeakReference<VideoRecord3> recordRef;

        public MyHandler(VideoRecord3 record) {
            recordRef = new WeakReference<VideoRecord3>(record);
        }

        @Override
        public void handleMessage(Message msg)
        {
            Bundle b = msg.getData();

            int type = b.getInt("event_type");
            final VideoRecord3 record = recordRef.get();
            if(record == null)
                return;
            switch (type) {
                case 3001:
                    record.mrListener.onInfoError(2, "");
                    break;
                case 3000:
                    int ret = b.getInt("ret_code");

                    //就算出错，也要stop一下
                    record.mrListener.onInfoError(3, "ret: " + ret);
                    break;

                case 3002:
                    String msg_content = b.getString("statistics_content");
                    record.mrListener.onInfoError(6, msg_content);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }
    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * this object, which must have one.
     */
    private final Handler myHandler = new MyHandler(this);

    // Be watching the video surface
    private ce mOnPreviewFrameListener = new ce() {
        @Override
        public void onPreviewFrame(byte[] data, int iWidth, int iHeight) {

            if(mMediaRecorder != null && isRecording)
            {
                mVideoPacket.data = data;
                mVideoPacket.size = data.length;
                mVideoPacket.pts = System.currentTimeMillis() - record_start_time;
                mMediaRecorder.record_video_data2(mVideoPacket);
            }

            if(onVideoRecordOnDataListener != null)
                onVideoRecordOnDataListener.onVideoData(data);
        }
    };


    // get camera data
    private GlEffect.DataReceiveListener mOnDataReceiveListener = new GlEffect.DataReceiveListener()
    {
        @Override
        public boolean onIfNeedData() {
            return true;
        }

        @Override
        public void onDataRead(byte[] buf, int w, int h) {
            if(mMediaRecorder != null && isRecording)
            {
                mVideoPacket.data = buf;
                mVideoPacket.size = buf.length;
                mVideoPacket.pts = System.currentTimeMillis() - record_start_time;
                mMediaRecorder.record_video_data2(mVideoPacket);
                MRLog.debug("setUpCamera", "frameData: " + buf.length);
            }

            if(onVideoRecordOnDataListener != null)
            {
                onVideoRecordOnDataListener.onVideoData(buf);
            }
        }
    };
	
    /**
     * When the camera service dies, the same camera id is released and reopened, and a reopen
     * failure is only logged. The caller's listener gets code 100 for every camera error, whether
     * or not a restart was tried.
     */
    private Camera.ErrorCallback camera_cb = new Camera.ErrorCallback() {
        @Override
        public void onError(int i, Camera camera) {
            MRLog.error(this, "error: " + i);
            if (i == Camera.CAMERA_ERROR_SERVER_DIED) {
                releaseCamera();

                try {
                    setUpCamera(mCurrentCameraId);
                }catch (Exception e)
                {
                    MRLog.error(this, "camera restart fail");
                }
                MRLog.debug(this, "camera restart");
            }

            {
                if (onInfoErrorListener != null)
                    onInfoErrorListener.onInfoError(100, null);
            }
        }
    };

    /**
     * Created in the constructor before the first setUpCamera, which uses it for opening,
     * orientation and size selection.
     */
    private a_2 mCameraHelper;

    /**
     * Used only when mAutoPreviewSize is false; a saved bundle or setPreviewSize can override it.
     */
    private  int mExpectedPreviewHeight = 1280;

    private  int mExpectedPreviewWidth = 720;

    /**
     * Cleared for good by setPreviewSize; a saved bundle can also set it.
     */
    private  boolean mAutoPreviewSize = true;

    long  last = System.currentTimeMillis();
    boolean flag = true;


}
