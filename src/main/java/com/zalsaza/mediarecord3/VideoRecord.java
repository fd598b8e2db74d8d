/*
 * Runs a camera preview through GPUImage on a GLSurfaceView and, while recording, feeds its
 * preview frames and raw microphone audio into a MediaRecord instance with timestamps relative to
 * record_start_time. The constructor opens the camera, installs an orientation listener and a
 * touch listener (a single tap sets focus and metering areas, a double tap toggles zoom), and
 * onResume, switchCamera and setRecordVideo reopen the camera the same way. startRecord calls
 * prepareRecorder, which starts audio capture, fills the recorder parameters and registers the
 * preview-frame listener, and then starts the recorder. An asynchronous stop finishes later
 * through myHandler and mrListener, which release the recorder; a sync stop releases it at once.
 * The recorder reference and the isRecording, isPaused and record_start_time fields are shared by
 * the audio callback, the preview callback and the handler.
 */
package com.zalsaza.mediarecord3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;

import com.zalsaza.mediarecord.AudioRecordRaw;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;
import com.zalsaza.mediarecord.VideoRecordOnDraw;
import com.zalsaza.mediarecord.VideoRecordOnTouch;
import com.zalsaza.mediarecord2.AudioPacket;
import com.zalsaza.mediarecord2.MediaNative;
import com.zalsaza.mediarecord2.MediaRecord;
import com.zalsaza.mediarecord2.VideoPacket;
import com.zalsaza.mediarecord2.VideoRecordOnData;
import com.zalsaza.mrlog.MRLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.a.a.a_2;
import jp.co.cyberagent.android.gpuimage.ac;
import jp.co.cyberagent.android.gpuimage.cd;
import jp.co.cyberagent.android.gpuimage.ce;

public class VideoRecord
{
    /**
     * Rotations in degrees. mSurfaceRotation only ever holds 0 or one of these three, and
     * setUpCamera compares the display orientation against the 90 and 270 values to decide whether
     * to swap the preview dimensions.
     */
    private static final int SURFACE_ROTATION_90 = 90;
    private static final int SURFACE_ROTATION_180 = 180;
    private static final int SURFACE_ROTATION_270 = 270;
    
    /**
     * Event codes passed as the first argument of VideoRecordOnTouch.onMyTouch. FOCUS_EVENT
     * follows a tap, FOCUS_EVENT_DONE carries 1 or 0 for autofocus success, and ZOOM_EVENT carries
     * ZOOM_IN or ZOOM_OUT as its last argument.
     */
    public static final int FOCUS_EVENT_DONE = 137;
    public static final int FOCUS_EVENT = 144;
    public static final int ZOOM_EVENT = 145;
    public static final int ZOOM_IN = 160;
    public static final int ZOOM_OUT = 161;
    private Context mContext = null;
    private GLSurfaceView mView = null;
    private GPUImage mGPUImage = null;
    
    private int mCurrentCameraId = 0;
    /**
     * camera_to_preview_matrix maps camera area coordinates (-1000..1000 on both axes) to view
     * pixels. preview_to_camera_matrix is its inverse, and both are rebuilt on every tap by
     * calculatePreviewToCameraMatrix.
     */
    private Matrix camera_to_preview_matrix = new Matrix();
    private Matrix preview_to_camera_matrix = new Matrix();
    /**
     * getAreas makes the rectangle 2 * focus_size wide and high, so 50 gives a 100 by 100 area, 5%
     * of the 2000-unit range on each axis.
     */
    private int focus_size = 50; // half the side of the focus area, in camera area coordinates
    private boolean mTouchFocus = true;
    private boolean mEnableZoom = true;
    /**
     * False means the last zoom set by a double tap was 0, so the next double tap zooms to the
     * maximum. touchZoom flips it after each attempt that does not throw.
     */
    private boolean mZoomStatus = false;
    /**
     * setRecordVideo clamps the requested frame rate into this range, so 60 becomes 30 and 0 or -5
     * becomes 1.
     */
    public static final int MIN_FRAME_RATE = 1;
    public static final int MAX_FRAME_RATE = 30;
    /**
     * Longest gap in milliseconds allowed between the first tap's up and the second tap's down for
     * the two to count as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    
    /**
     * Copies obtained with MotionEvent.obtain, because the view may reuse the event objects it
     * passes in. Each copy is recycled before it is replaced.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    
    private VideoRecordOnTouch onVideoRecordTouchListener = null;
    private VideoRecordOnDraw onVideoRecordDrawListener = null;
    private VideoRecordOnData onVideoRecordOnDataListener = null;
    private MediaRecord mMediaRecorder = null;
    
    public static final int BACK_CAMERA = 0;
    public static final int FRONT_CAMERA = 1;
    
    /**
     * Set only after MediaRecord.start succeeds. It is cleared by a sync stop or when mrListener
     * gets event 2, and the audio and preview callbacks drop data while it is false.
     */
    private boolean isRecording = false;
    /**
     * Cleared by startRecord. While it is true, the audio callback stops passing packets to the
     * recorder.
     */
    private boolean isPaused = false;
    /**
     * Minimum recording length in milliseconds. A stop requested 150 ms after start returns false,
     * and the recording goes on.
     */
    private long minimum_record_time = 200;
    /**
     * Wall-clock milliseconds taken just after the recorder starts. Every audio and video pts is
     * the current time minus this value.
     */
    private long record_start_time;
    
    private String mOutputFile = null;
    private boolean mEnableAudio = true;
    private boolean mEnableVideo = true;
    /**
     * One packet object of each kind is reused. Every callback overwrites data, size and pts
     * before handing the packet to the recorder.
     */
    private AudioPacket mAudioPacket = new AudioPacket();
    private VideoPacket mVideoPacket = new VideoPacket();

    /**
     * Output and expected preview sizes. The output size is copied into the recorder parameters at
     * each prepareRecorder. The expected preview size drives preview size selection in
     * setUpCamera, and its width and height are swapped there when the display orientation is 90
     * or 270.
     */
    private int mOutputWidth = 480;
    private int mOutputHeight = 640;
    private int mVideoBitrate = 600 * 1000;
    private int mVideoFrameRate = 30;
    private int mExpectedPreviewHeight = 1280;
    private int mExpectedPreviewWidth = 720;
    /**
     * Device orientation rounded to 0, 90, 180 or 270 by orientationListener. It is copied into
     * the recorder parameters only at prepare time, so turning the device during a recording does
     * not change that recording's value.
     */
    private int mSurfaceRotation = 0;
    private OrientationEventListener orientationListener = null;
    /**
     * Audio encoder settings, 64 kbps mono at 44100 Hz by default. setRecordAudio replaces them,
     * and they are read at the next prepareRecorder.
     */
    private int mAudioBitrate = 64 * 1000;
    private int mAudioChannels = 1;
    private int mAudioSampleRate = 44100;
    
    /**
     * Created for each recording by init_audio, then interrupted and set to null by uninit_audio.
     * mAudioDataListener gets every buffer it delivers, whether or not a recording is running.
     */
    private AudioRecordRaw mAudio = null;
    private AudioRecordRaw.AudioRecordRawOnData mAudioDataListener = null;
    
    private MediaRecordOnInfoError onInfoErrorListener = null;
    /**
     * Handles every recorder status event. Event 2 releases the recorder and clears isRecording,
     * event 3 is only logged, and every event is then passed to the app's listener. MyHandler
     * calls it for the recorder's 3000 and 3001 messages.
     */
    private MediaRecordOnInfoError mrListener = new MediaRecordOnInfoError()
    {
        @Override
        public void onInfoError(int event_type, String msg)
        {
            switch(event_type)
            {
                // Event 2 marks the end of a stop. releaseRecorder also interrupts the audio
                // capture, so no more packets reach the released recorder.
                case 2:
                    releaseRecorder();
                    isRecording = false;
                    MRLog.debug(this, "MR_MSG_STOPPED send");
                    break;
                case 3:
                    MRLog.debug(this, "MR_MSG_STOP_ERROR send");
                    break;
            }
            if (onInfoErrorListener != null)
                onInfoErrorListener.onInfoError(event_type, msg);
        }
    };

    /**
     * On error 100 the same camera id is closed and reopened. A failed reopen is only logged and
     * leaves mCameraInstance null, which the touch, zoom and parameter methods check for. The app
     * listener gets event 100 whatever the error code was.
     */
    private Camera.ErrorCallback camera_cb = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            MRLog.error(this, "error: " + error);
            if (error == 100) // media server died
            {
                // re-open the camera
                releaseCamera();
                try
                {
                    setUpCamera(mCurrentCameraId);
                } catch(Exception e)
                {
                    MRLog.error(this, "camera restart fail");
                }
                MRLog.debug(this, "camera restart");
            }
            if (onInfoErrorListener != null)
                onInfoErrorListener.onInfoError(100, null);
        }
    };
    
    private Camera mCameraInstance;
    
    private a_2 mCameraHelper;

    /**
     * Given to each MediaRecord so that the recorder's status messages run on the thread that
     * built this object. releaseAll removes any that are still queued.
     */
    private final Handler myHandler;
    /**
     * Being static and holding only a weak reference, the handler does not keep VideoRecord
     * reachable while messages wait in the queue. Messages that arrive after the instance has been
     * collected are ignored.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<VideoRecord> mr; 
        public MyHandler(VideoRecord tmp_mr)
        {
            mr = new WeakReference<VideoRecord>(tmp_mr);
        }
        @Override
        public void handleMessage(Message msg)
        {
            // The recorder's "event_type" value is translated into mrListener events: 3000 becomes
            // 3 and 3001 becomes 2. Any other value does nothing.
            int event_type = msg.getData().getInt("event_type");
            VideoRecord instance = mr.get();
            if (instance != null) {
                switch(event_type)
                {
                    case 3000:
                        instance.mrListener.onInfoError(3, "");
                        break;
                    case 3001:
                        instance.mrListener.onInfoError(2, "");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };
    
    /**
     * An inner, non-static class, so each exception is tied to a VideoRecord instance. Camera
     * setup failures are rethrown as this type, keeping only their message.
     */
    public class VideoRecordException extends Exception
    {
        private static final long serialVersionUID = 1L;
        public VideoRecordException(String string)
        {
            super(string);
        }
    }
    
    /**
     * Binds GPUImage to the view, restores settings from the saved bundle, enables orientation
     * tracking, installs the touch handling and opens the camera. The context must be an Activity,
     * because setUpCamera casts it. The failed cast is caught with every other setup exception and
     * rethrown as VideoRecordException.
     */
    @TargetApi(9)
    public VideoRecord(Context context, GLSurfaceView view, Bundle savedInstanceState) throws VideoRecordException
    {
        myHandler = new MyHandler(this);
        mContext = context;
        mView = view;
        mGPUImage = new GPUImage(mContext);
        mGPUImage.setGLSurfaceView(mView);
        mCameraHelper = new a_2(mContext);
        if (savedInstanceState != null)
        {
            MRLog.debug(this, "have savedInstanceState");
            // Only 0 and 1 are accepted. A saved id of 2 logs a warning and falls back to
            // BACK_CAMERA.
            mCurrentCameraId = savedInstanceState.getInt("cameraId", BACK_CAMERA);
            MRLog.debug(this, "found cameraId: " + mCurrentCameraId);
            if (mCurrentCameraId != FRONT_CAMERA
                    && mCurrentCameraId != BACK_CAMERA)
            {
                MRLog.warn(this, "cameraId not valid for " + Camera.getNumberOfCameras() + " cameras!");
                MRLog.warn(this, "use CameraInfo.CAMERA_FACING_BACK instead");
                mCurrentCameraId = BACK_CAMERA;
            }
            mVideoBitrate       = savedInstanceState.getInt("video_bitrate", mVideoBitrate);
            mVideoFrameRate     = savedInstanceState.getInt("frame_rate", mVideoFrameRate);
            mOutputHeight       = savedInstanceState.getInt("video_height", mOutputHeight);
            mOutputWidth        = savedInstanceState.getInt("video_width", mOutputWidth);
            mExpectedPreviewWidth   = savedInstanceState.getInt("video_preview_width", mExpectedPreviewWidth);
            mExpectedPreviewHeight  = savedInstanceState.getInt("video_preview_height", mExpectedPreviewHeight);
        }
        
        // Rounds the sensor angle to the nearest quarter turn: 50 gives 90, 300 gives 270 and 330
        // gives 0. The listener's unknown-orientation value of -1 matches no branch, so the last
        // rotation is kept.
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation)
            {
                if ((orientation >= 0 && orientation < 45) || (orientation >= 315)) {
                    mSurfaceRotation = 0;
                } else if (orientation >= 45 && orientation < 135) {
                    mSurfaceRotation = SURFACE_ROTATION_90;
                } else if (orientation >= 135 && orientation < 225) {
                    mSurfaceRotation = SURFACE_ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    mSurfaceRotation = SURFACE_ROTATION_270;
                }
            }

        };

        orientationListener.enable();

        if (savedInstanceState != null)
        {
            MRLog.debug(this, "have savedInstanceState");
            mCurrentCameraId = savedInstanceState.getInt("cameraId", BACK_CAMERA);
            MRLog.debug(this, "found cameraId: " + mCurrentCameraId);
            if (mCurrentCameraId != FRONT_CAMERA
                    && mCurrentCameraId != BACK_CAMERA)
            {
                MRLog.warn(this, "cameraId not valid for " + Camera.getNumberOfCameras() + " cameras!");
                MRLog.warn(this, "use CameraInfo.CAMERA_FACING_BACK instead");
                mCurrentCameraId = BACK_CAMERA;
            }
            mVideoBitrate = savedInstanceState.getInt("video_bitrate", mVideoBitrate);
            mVideoFrameRate = savedInstanceState.getInt("frame_rate", mVideoFrameRate);
            mOutputHeight = savedInstanceState.getInt("video_height", mOutputHeight);
            mOutputWidth = savedInstanceState.getInt("video_width", mOutputWidth);
        }
        // Every down is checked against the previous down and up for a double tap, and every up
        // triggers touchFocus, so a double tap zooms on its second down and also focuses on both
        // ups. Returning true consumes all touch events on the view.
        this.mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            @SuppressLint({ "ClickableViewAccessibility", "Recycle" })
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Both earlier events must exist, so the first tap after construction can
                    // never complete a double tap.
                    if (mPreviousUpEvent != null && mCurrentDownEvent != null
                            && isConsideredDoubleTap(mCurrentDownEvent,mPreviousUpEvent, event))
                    {
                        //OK, double tap now!
                        touchZoom(event.getX(), event.getY());
                    }
                    // Start tracking the touch down event in-case it becomes a double tap
                    if (mCurrentDownEvent != null) {
                        // Returns the old copy to the MotionEvent pool before a new one is kept.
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
        
        try
        {
            // The initial camera open. Any failure, including the Activity cast in setUpCamera, is
            // rethrown as VideoRecordException with only its message.
            setUpCamera(mCurrentCameraId);
        } catch(Exception e)
        {
            throw new VideoRecordException(e.getMessage());
        }
    }
    
    /**
     * Undoes what releaseAll turns off: it re-enables the orientation listener and opens the
     * camera with the current id.
     */
    public void onResume() throws VideoRecordException
    {
        orientationListener.enable();
        try
        {
            setUpCamera(mCurrentCameraId);
        } catch(Exception e)
        {
            throw new VideoRecordException(e.getMessage());
        }
    }
    
    /**
     * The old camera is released before the new one is opened, and the id is stored first because
     * setUpCamera uses mCurrentCameraId for the display orientation and the mirror check. Unlike
     * the bundle restore, this id is not checked against 0 and 1.
     */
    public void switchCamera(int id) throws VideoRecordException
    {
        releaseCamera();
        mCurrentCameraId = id;
        try
        {
            setUpCamera(mCurrentCameraId);
        } catch(Exception e)
        {
            throw new VideoRecordException(e.getMessage());
        }
    }
    
    /**
     * Returns true at once when a recording is already running. Otherwise it returns false if the
     * recorder cannot be prepared or started, and true once isRecording is set.
     */
    public boolean startRecord()
    {
        if (isRecording)
        {
            MRLog.warn(this, "record has been started!");
            return true;
        }
        MRLog.debug(this, "start call");
        isPaused = false;
        try
        {
            prepareRecorder();
        } catch(VideoRecordException e)
        {
            MRLog.error(this, "exception: " + e.getMessage());
            return false;
        }

        try
        {
            // A negative return from start() releases the recorder and its audio thread.
            if (mMediaRecorder.start() < 0)
            {
                releaseRecorder();
                return false;
            }
        } catch(RuntimeException e)
        {
            MRLog.error(this, "exception: " + e.getMessage());
            releaseRecorder();
            return false;
        }
        // Audio and preview data that arrives before isRecording is set is dropped by the
        // callbacks, so the first packets that get through have pts values measured from this
        // time.
        record_start_time = System.currentTimeMillis();
        isRecording = true;

        return true;
    }
    
    /**
     * The asynchronous form without the check flag. Completion is reported later through the
     * handler.
     */
    public boolean stopRecord()
    {
        return stopRecord(false, false);
    }
    
    /**
     * Returns true when nothing is recording, and false when the recording is less than
     * minimum_record_time old. With sync, stop2 must succeed and the recorder is released here.
     * Otherwise stop only starts the stop, and isRecording stays true until mrListener receives
     * event 2. The check flag is passed to the recorder as 1 or 0.
     */
    public boolean stopRecord(boolean sync, boolean check)
    {
        if (!isRecording)
        {
            MRLog.debug(this, "record has been stopped!");
            return true;
        }
        MRLog.debug(this, "stop call, sync:" + sync + " force:" + check);
        if (mMediaRecorder == null || !isRecording)
            return false;

        if ((System.currentTimeMillis() - record_start_time) < minimum_record_time)
        {
            MRLog.warn(this, "presses to stop too quickly, ignore!");
            return false;
        }

        /* stop feeding preview frames to the recorder first */
        mGPUImage.a((ce) null);

        // Only the sync branch releases the recorder here. The async branch leaves that to
        // mrListener.
        if (sync)
        {
            if (mMediaRecorder.stop2(check?1:0) < 0)
            {
                MRLog.error(this, "MediaRecorder sync stop error");
                return false;
            }
            releaseRecorder();
            isRecording = false;
        } else if (mMediaRecorder.stop(check?1:0) < 0)
        {
            MRLog.error(this, "MediaRecorder stop error");
            return false;
        }
        return true;
    }

    public boolean getRecordState() {
        return isRecording;
    }
    
    /**
     * Opens the camera with retries and installs the error callback. It selects auto focus when
     * the camera supports it, sets the display orientation, a preview size and NV21 preview
     * frames, and pins the frame rate. It then passes the camera to GPUImage, mirrored for the
     * front camera. mCurrentCameraId must already hold id, because the orientation and mirror
     * lookups read the field, not the argument.
     */
    private void setUpCamera(int id) throws Exception
    {
        mCameraInstance = getCameraInstance(id);
        mCameraInstance.setErrorCallback(camera_cb);
        Camera.Parameters params = mCameraInstance.getParameters();

        String focus_mode = null;
        // When "auto" is not among the supported focus modes, the camera's own default mode stays
        // and the log shows null.
        if(params.getSupportedFocusModes().contains("auto")) {
            focus_mode = "auto";
            params.setFocusMode("auto");
        }

        MRLog.debug(this, "focus mode: " + focus_mode + " set");

        // The cast means mContext must be an Activity.
        int displayOrientation = mCameraHelper.a((Activity)mContext, mCurrentCameraId);
        mCameraInstance.setDisplayOrientation(displayOrientation);
        
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size optimalSize;
        // For a 90 or 270 degree display, the expected size 720 by 1280 is passed as 1280 by 720.
        // For 0 or 180 it is passed unchanged.
        if (displayOrientation == SURFACE_ROTATION_90 || displayOrientation == SURFACE_ROTATION_270) {
            optimalSize = a_2.a(sizes, mExpectedPreviewHeight, mExpectedPreviewWidth);
        } else {
            optimalSize = a_2.a(sizes, mExpectedPreviewWidth, mExpectedPreviewHeight);
        }
        MRLog.debug(this, "output:" + mOutputWidth + "*" + mOutputHeight +
                " best preview size:" + optimalSize.width + "*" + optimalSize.height);
        params.setPreviewSize(optimalSize.width, optimalSize.height);

        params.setPreviewFormat(ImageFormat.NV21);
        
        List<int[]> range = params.getSupportedPreviewFpsRange();
        // Acts only when more than one range is reported. It fixes both bounds to the first
        // range's minimum, so a first range of 7000..30000 becomes 7000..7000. With a single range
        // the camera's default rate is kept.
        if (range != null && range.size() > 1) {
            // lock the preview fps to the lower bound of the first supported range
            params.setPreviewFpsRange(range.get(0)[0], range.get(0)[0]);
        }

        mCameraInstance.setParameters(params);
        a_2.b_2 info = new a_2.b_2();
        mCameraHelper.a(mCurrentCameraId, info);
        boolean isMirror = (info.a == FRONT_CAMERA);
        mGPUImage.setUpCamera(mCameraInstance, displayOrientation, isMirror, false);
    }

    /**
     * Makes at most three open attempts, one right after another. The third failure throws with
     * the last error message. A null camera throws at once without a retry.
     */
    private Camera getCameraInstance(int id) throws Exception
    {
        Camera camera = null;
        int retryCnt = 0;
        
        while(true) {
            try
            {
                camera = mCameraHelper.openCamera(id);
            } catch(Exception e)
            {
                MRLog.debug(this, "openCamera fail, cnt: " + retryCnt);
                retryCnt++;
                if (retryCnt > 2)
                {
                    throw new Exception("openCamera fail: " + e.getMessage());
                } else
                {
                    continue;
                }
            }
            if (null == camera) {
                throw new Exception("openCamera fail: return null");
            } else
            {
                break;
            }
        }
        return camera;
    }
    
    /**
     * Removes the preview callback before releasing the camera and then sets the field to null, so
     * later calls do nothing and the touch and parameter methods see that no camera is open.
     */
    private void releaseCamera() {
        if (mCameraInstance != null) {
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }
    }
    
    /**
     * Audio capture starts first so that its channel count and sample rate can be copied into the
     * source audio parameters. The view's current size is the source video size, and 0 means the
     * view has not been laid out yet. A new MediaRecord is made for each recording and receives
     * myHandler for its status messages.
     */
    private void prepareRecorder() throws VideoRecordException
    {
        if (mEnableAudio)
        {
            init_audio();
        }
        /* the source size is the size of the surface view */
        int srcW =  mView.getWidth();
        int srcH =  mView.getHeight();
        if (srcW ==0 || srcH == 0)
        {
            throw new VideoRecordException("source wxh is zero");
        }
        MRLog.debug(this, "src wxh: " + srcW + "x" + srcH);
        mMediaRecorder = new MediaRecord(myHandler);
        MediaNative.Parameters recorder_params = mMediaRecorder.getParameters();
        
        // When no output file has been set, a name is generated once and kept in mOutputFile, so
        // later recordings use the same path until setRecordOutputFile changes it.
        if (mOutputFile == null)
        {
            mOutputFile = a_2.b(2).toString();
        }
        recorder_params.filename = mOutputFile;
        // The rotation angle is always 0 here. The device orientation reaches the recorder only
        // through surface_rotation.
        recorder_params.video_rotate_angle = 0;
        recorder_params.video_frame_rate = mVideoFrameRate;
        recorder_params.video_bitrate = mVideoBitrate;
        recorder_params.src_video_height = srcH;
        recorder_params.src_video_width = srcW;
        recorder_params.video_height = mOutputHeight;
        recorder_params.video_width = mOutputWidth;

        recorder_params.audio_format = 65537;
        recorder_params.audio_bitrate = mAudioBitrate;
        recorder_params.audio_channels = mAudioChannels;
        recorder_params.audio_sample_rate = mAudioSampleRate;
        // When audio is disabled, mAudio is null and the source audio fields keep whatever
        // getParameters returned.
        if (mAudio != null)
        {
            recorder_params.src_audio_channels = mAudio.getChannels();
            recorder_params.src_audio_sample_rate = mAudio.getSampleRate();
        }
        recorder_params.surface_rotation = mSurfaceRotation;
        mMediaRecorder.setParameters(recorder_params);

        // The preview listener is registered only after the parameters are set. Its frames are
        // still dropped until startRecord sets isRecording.
        mGPUImage.a(mOnPreviewFrameListener);
    }
    
    /**
     * Does nothing when no recorder exists, but always stops audio capture. It runs after a failed
     * start, a sync stop, the stopped event and releaseAll.
     */
    private void releaseRecorder()
    {
        if (mMediaRecorder != null)
        {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        uninit_audio();
    }
    
    /**
     * Each recording gets a new capture object. Capture errors -2, -3 and -4 are reported to the
     * app listener as event 5 with the error text, and any other error code is ignored.
     */
    private void init_audio()
    {
        mAudio = new AudioRecordRaw();
        mAudio.setAudioInfoErrorListerner(new MediaRecordOnInfoError() {

            @Override
            public void onInfoError(int what, String extra)
            {
                switch (what) {
                    case -2:
                    case -3:
                    case -4:
                        if (onInfoErrorListener != null) {
                            onInfoErrorListener.onInfoError(5, extra);
                        }
                    break;
                }
            }});
        mAudio.setAudioDataListener(new AudioRecordRaw.AudioRecordRawOnData()
        {
            @Override
            public void onAudioData(byte[] data, int size)
            {
                // The raw-data listener is called before any of the recording checks, so it
                // receives audio even when audio encoding is disabled or paused.
                if (mAudioDataListener != null) {
                   mAudioDataListener.onAudioData(data,size);
                }
                if (!mEnableAudio)
                    return;
                // The field is read once into a local so that the null check and the call use the
                // same reference even if releaseRecorder sets the field to null meanwhile.
                MediaRecord recorder = mMediaRecorder;
                if (isRecording && !isPaused && recorder != null)
                {
                    mAudioPacket.data = data;
                    mAudioPacket.size = size;
                    // A buffer that arrives 1500 ms after start gets pts 1500. A negative return
                    // value is only logged, and capture continues.
                    mAudioPacket.pts = System.currentTimeMillis() - record_start_time;
                    if (recorder.record_audio_data(mAudioPacket) < 0)
                    {
                        MRLog.error(this, "record_audio_data fail");
                    }
                }
            }
        });
        mAudio.setFrameSamples(1024);
        mAudio.start();
        MRLog.debug(this, "audio thread start");
    }
    
    /**
     * Interrupts the capture and drops the reference without waiting for it to end, so the data
     * callback may still run once more. That callback then finds mMediaRecorder null or
     * isRecording false, or it sees mEnableAudio false.
     */
    private void uninit_audio()
    {
        if (mAudio != null)
        {
            mAudio.interrupt();
            mAudio = null;
        }
    }
    
    /**
     * Builds the map from camera area coordinates to view pixels: a horizontal flip for the front
     * camera, a rotation by the display orientation, a scale from the 2000-unit range to the view
     * size, and a shift so that 0,0 lands at the view centre. For a 1080 by 1920 view, the back
     * camera and 90 degrees, camera point (1000, 0) rotates to (0, 1000), scales to (0, 960) and
     * shifts to (540, 1920).
     */
    @SuppressLint("NewApi")
    private void calculateCameraToPreviewMatrix() {
        camera_to_preview_matrix.reset();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, cameraInfo);
        boolean mirror = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        float mirror_scale = mirror?-1.0f:1.0f;

        camera_to_preview_matrix.setScale(mirror_scale, 1.0f);
        camera_to_preview_matrix.postRotate(mCameraHelper.a((Activity)mContext, mCurrentCameraId));

        // This is the value for Android Camera API
        // where (0, 0) is center and (1000, 1000) is bottom-right.
        camera_to_preview_matrix.postScale(mView.getWidth() / 2000f, mView.getHeight() / 2000f);
        camera_to_preview_matrix.postTranslate(mView.getWidth() / 2f, mView.getHeight() / 2f);
    }

    /**
     * If the matrix cannot be inverted, as with a view of zero width whose scale is 0,
     * preview_to_camera_matrix keeps its previous contents and only an error is logged.
     */
    private void calculatePreviewToCameraMatrix() {
        calculateCameraToPreviewMatrix();
        if (!camera_to_preview_matrix.invert(preview_to_camera_matrix))
        {
            MRLog.error(this, "calculatePreviewToCameraMatrix failed to invert matrix!?");
        }
    }
    
    /**
     * Maps the tap into camera coordinates and builds a square of side 2 * focus_size around it
     * with weight 1000. When the square crosses the -1000..1000 limit it is moved back inside
     * without shrinking: focusX 980 gives 930..1030, which becomes 900..1000. The same one-item
     * list serves as both focus and metering areas.
     */
    @TargetApi(14)
    private ArrayList<Camera.Area> getAreas(float x, float y) {
        float[] coords = {x,y};
        calculatePreviewToCameraMatrix();
        preview_to_camera_matrix.mapPoints(coords);
        float focusX = coords[0];
        float focusY = coords[1];
        
        MRLog.debug(this, "screen x, y: " + x + ", " + y);
        MRLog.debug(this, "focus x, y: " + focusX + ", " + focusY);
        // Convert the coordinates to driver format.
        int left   = (int)focusX - focus_size;
        int right  = (int)focusX + focus_size;
        int top    = (int)focusY - focus_size;
        int bottom = (int)focusY + focus_size;

        if (left < -1000)
        {
            left = -1000;
            right = left + 2 * focus_size;
        } else if (right > 1000)
        {
            right = 1000;
            left = right - 2 * focus_size;
        }
        if (top < -1000)
        {
            top = -1000;
            bottom = top + 2 * focus_size;
        } else if (bottom > 1000)
        {
            bottom = 1000;
            top = bottom - 2 * focus_size;
        }
        Rect rect = new Rect(left, top, right, bottom);

        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>();
        list.add(new Camera.Area(rect, 1000));
        return list;
    }

    /**
     * Does nothing when no camera is open or touch focus is disabled. Otherwise it sets focus and
     * metering areas as far as the current focus mode and the camera allow, reports FOCUS_EVENT
     * and starts an autofocus.
     */
    @TargetApi(14)
    private void touchFocus(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (mCameraInstance == null || !mTouchFocus) {
            MRLog.debug(this, "touch focus is not ready");
            return;
        }

        // Before API 14 a tap only logs a message, and no FOCUS_EVENT is sent.
        if (Build.VERSION.SDK_INT < 14) {
            MRLog.debug(this, "touch focus is not support");
        } else
        {
            Camera.Parameters parameters;
            Boolean need_reset_macro = false;
            String focus_mode = null;
            try
            {
                // Cancels any autofocus already running before the areas change. A
                // RuntimeException anywhere in this block ends the tap without an event or an
                // autofocus.
                mCameraInstance.cancelAutoFocus();
                parameters = mCameraInstance.getParameters();
                focus_mode = parameters.getFocusMode();
                // Focus areas are set only when the camera accepts them and the mode is continuous
                // picture, continuous video, macro or auto. In any other case only metering areas
                // are set, when supported. When neither applies, no parameters change but the
                // event and autofocus steps below still run.
                if (parameters.getMaxNumFocusAreas() != 0 && focus_mode != null && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                        focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                        focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)))
                {
                    MRLog.debug(this, "set focus area");
                    ArrayList<Camera.Area> l = getAreas(x, y);
                    parameters.setFocusAreas(l);
                    // also set metering areas
                    if (parameters.getMaxNumMeteringAreas() == 0) {
                        MRLog.warn(this, "metering areas not supported");
                    } else {
                        MRLog.debug(this, "set metering area");
                        parameters.setMeteringAreas(l);
                    }
                    // tryAutoFocus only runs an autofocus in auto or macro mode, so on the listed
                    // models the temporary macro mode makes the tap start a focus. The
                    // continuous-video mode saved in focus_mode is restored afterwards.
                    if (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) &&
                            (Build.MODEL.contains("MI 4W") || Build.MODEL.contains("SCH-I959") ||
                                    Build.MODEL.contains("SM-G9006V") || Build.MODEL.contains("GT-I9300") ||
                                    Build.MODEL.contains("Nexus 5")))
                    {
                        // on these models switch to macro for the auto focus, restored afterwards
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                        need_reset_macro = true;
                    }

                    setCameraParameters(parameters);
                } else if (parameters.getMaxNumMeteringAreas() != 0) {
                    MRLog.debug(this, "set metering area");
                    ArrayList<Camera.Area> l = getAreas(x, y);
                    parameters.setMeteringAreas(l);
                    setCameraParameters(parameters);
                }
            } catch(RuntimeException e)
            {
                MRLog.error(this, "failed to focus");
                return;
            }
            // The tap coordinates are truncated to int, and the last argument is always 0 for this
            // event.
            if (onVideoRecordTouchListener != null)
                onVideoRecordTouchListener.onMyTouch(FOCUS_EVENT, (int)x, (int)y, 0);
            tryAutoFocus();
            // Restores the mode read before the change, using the parameters object built above.
            if (need_reset_macro)
            {
                mCameraInstance.cancelAutoFocus();
                parameters.setFocusMode(focus_mode);
                setCameraParameters(parameters);
            }
        }
    }

    /**
     * Switches between the camera's maximum zoom and zoom 0. Starting from mZoomStatus false, a
     * double tap sets the maximum zoom, flips the flag to true and reports ZOOM_IN. The flag flips
     * whenever no exception is thrown, and the event reports the new state.
     */
    private void touchZoom(float x, float y) {
        if (mCameraInstance == null || !mEnableZoom) {
            MRLog.debug(this, "zoom is not ready");
            return;
        }

            Camera.Parameters parameters;
            try
            {
                parameters = mCameraInstance.getParameters();
                if (parameters.isZoomSupported()) {
                    MRLog.debug(this, "set zoom");
                    
                    if (!mZoomStatus) //zoom in
                    {
                        parameters.setZoom(parameters.getMaxZoom());
                    } else //zoom out
                    {
                        parameters.setZoom(0);
                    }
                    setCameraParameters(parameters);
                }
            } catch(RuntimeException e)
            {
                MRLog.error(this, "failed to set zoom");
                return;
            }
            mZoomStatus = !mZoomStatus;
            if (onVideoRecordTouchListener != null)
                onVideoRecordTouchListener.onMyTouch(ZOOM_EVENT, (int)x, (int)y, mZoomStatus?ZOOM_IN:ZOOM_OUT);
    }

    /**
     * Starts an autofocus only in auto or macro mode, and the callback reports FOCUS_EVENT_DONE
     * with 1 or 0. If autoFocus throws, the callback is run right away with false, so the listener
     * still gets a done event. mCameraInstance must not be null, which touchFocus ensures.
     */
    private void tryAutoFocus() {
        Camera.Parameters parameters = mCameraInstance.getParameters();
        String focus_mode = parameters.getFocusMode();
        MRLog.debug(this, "focus mode: " + focus_mode);
        if (focus_mode != null && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
            Camera.AutoFocusCallback callback = new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    MRLog.debug(this, "autofocus complete: " + success);
                    if (null != onVideoRecordTouchListener)
                        onVideoRecordTouchListener.onMyTouch(FOCUS_EVENT_DONE, 0, 0, success?1:0);
                }
            };
            try {
                mCameraInstance.autoFocus(callback);
                MRLog.debug(this, "autofocus started");
            }
            catch (RuntimeException ex) {
                callback.onAutoFocus(false, mCameraInstance);
                MRLog.error(this, "runtime exception from autoFocus");
            }
        }
    }

    /**
     * Returns null when no camera is open. Changes to the returned object take effect only after
     * it is passed to setCameraParameters.
     */
    public Camera.Parameters getCameraParameters()
    {
        return (mCameraInstance!=null)?mCameraInstance.getParameters():null;
    }
    
    /**
     * Does nothing when no camera is open. A rejected parameter set is only logged, so callers
     * cannot tell that it failed.
     */
    public void setCameraParameters(Camera.Parameters parameters)
    {
        if (mCameraInstance == null)
        {
            MRLog.debug(this, "camera not opened!");
            return;
        }

        try
        {
            mCameraInstance.setParameters(parameters);
        } catch(RuntimeException e)
        {
            MRLog.error(this, "failed to set parameters: " + e.getMessage());
        }
    }
    
    public int getCurCamera()
    {
        return mCurrentCameraId;
    }
    
    /**
     * Switches the flash between torch and off. Without an open camera the call is ignored.
     */
    public void enableTorch(boolean enable)
    {
        if (mCameraInstance != null)
        {
            MRLog.debug(this, "enable: " + enable);
            Camera.Parameters parameters = mCameraInstance.getParameters();
            parameters.setFlashMode(enable?Camera.Parameters.FLASH_MODE_TORCH:Camera.Parameters.FLASH_MODE_OFF);
            setCameraParameters(parameters);
        }
    }
    
    public void enableTouchFocus(boolean enable)
    {
        mTouchFocus = enable;
    }
    
    public void enableZoom(boolean enable)
    {
        mEnableZoom = enable;
    }
    
    /**
     * Width of the preview as seen at the current device rotation: the camera preview width at 0
     * or 180 and its height at 90 or 270. A 1280 by 720 preview at 90 gives 720. With no camera
     * the result is 0.
     */
    public int getPreviewWidth()
    {
        int w = 0;
        if (mCameraInstance != null)
        {
            Camera.Parameters parameters = mCameraInstance.getParameters();
            w =  (mSurfaceRotation == 0 || mSurfaceRotation ==180)?parameters.getPreviewSize().width:parameters.getPreviewSize().height;
        }
        return w;
    }
    
    /**
     * The counterpart of getPreviewWidth. The same 1280 by 720 preview at 90 gives 1280.
     */
    public int getPreviewHeight()
    {
        int w = 0;
        if (mCameraInstance != null)
        {
            Camera.Parameters parameters = mCameraInstance.getParameters();
            w =  (mSurfaceRotation == 90 || mSurfaceRotation == 270)?parameters.getPreviewSize().width:parameters.getPreviewSize().height;
        }
        return w;
    }
    
    /**
     * Read at the next prepareRecorder. Null makes that call generate a file name.
     */
    public void setRecordOutputFile(String outputFile)
    {
        mOutputFile = outputFile;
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
     * The camera is closed and reopened only when the output size changes, and a failed reopen is
     * rethrown. The bitrate and the clamped frame rate take effect at the next startRecord, when
     * prepareRecorder copies them.
     */
    public void setRecordVideo(int videoBitrate, int videoWidth, int videoHeight, int framerate) throws VideoRecordException
    {
        if (mOutputWidth != videoWidth || mOutputHeight != videoHeight)
        {
            /*
             * output size changed: release the camera and set it up again
             */
            mOutputWidth = videoWidth;
            mOutputHeight = videoHeight;
            releaseCamera();
            try
            {
                setUpCamera(mCurrentCameraId);
            } catch(Exception e)
            {
                throw new VideoRecordException(e.getMessage());
            }
        }
        mVideoBitrate  = videoBitrate;
        // 60 becomes 30, 0 or any negative value becomes 1, and 24 stays 24.
        if (framerate > MAX_FRAME_RATE)
        {
            mVideoFrameRate = MAX_FRAME_RATE;
        } else if (framerate <= 0)
        {
            mVideoFrameRate = 1;
        } else
        {
            mVideoFrameRate = framerate;
        }
    }

    /*
     * dynamically config audio encode parameters
     */
    public void setRecordAudio(boolean enable, int audio_bitrate, int audio_channels, int audio_sample_rate)
    {
        // No value is checked. Bitrate, channels and sample rate apply at the next
        // prepareRecorder, but the enable flag is also read live by the audio callback, so turning
        // it off during a recording stops the encoded audio at once while the raw listener keeps
        // receiving data.
        mEnableAudio = enable;
        mAudioBitrate = audio_bitrate;
        mAudioSampleRate = audio_sample_rate;
        mAudioChannels = audio_channels;
    }

    /**
     * The second down must come within DOUBLE_TAP_TIMEOUT of the first up and less than 100 pixels
     * from it. An up at (100, 100) at 1000 ms and a down at (160, 170) at 1150 ms give a 150 ms
     * gap and a squared distance of 8500, so the tap counts.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
            MotionEvent secondDown) {
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < 10000);
    }
    
    /**
     * Drops each frame unless a recorder exists and isRecording is set. Kept frames reuse
     * mVideoPacket, with size taken from the array length and pts from record_start_time. The
     * width and height arguments are not used.
     */
    private ce mOnPreviewFrameListener = new ce()
    {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height)
        {           
            if (mMediaRecorder == null || !isRecording)
                return;
            mVideoPacket.data = data;
            mVideoPacket.size = data.length;
            mVideoPacket.pts = System.currentTimeMillis() - record_start_time;
            mMediaRecorder.record_video_data2(mVideoPacket);
        }
    };
    
    public void setFilter(final ac filter){
        // A null argument is replaced by a newly constructed ac, so mGPUImage is never given null
        // from here.
        if(filter == null){
            mGPUImage.a(new ac());
        }else{
            mGPUImage.a(filter);
        }
    }

    public void setOnDrawFrameListener(cd listener){
        mGPUImage.a(listener);
    }
    
    /**
     * Stops orientation tracking, releases the recorder together with its audio capture, and
     * closes the camera. It then removes every queued handler message, so a late stopped or error
     * message cannot reach mrListener after teardown. onResume reverses the orientation and camera
     * steps.
     */
    public void releaseAll()
    {
        MRLog.debug(this, "releaseAll call");
        orientationListener.disable();
        releaseRecorder();
        releaseCamera();
        /* drop pending recorder messages */
        myHandler.removeCallbacksAndMessages(null);
    }
}
