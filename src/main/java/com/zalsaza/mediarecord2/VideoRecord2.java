/*
 * Runs a camera-to-file video recorder: it opens an Android Camera, hands it with its display
 * rotation to a GPUImage bound to the view, captures audio on an AudioRecordRaw, and passes both
 * streams to a MediaRecord encoder. The constructor opens the camera and starts audio capture.
 * startRecord builds and starts the encoder, and stopRecord ends it either at once or through
 * messages that come back on myHandler. Preview frames and audio buffers arrive on callbacks that
 * read the shared flags isRecording and isPaused and stamp each packet with milliseconds since
 * record_start_time. Taps on the view drive touch focus, and double taps toggle zoom.
 */
package com.zalsaza.mediarecord2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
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
import com.zalsaza.mrlog.MRLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.a.a.a_2;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.ce;

/** This class provides access to the system camera services and manages the camera, audio, recorder.
 * <code>VideoRecord2</code> manages the camera, audio, recorder by using Android class: <br/>
 * {@link android.hardware.Camera}<br/>
 *<p/>
 * use {@link com.zalsaza.mediarecord2.IVideoRecord} interface to manage VideoRecord2 class.
 * <p/>
 */

public class VideoRecord2 implements IVideoRecord{
    private Context mContext = null;

    private VideoGLSurfaceView mView = null;

    private GPUImage mGPUImage = null;

    ////camera switch
    private Camera mCameraInstance;
    /**
     * Read by setUpCamera, the touch matrices and getCurCamera; when restored from saved state
     * only the back and front facing ids are accepted.
     */
    private int mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Applied on every setUpCamera when the open camera lists it, so a mode chosen through
     * changeFocusMode survives camera restarts and switches.
     */
    private String mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;

    ////touch related
    private MotionEvent mPreviousUpEvent;
    /**
     * Both held events are private copies made with MotionEvent.obtain and recycled before they
     * are replaced, because the event handed to onTouch may be reused by the platform after the
     * call returns.
     */
    private MotionEvent mCurrentDownEvent;
    /**
     * Rebuilt on every focus tap, so changes in view size or display orientation take effect
     * without any other reset.
     */
    private Matrix camera_to_preview_matrix = new Matrix();
    private Matrix preview_to_camera_matrix = new Matrix();
    /**
     * Half the side of the focus square in the camera's -1000..1000 area space, so each area is
     * 100 units wide.
     */
    private int focus_size = 50;
    private boolean mTouchFocus = true;
    private boolean mEnableZoom = true;
    /**
     * True after a double tap has set maximum zoom and false once zoom is back at 0; touchZoom
     * flips it.
     */
    private boolean mZoomStatus = false;
    private VideoRecordOnTouch onVideoRecordTouchListener = null;
    private VideoRecordOnDraw onVideoRecordDrawListener = null;
    private VideoRecordOnData onVideoRecordOnDataListener = null;

    ////MediaRecorder related
    private MediaRecord mMediaRecorder = null;
    /**
     * Shared with the preview and audio callbacks, which drop data unless it is true; stopRecord
     * clears it before stopping the encoder.
     */
    private boolean isRecording = false;
    /**
     * Only the audio path checks this flag; preview frames keep going to the encoder while paused.
     */
    private boolean isPaused = false;
    /**
     * Wall-clock milliseconds at a successful start, the base for every audio and video pts.
     */
    private long record_start_time;
    private long minimum_record_time = 200;//in ms
    /**
     * When null at start, prepareRecorder generates a path and stores it here, so later recordings
     * reuse that path until setRecordOutputFile changes it.
     */
    private String mOutputFile = null;
    /**
     * Gates audio packets into the encoder; capture and the raw audio listener keep running when
     * it is false.
     */
    private boolean mEnableAudio = true;
    private boolean mEnableVideo = true;
    /**
     * One packet object of each kind is reused for every buffer, and only its data, size and pts
     * are rewritten before each record call.
     */
    private AudioPacket mAudioPacket = new AudioPacket();
    private VideoPacket mVideoPacket = new VideoPacket();

    ////Video related
    private int mOutputWidth = 480;
    private int mOutputHeight = 640;
    private int mVideoBitrate = 600000;
    private int mVideoFrameRate = 30;
    /**
     * Updated by the orientation listener and copied into the encoder parameters only when a
     * recording starts, so turning the device mid-recording has no effect on that file.
     */
    private int mSurfaceRotation = 0;
    private OrientationEventListener mOriListener = null;

    ////Audio related
    private int mAudioBitrate = 64000;
    private int mAudioChannels = 1;
    private int mAudioSampleRate = 44100;
    private AudioRecordRaw mAudio = null;
    private AudioRecordRaw.AudioRecordRawOnData mAudioDataListener = null;

    ////error listener
    private MediaRecordOnInfoError onInfoErrorListener = null;

    //camera helper
    private a_2 mCameraHelper;

    /**
     * Maximum milliseconds between a finger lift and the next touch for the pair to count as a
     * double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    /**
     * Used only after setPreviewSize or a restored auto_preview_size of false turns
     * mAutoPreviewSize off; otherwise the output size picks the preview size.
     */
    private int mExpectedPreviewHeight = 1280;
    private int mExpectedPreviewWidth = 720;
    private boolean mAutoPreviewSize = true;

    /**
     * Filled only from the saved state bundle; each entry becomes a key and value pair in the
     * encoder's metadata arrays.
     */
    private HashMap<String, String> mMetadataMap = null;
    /**
     * Set once the camera and audio are opened, and cleared by releaseCamera, so onResume reopens
     * only after a release.
     */
    private boolean isInitCamera = false;

    /**
     * After releaseAll or any camera release, this re-enables the orientation listener, reopens
     * the camera with the current id and restarts audio if none is running; while the camera is
     * still held it does nothing.
     */
    @Override
    public void onResume() throws VideoRecordException {
        if (!isInitCamera) {
            mOriListener.enable();
            initCamera();
            isInitCamera = true;
        }
    }

    /**
     * Holds the recorder only through a WeakReference, so a message still in the queue does not
     * keep the recorder reachable; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoRecord2> mr;

        public MyHandler (VideoRecord2 r) {
            mr = new WeakReference<VideoRecord2>(r);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            // The event code is read from the message's data bundle, not from Message.what.
            int what = b.getInt("event_type");
            VideoRecord2 r = mr.get();
            int ret_code;
            if (r != null) {
            switch (what) {
                // Translates encoder events into mrListener codes: 3002 becomes 6 carrying the
                // statistics text, 3001 becomes 2, and 3000 becomes 3 with the return code
                // appended. Codes 2 and 3 make mrListener release the encoder.
                case 3002:
                    String statistics_content;
                    statistics_content = b.getString("statistics_content");
                    r.mrListener.onInfoError(6, statistics_content);
                    break;
                case 3001:
                    r.mrListener.onInfoError(2, "");
                    break;
                case 3000:
                    ret_code = b.getInt("ret_code");
                    r.mrListener.onInfoError(3, "ret: " + ret_code);
                    break;
                default:
            }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Passed to each new MediaRecord, so encoder events are delivered on the thread whose Looper
     * created this recorder.
     */
    private final Handler myHandler = new MyHandler(this);

    /**
     * The context is later cast to Activity to get the display orientation, so it must be an
     * Activity. The camera and audio are opened here, so an open failure surfaces as a
     * VideoRecordException from the constructor.
     */
    @TargetApi(9) public VideoRecord2(Context context, VideoGLSurfaceView view, Bundle savedInstanceState)
            throws VideoRecordException {
        mContext = context;
        mView = view;

        mGPUImage = new GPUImage(mContext);
        mGPUImage.a(mView);
        mCameraHelper = new a_2(mContext);

        if (savedInstanceState != null) {
            MRLog.debug(this,"have savedInstanceState");
            // A missing key gives 0; any id other than front or back falls back to the back
            // camera.
            mCurrentCameraId = savedInstanceState.getInt("cameraId", 0);
            MRLog.debug(this,"found cameraId: " + mCurrentCameraId);
            if (mCurrentCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT &&
                    mCurrentCameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
                MRLog.warn(this,
                        "cameraId not valid for " + Camera.getNumberOfCameras() + " cameras!");
                MRLog.warn(this,
                        "use CameraInfo.CAMERA_FACING_BACK instead");
                mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            mVideoBitrate = savedInstanceState.getInt("video_bitrate", mVideoBitrate);
            mVideoFrameRate = savedInstanceState.getInt("frame_rate", mVideoFrameRate);
            mOutputHeight = savedInstanceState.getInt("video_height", mOutputHeight);
            mOutputWidth = savedInstanceState.getInt("video_width", mOutputWidth);
            mExpectedPreviewWidth = savedInstanceState.getInt("video_preview_width", mExpectedPreviewWidth);
            mExpectedPreviewHeight = savedInstanceState.getInt("video_preview_height", mExpectedPreviewHeight);
            // A stored 1 or a missing key selects continuous video focus; any other value selects
            // auto focus.
            int mode = savedInstanceState.getInt("focus_mode", 1);
            switch (mode) {
                case 1:
                    mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                    break;
                default:
                    mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                    break;
            }

            mAutoPreviewSize = savedInstanceState.getBoolean("auto_preview_size", mAutoPreviewSize);
            // The stored serializable is cast straight to a HashMap of strings; a missing key
            // leaves the map null and no metadata is written.
            mMetadataMap = (HashMap<String, String>) savedInstanceState.getSerializable("metadata_hashmap");

        }


        // Sorts the sensor angle into 0/90/180/270 sectors of 90 degrees, each centred on its
        // value. Example: 50 becomes 90 and 320 becomes 0. ORIENTATION_UNKNOWN (-1) matches no
        // branch, so the last rotation is kept. The value is read when the recorder starts.
        mOriListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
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
        mOriListener.enable();

        // Touch handling: each down is checked against the last down and up for a double tap, and
        // each up triggers a focus attempt.
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A double tap needs a previous down and up, so the first tap after creation
                    // can never zoom; the check runs before mCurrentDownEvent is replaced by the
                    // new down.
                    if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, motionEvent)) {
                        touchZoom(motionEvent.getX(), motionEvent.getY());
                    }
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    mCurrentDownEvent = MotionEvent.obtain(motionEvent);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mPreviousUpEvent != null) {
                        mPreviousUpEvent.recycle();
                    }
                    mPreviousUpEvent = MotionEvent.obtain(motionEvent);
                    // Every lift focuses, including the second tap of a double tap, so a zoom
                    // toggle is also followed by a focus at that point.
                    touchFocus(motionEvent);
                }
                // Returning true consumes each event, which is needed for the matching ACTION_UP
                // to reach this listener.
                return true;
            }
        });
       if (!isInitCamera) {
           initCamera();
           isInitCamera = true;
       }
    }

    /**
     * Opens the camera only when none is held and starts audio only when none runs; any setup
     * failure is rethrown as VideoRecordException with the same message.
     */
    private void initCamera() throws VideoRecordException {
        try {
            if (mCameraInstance == null) {
                setUpCamera(mCurrentCameraId);
            }
        }catch(Exception e) {
            throw new VideoRecordException(e.getMessage());
        }

        if (mAudio == null) {
            init_audio();
        }
    }

    /**
     * Returns false when no camera is open, which also lets changeFocusMode use mCameraInstance
     * without its own null check.
     */
    private boolean isCameraFocusModeSupported(String focusMode) {
        boolean bHas = false;
        if (mCameraInstance != null) {
            Camera.Parameters params = mCameraInstance.getParameters();
            List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (supportedFocusModes.contains(focusMode)) {
                bHas = true;
            }
        }
        return bHas;
    }
    @Override
    public void switchCamera(int cameraId) throws VideoRecordException {
        releaseCamera();
        mGPUImage.b();
        mCurrentCameraId = cameraId;
        try {
            setUpCamera(mCurrentCameraId);
        }catch(Exception e) {
            throw new VideoRecordException(e.getMessage());
        }
    }

    /**instantiate a <code>MediaRecorder</code> object and start recording using MediaRecorder interface.
     * <p/>
     *
     *<p/>
     */
    @Override
    public void startRecord() throws VideoRecordException {
        // A second start while recording only logs a warning, with no exception.
        if (isRecording) {
            MRLog.warn(this,"record has been started!");
        } else {
            MRLog.debug(this,"start call");
            isPaused = false;
            // Throws before any state changes when the view has zero size or a previous
            // asynchronous stop has not yet released the encoder.
            prepareRecorder();
            int ret = mMediaRecorder.start();
            // A negative start result releases the encoder so the next start can build a new one.
            if (ret < 0) {
                releaseRecorder();
                throw new VideoRecordException("Mediarecord start fail");
            }

            // The timestamp is taken after start succeeds, and isRecording is set last, so
            // callbacks send no packets until the base time is valid.
            record_start_time = System.currentTimeMillis();
            isRecording = true;
        }
    }

    /**stop the recorder. When the recording is over, record the completion callback.
     *<p/>
     *<p/>
     *<p/>
     * @return true if the stop succeeded.
     */
    @Override
    public boolean stopRecord() throws VideoRecordException {
        // Uses the asynchronous, non-forced path; see the two-argument overload for how the
        // encoder is released afterwards.
        return stopRecord(false, false);
    }

    /**start to stop the recorder. When the recording is over, record the completion callback.
     *<p/>
     *<p/>
     *<p/>
     * @param bSync,is using synchronous interface.
     * @param bForce,is forced to stop.
     * @return true if the stop succeeded.
     */
    @Override
    public boolean stopRecord(boolean bSync, boolean bForce) throws VideoRecordException {
        // Returns false without stopping when not recording or when called too early. Otherwise
        // the sync path stops and releases the encoder at once and throws on a negative result,
        // while the async path leaves release to the handler events.
        boolean ret = false;

        if (!isRecording) {
            MRLog.debug(this, "record has been stopped!");
            return ret;
        }

        MRLog.debug(this, "stop call, sync:" + bSync + " force:" + bForce);

        if (mMediaRecorder != null && isRecording) {
            long t = System.currentTimeMillis();
            // With the default 200 ms, a stop 150 ms after start returns false and the recording
            // keeps running; one at 250 ms proceeds.
            if (t - record_start_time < minimum_record_time) {
                MRLog.warn(this, "presses to stop too quickly, ignore!");
                return ret;
            }

            mGPUImage.a((ce) null);//stop hw video raw data
            // Cleared before the encoder stop, so the preview and audio callbacks stop feeding
            // packets while it finishes.
            isRecording = false;

            if (bSync) {
                int stop_ret = 0;
                int iForce;
                if (bForce) {
                    iForce = 1;
                } else {
                    iForce = 0;
                }
                stop_ret = mMediaRecorder.stop2(iForce);
                releaseRecorder();
                isRecording = false;

                if(stop_ret < 0 )
                {
                    MRLog.error(this, "MediaRecorder sync stop error");
                    throw new VideoRecordException("MediaRecorder sync stop error");
                }
                else {
                    ret = true;
                }

            } else {
                // The encoder is not released here: mMediaRecorder stays set until a 3000 or 3001
                // event reaches mrListener, and until then startRecord fails with "previous record
                // is still stopping".
                int iForce;
                if (bForce) {
                    iForce = 1;
                } else {
                    iForce = 0;
                }
                int stop_ret = mMediaRecorder.stop(iForce);
                if(stop_ret >= 0 )
                {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * return the status of whether it is recording.
     *<p/>
     *<p/>
     *<p/>
     * @return true if it is recording.
     */
    @Override
    public boolean getRecordState() {
        return isRecording;
    }

    /**
     * get the parameter information of the currently acquired camera.
     * <p/>
     *
     *<p/>
     *<p/>
     * @return camera parameter information, or null if the camera is not opened.
     */
    @Override
    public Camera.Parameters getCameraParameters() {
        // Returns a fresh Parameters object each time; changes take effect only after passing it
        // back to setCameraParameters.
        if (mCameraInstance != null) {
            return mCameraInstance.getParameters();
        } else {
            return null;
        }
    }

    /**
     * set the camera parameters information.
     * <p/>
     * use {@link Camera#setParameters(android.hardware.Camera.Parameters)}
     *<p/>
     * @param parameters camera parameter information.
     * <p/>
     */
    @Override
    public void setCameraParameters(Camera.Parameters parameters) {
        // Does nothing when no camera is open and only logs a RuntimeException from the camera, so
        // callers get no sign that a setting was rejected.
        if (mCameraInstance == null) {
            MRLog.debug(this,"camera not opened!");
            return;
        }

        try {
            mCameraInstance.setParameters(parameters);
        } catch (RuntimeException e) {
            MRLog.error(this,"failed to set parameters: " + e.getMessage());
        }
    }

    /**
     * Is Camera Supported.
     * <p/>
     * @param cameraId camera id.
     * @return true if camera is supported.
     * <p/>
     */
    public static boolean isCameraSupported(int cameraId) {
        return a_2.a(cameraId);
    }

    /**
     * Get Current Camera Id.
     * <p/>
     * @return current camera id.
     * <p/>
     */
    @Override
    public int getCurCamera() {
        return mCurrentCameraId;
    }

    /**
     * Enable the function of camera torch, if enabled is true, you can open the light.
     * <p/>
     *<p/>
     *<p/>
     * @param enabled torch on or off.
     * <p/>
     */
    @Override
    public void enableTorch(boolean enabled) {
        // The flash mode is applied through setCameraParameters, so an unsupported torch mode is
        // only logged.
        if (mCameraInstance != null) {
            MRLog.debug(this,"enable: " + enabled);
            Camera.Parameters p = mCameraInstance.getParameters();
            String flashMode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            p.setFlashMode(flashMode);
            setCameraParameters(p);
        }
    }

    /**
     * enable or disable touch focus. use{@link #setCameraParameters(android.hardware.Camera.Parameters)}
     * <p/>
     *<p/>
     *<p/>
     * @param enabled enable or disable.
     * <p/>
     */
    @Override
    public void enableTouchFocus(boolean enabled) {
        // Read by touchFocus on each finger lift; it does not change the camera's focus mode.
        mTouchFocus = enabled;
    }

    /**
     * enable or disable zoom. use {@link #touchZoom(float, float)}
     *
     * <br/> *
     *
     * @param enabled enable or disable.
     *
     */
    @Override
    public void enableZoom(boolean enabled) {
        // Read by touchZoom; disabling it leaves the current zoom level as it is.
        mEnableZoom = enabled;
    }

    /**
     * Gets the width of the preview
     * <br/> *
     *
     * @return The width of the preview
     */
    @Override
    public int getPreviewWidth() {
        // This is the view's pixel width, which prepareRecorder also uses as the encoder's source
        // width, not the camera preview width.
        return mView.getWidth();
    }

    /**
     * Gets the height of the preview
     * <br/> *
     *
     * @return The height of the preview
     */
    @Override
    public int getPreviewHeight() {
        return mView.getHeight();
    }

    /**
     * Set the record output file name
     * <br/> *
     *
     * @param path File path and file name.
     */
    @Override
    public void setRecordOutputFile(String path) {
        // Read only when the next recording is prepared, so changing it during a recording does
        // not affect the current file.
        mOutputFile = path;
    }

    /**
     * Get the record output file name
     * <br/> *
     *
     * @return The output path and file name
     */
    @Override
    public String getRecordOutputFile() {
        return mOutputFile;
    }

    /**
     * set the error, statistics listener of video recorder.
     * <p/>
     *<p/>
     *<p/>
     * @param listener callbacks.
     * <p/>
     */
    @Override
    public void setOnInfoErrorListener(MediaRecordOnInfoError listener) {
        // Receives the mapped encoder codes, audio errors as 5, and 100 for every camera error.
        onInfoErrorListener = listener;
    }

    /**
     * set the touch callbacks.
     * <p/>
     *<p/>
     *<p/>
     * @param listener callbacks.
     * <p/>
     */
    @Override
    public void setOnVideoRecordTouchListener(VideoRecordOnTouch listener) {
        onVideoRecordTouchListener = listener;
    }

    /**
     * set audio raw data callbacks.
     *
     * @param listener callbacks,see detail {@link com.zalsaza.mediarecord.AudioRecordRaw.AudioRecordRawOnData}.
     */
    @Override
    public void setAudioRawDataListener(final AudioRecordRaw.AudioRecordRawOnData listener) {
        mAudioDataListener = listener;
    }

    /**
     * set the video record draw callbacks.
     * <p/>
     *<p/>
     *<p/>
     * @param listener callbacks.
     * <p/>
     */
    @Override
    public void setVideoRecordOnDrawListener(VideoRecordOnDraw listener) {
        // Also forwarded to the view, which holds the listener it actually calls.
        onVideoRecordDrawListener = listener;
        if (mView != null) {
            mView.setVideoRecordOnDraw(listener);
        }
    }

    /**
     * set the video record data callbacks.
     * <p/>
     *<p/>
     *<p/>
     * @param listener callbacks.
     * <p/>
     */
    @Override
    public void setVideoRecordOnDataListener(VideoRecordOnData listener) {
        // Called with every preview frame, whether or not a recording is running.
        onVideoRecordOnDataListener = listener;
    }

    //Invalidate video surfaceview, just need to call when filter need update.
    public void invalidate() {
        // Only needed after changing a filter, since the view otherwise redraws on new frames.
        if (mView != null) {
            mView.invalidate();
        }
    }

    /**
     * Set video recording parameters.
     * <p/>
     *<p/>
     *<p/>
     * @param bitrate video bitrate, can set by user self.
     * @param width output video width, if changed the camera is restarted.
     * @param height output video height, if changed the camera is restarted.
     * @param framerate video frame rate, clamped to 1..30.
     * <p/>
     */
    @Override
    public void setRecordVideo(int bitrate, int width, int height, int framerate) throws VideoRecordException {
        // Only a size change restarts the camera, because the preview size is picked from the
        // output size in setUpCamera; bitrate and frame rate are stored and used at the next
        // prepareRecorder.
        if (mOutputWidth != width || mOutputHeight != height) {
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

        // Examples: 60 becomes 30, 0 or -5 becomes 1, and 24 stays 24.
        if (framerate > 30) {
            mVideoFrameRate = 30;
        } else if (framerate <= 0) {
            mVideoFrameRate = 1;
        } else {
            mVideoFrameRate = framerate;
        }

    }

    /**
     * Set audio recording parameters
     * <p/>
     *<p/>
     *<p/>
     * @param enable if record audio.
     * @param bitrate audio bitrate.
     * @param channels audio channel.
     * @param samplerate audio samplerate.
     * <p/>
     */
    @Override
    public void setRecordAudio(boolean enable, int bitrate, int channels, int samplerate) {
        // Stored without checks and used at the next prepareRecorder; the capture's own channels
        // and sample rate are sent separately as the source format.
        mEnableAudio = enable;
        mAudioBitrate = bitrate;
        mAudioSampleRate = samplerate;
        mAudioChannels = channels;
    }

    /**
     * use user-defined filters, such as a brightness filter, soft filter, etc.
     * <p/>
     *<p/>
     * @param filter the filter to apply, or null for the default filter.
     * <p/>
     */
    @Override
    public void setFilter(GPUImageFilter filter) {
        // A null filter installs a plain GPUImageFilter instead of clearing the filter.
        if (filter == null) {
            mGPUImage.a(new GPUImageFilter());
        } else {
            mGPUImage.a(filter);
        }
    }

    /**
     * release the resources of record, camera, audio, etc.
     * <p/>
     *<p/>
     *<p/>
     */
    @Override
    public void releaseAll() {
        // Releases the encoder first so no more packets are written, then the camera and audio
        // capture, then stops orientation updates.
        MRLog.debug(this,"releaseAll call");
        releaseRecorder();
        releaseCamera();
        uninit_audio();
        if (mOriListener != null) {
            mOriListener.disable();
        }
        // Dropping queued encoder events stops mrListener from firing after release.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * set whether to collect the video during recording.
     *<p/>
     *<p/>
     *<p/>
     * @param enabled enable or disable.
     * <p/>
     */
    @Override
    public void enableVideoWhileRecording(boolean enabled) throws VideoRecordException {
        MRLog.debug(this,"video, enable: " + enabled);
        // Enabling opens the camera through setUpCamera and disabling releases it; the encoder and
        // audio are left as they are.
        if (enabled) {
            try {
                setUpCamera(mCurrentCameraId);
            } catch (Exception e) {
                throw new VideoRecordException("enable video fail: " + e.getMessage());
            }
        } else {
            releaseCamera();
        }
    }

    /**
     * set whether to get the audio during recording.
     * <p/>
     *<p/>
     *<p/>
     * @param enabled enable or disable.
     * <p/>
     */
    @Override
    public void enableAudioWhileRecording(boolean enabled) {
        MRLog.debug(this,"audio, enable: " + enabled);

        // Enabling restarts audio capture through init_audio, which first stops any running
        // capture; disabling stops capture without changing mEnableAudio.
        if (enabled) {
            init_audio();
            mEnableVideo = true;
        } else {
            mEnableVideo = false;
            uninit_audio();
        }
    }

    /**
     * Pauses or resumes recording of audio frames.
     * <p/>
     *<p/>
     *<p/>
     * @param paused if true, audio frames are not recorded; the camera keeps running.
     * <p/>
     */
    @Override
    public void setRecordingPaused(boolean paused) {
        MRLog.debug(this, "video record paused");

        // Only the audio callback checks this flag, so pausing affects audio packets alone.
        isPaused = paused;
    }

    /**
     * get the paused status.
     * <p/>
     *<p/>
     *<p/>
     * @return true if recording is paused.
     * <p/>
     */
    @Override
    public boolean getPausedStatus() {
        return isPaused;
    }

    @Override
    @Deprecated public boolean isUseMiddlePart() {
        // Always false; the paired setter does nothing.
        return false; //not used now
    }

    @Override
    @Deprecated public void useMiddlePart() {
        // no-op
    }

    /**
     * Opens the camera with retries, applies the focus mode if supported, sets the display
     * rotation, picks a preview size, forces NV21 and hands the camera to mGPUImage. Parameters
     * are committed to the camera before mGPUImage gets it.
     */
    private void setUpCamera(int id) throws Exception {
        mCameraInstance = getCameraInstance(id);
        // Registered on each open, so camera server deaths on the new instance also reach
        // camera_cb.
        mCameraInstance.setErrorCallback(camera_cb);

        Camera.Parameters parameters = mCameraInstance.getParameters();
        String focusMode = mFocusMode;

        if (focusMode != null && isCameraFocusModeSupported(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        MRLog.debug(this,"focus mode: " + focusMode + " set");

        // The degree from mCameraHelper drives both the display orientation and the preview size
        // choice below; the cast needs an Activity context.
        int degree = mCameraHelper.a((Activity) mContext, mCurrentCameraId);
        mCameraInstance.setDisplayOrientation(degree);

        Camera.Size optimalSize = null;
        List<Camera.Size> pSize = parameters.getSupportedPreviewSizes();

        if (mAutoPreviewSize) {
            // For 90 or 270 degrees the output size is passed height first; for example 480x640
            // output is passed as 640, 480.
            if(degree == 90 || degree==270) {
                optimalSize = a_2.a(pSize, mOutputHeight, mOutputWidth);
            }
            else {
                optimalSize = a_2.a(pSize, mOutputWidth, mOutputHeight);
            }
        } else {
            // With auto sizing off, the expected preview size is always passed height first,
            // whatever the rotation.
            optimalSize = a_2.a(pSize, mExpectedPreviewHeight, mExpectedPreviewWidth);
        }

        MRLog.debug(this,"output:" + mOutputWidth + "*" + mOutputHeight
                + " best preview size:" + optimalSize.width + "*" + optimalSize.height);
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);

        parameters.setPreviewFormat(ImageFormat.NV21);
        mCameraInstance.setParameters(parameters);
        a_2.b_2 facingInfo = new a_2.b_2();
        mCameraHelper.a(mCurrentCameraId, facingInfo);
        // True only for a front-facing camera, and passed with the rotation to mGPUImage.
        boolean flipHorizontal = (facingInfo.a == Camera.CameraInfo.CAMERA_FACING_FRONT);
        mGPUImage.a(mCameraInstance, degree, flipHorizontal, false);
    }

    /** get a camera instance.
     *<p/>
     * opens the camera through the camera helper, trying up to three times.
     *<p/>
     *<p/>
     * @return a camera instance.
     *<p/>
     */
    private Camera getCameraInstance(int id) throws Exception {
        // Tries the open three times; the first two failures are logged and the third rethrows
        // with the last error message.
        int cnt = 0;
        Camera c = null;

        while(true) {
            try {
                c = mCameraHelper.openCamera(id);
                break;
            }catch(Exception e) {
                MRLog.debug(this,"openCamera fail, cnt: " + cnt);

                cnt++;
                if (cnt > 2) {
                    //already try 3 times
                    throw new Exception("openCamera fail: " + e.getMessage());
                }
            }
        }

        // A successful call that returns null is also treated as a failure, without retrying.
        if (c == null) {
            throw new Exception("openCamera fail: return null");
        }

        return c;
    }

    /**
     * Removes the preview callback before release and clears isInitCamera so onResume will reopen;
     * does nothing when no camera is held.
     */
    private void releaseCamera() {
        if (mCameraInstance != null) {
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
            isInitCamera = false;
        }
    }

    private void prepareRecorder() throws VideoRecordException {
        int src_width = 0;
        int src_height = 0;

        // The source size is the view's pixel size, so the view must be laid out before a
        // recording can start.
        src_width = mView.getWidth();
        src_height = mView.getHeight();

        if (src_width == 0 || src_height == 0) {
            throw new VideoRecordException("source wxh is zero");
        }
        MRLog.debug(this, "src wxh: " + src_width + "x" + src_height);

        if (mMediaRecorder != null) {
            throw new VideoRecordException("previous record is still stopping");
        }
        // Each recording gets a new encoder tied to myHandler, so its events go through MyHandler
        // to mrListener.
        mMediaRecorder = new MediaRecord(myHandler);

        MediaNative.Parameters mp = mMediaRecorder.getParameters();
        if (mOutputFile == null) {
            mOutputFile = a_2.b(2).toString();
        }
        mp.filename = mOutputFile;
        // The encoder gets no fixed rotation; the device orientation travels separately as
        // surface_rotation.
        mp.video_rotate_angle = 0;

        mp.video_frame_rate = mVideoFrameRate;
        mp.video_bitrate = mVideoBitrate;

        mp.src_video_height = src_height;
        mp.src_video_width = src_width;
        mp.video_height = mOutputHeight;
        mp.video_width = mOutputWidth;
        mp.audio_format = 65537;
        mp.audio_bitrate = mAudioBitrate;
        mp.audio_channels = mAudioChannels;
        mp.audio_sample_rate = mAudioSampleRate;

        // The source audio format comes from the live capture; without one running these fields
        // keep the defaults that getParameters provided.
        if (mAudio != null) {
            mp.src_audio_channels = mAudio.getChannels();
            mp.src_audio_sample_rate = mAudio.getSampleRate();
        }

        mp.surface_rotation = mSurfaceRotation;

        // Keys and values go into two parallel arrays in the map's iteration order, so keys[j]
        // always pairs with values[j].
        if (mMetadataMap != null && mMetadataMap.size() > 0) {
            int len = mMetadataMap.size();
            String metadata_keys[]=new String[len];
            String metadata_values[]=new String[len];
            int j = 0;
            for(Map.Entry<String, String> entry : mMetadataMap.entrySet()){
                metadata_keys[j] = entry.getKey();
                metadata_values[j] = entry.getValue();
                MRLog.debug(this, "metadata_keys:"+metadata_keys[j]+" metadata_values:"+metadata_values[j]);
                j++;
            }
            mp.metadata_keys = metadata_keys;
            mp.metadata_values = metadata_values;
        }

        mMediaRecorder.setParameters(mp);

        // Registering the frame listener is the last step, so frames reach the encoder only after
        // its parameters are set.
        mGPUImage.a(mOnPreviewFrameListener);
    }


    /**
     * Called with each rendered frame: frames go to the encoder only while recording, and the raw
     * data listener gets every frame.
     */
    private ce mOnPreviewFrameListener = new ce() {
        @Override public void onPreviewFrame(byte[] data,int height,int width) {
            if (mMediaRecorder != null && isRecording ) {
                mVideoPacket.data = data;
                mVideoPacket.size = data.length;
                // pts is milliseconds since recording started, on the same clock the audio packets
                // use.
                mVideoPacket.pts = System.currentTimeMillis() - record_start_time;

                mMediaRecorder.record_video_data2(mVideoPacket);
            }

            if(onVideoRecordOnDataListener != null)
            {
                onVideoRecordOnDataListener.onVideoData(data);
            }
        }
    };

    /**
     * Safe to call repeatedly; the null check skips it when no encoder exists.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Stops any running capture first, so only one audio source exists at a time, then wires error
     * and data callbacks and starts capture in 1024-sample frames.
     */
    private void init_audio() {
        uninit_audio();
        mAudio = new AudioRecordRaw();
        mAudio.setAudioInfoErrorListerner(new MediaRecordOnInfoError() {
            @Override public void onInfoError(int what, String extra) {
                // Audio error codes -2, -3 and -4 are reported to the user listener as 5; other
                // codes are dropped.
                switch(what) {
                   case -4:
                   case -3:
                   case -2:
                        if(onInfoErrorListener != null)
                        {
                            onInfoErrorListener.onInfoError(5, extra);
                        }
                        break;
                    default:
                }
            }
        });
        mAudio.setAudioDataListener(new AudioRecordRaw.AudioRecordRawOnData() {
            @Override public void onAudioData(byte[] data, int size) {
                // The raw listener gets every buffer, even when not recording or paused.
                if (mAudioDataListener != null) {
                    mAudioDataListener.onAudioData(data, size);
                }

                // A local copy keeps the encoder reference stable for this callback even if
                // releaseRecorder clears the field meanwhile.
                MediaRecord recorder = mMediaRecorder;
                // Audio is written only when an encoder exists, audio is enabled, recording is on
                // and not paused.
                if (recorder != null && mEnableAudio && isRecording && !isPaused) {
                    mAudioPacket.data = data;
                    mAudioPacket.size = size;
                    mAudioPacket.pts = System.currentTimeMillis() - record_start_time;
                    int ret = recorder.record_audio_data(mAudioPacket);
                    if (ret < 0) {
                        MRLog.error(this, "record_audio_data fail");
                    }
                }
            }
        });

        mAudio.setFrameSamples(1024);
        mAudio.start();
        MRLog.debug(this,"audio thread start");
    }

    /**
     * The reference is cleared right after interrupt, so a later init_audio always builds a new
     * capture object.
     */
    private void uninit_audio() {
        if (mAudio != null) {
            mAudio.interrupt();
            mAudio = null;
        }
    }

    /**
     * Determines whether, during a touch screen event, up, down, and then press again for a double click.
     *<p/>
     *<p/>
     *<p/>
     * @param firstDown  down touch screen event.
     * @param firstUp    up touch screen event.
     * @param secondDown the next down event.
     * <p/>
     * @return true if considered a double tap.
     * <p/>
     */
    private boolean isConsideredDoubleTap(final MotionEvent firstDown, final MotionEvent firstUp,
            final MotionEvent secondDown) {
        boolean ret = false;

        // Needs the second touch within 200 ms of the lift and under 100 px from it; for example
        // offsets of 60 and 70 give 8500, a double tap, while 80 and 70 give 11300, which is not.
        if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
            int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
            int deltaY = (int) firstUp.getY() - (int) secondDown.getY();

            ret = deltaX * deltaX + deltaY * deltaY < 10000;
        }

        return ret;
    }

    /**
     * Builds the map from the camera's focus-area space, where both axes run -1000..1000 with the
     * centre at 0, to view pixels. The steps are mirror for the front camera, rotate by the display
     * orientation, scale 2000 units to the view size, then move the origin to the view centre.
     * Example: on a 720x1280 view the camera point (0,0) maps to (360,640), and (1000,1000) maps
     * to (720,1280) before rotation.
     */
    private void calculateCameraToPreviewMatrix() {
        camera_to_preview_matrix.reset();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, info);
        boolean is_mirror = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        camera_to_preview_matrix.setScale(is_mirror ? -1 : 1, 1);

        camera_to_preview_matrix.postRotate(mCameraHelper.a((Activity) mContext, mCurrentCameraId));
        camera_to_preview_matrix.postScale(mView.getWidth() / 2000f, mView.getHeight() / 2000f);
        camera_to_preview_matrix.postTranslate(mView.getWidth() / 2f, mView.getHeight() / 2f);
    }

    /**
     * Inverts the freshly rebuilt forward matrix; if inversion fails the old inverse is kept and
     * only an error is logged.
     */
    private void calculatePreviewToCameraMatrix() {
        calculateCameraToPreviewMatrix();
        if (! camera_to_preview_matrix.invert(preview_to_camera_matrix)) {
            MRLog.error(this,"calculatePreviewToCameraMatrix failed to invert matrix!?");
        }
    }

    /**
     * Maps a view point into camera area space and builds one focus square around it of weight
     * 1000, kept inside -1000..1000 while holding its 100-unit size.
     */
    @TargetApi(14) private ArrayList<Camera.Area> getAreas(float x, float y) {
        float[] coords = new float[] { x, y };

        calculatePreviewToCameraMatrix();
        preview_to_camera_matrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];

        MRLog.debug(this,"screen x, y: " + x + ", " + y);
        MRLog.debug(this,"focus x, y: " + focus_x + ", " + focus_y);

        Rect rect = new Rect();
        rect.left = (int) focus_x - focus_size;
        rect.right = (int) focus_x + focus_size;
        rect.top = (int) focus_y - focus_size;
        rect.bottom = (int) focus_y + focus_size;

        // The square is shifted, not shrunk: a centre of x 980 gives right 1030, so right becomes
        // 1000 and left 900; the vertical axis is handled the same way.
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
     * On each finger lift it cancels running autofocus, sets focus and metering areas at the tap,
     * notifies the touch listener, runs autofocus, and restores the focus mode if it was
     * temporarily switched.
     */
    @TargetApi(14) private void touchFocus(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Skips when no camera is open or touch focus is off; focus areas need API 14, so older
        // versions return as well.
        if (mCameraInstance == null || mTouchFocus == false) {
            MRLog.debug(this,"touch focus is not ready");
            return;
        }

        //api 14 later support
        if (Build.VERSION.SDK_INT < 14) {
            MRLog.debug(this,"touch focus is not support");
            return;
        }

        Boolean recheck_auto_focus = false;
        Camera.Parameters parameters;
        String focus_mode;

        try {
            mCameraInstance.cancelAutoFocus();

            parameters = mCameraInstance.getParameters();
            focus_mode = parameters.getFocusMode();
            // Focus areas are set only when the camera supports them and the mode is continuous
            // picture, continuous video, macro or auto; otherwise only metering areas are set
            // where supported.
            if (parameters.getMaxNumFocusAreas() != 0 && focus_mode != null &&
                    (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)||
                            focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)||
                            focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO)||
                            focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO))) {
                MRLog.debug(this, "set focus area");

                ArrayList<Camera.Area> focus_areas = getAreas(x, y);
                parameters.setFocusAreas(focus_areas);

                // also set metering areas
                if (parameters.getMaxNumMeteringAreas() == 0) {
                    MRLog.warn(this,"metering areas not supported");
                } else {
                    MRLog.debug(this,"set metering area");
                    parameters.setMeteringAreas(focus_areas);
                }

                // on these models, switch to macro for the touch focus and restore afterwards
                if(focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) &&
                        (Build.MODEL.contains("MI 4W")||
                                Build.MODEL.contains("SCH-I959")||
                                Build.MODEL.contains("SM-G9006V")||
                                Build.MODEL.contains("GT-I9300")||
                                Build.MODEL.contains("Nexus 5"))) {
                    // The original mode is kept in focus_mode, and recheck_auto_focus makes the
                    // end of this method restore it.
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                    recheck_auto_focus = true;
                }

                setCameraParameters(parameters);
            } else if (parameters.getMaxNumMeteringAreas() != 0) {
                MRLog.debug(this,"set metering area");
                ArrayList<Camera.Area> metering_areas = getAreas(x, y);
                parameters.setMeteringAreas(metering_areas);

                setCameraParameters(parameters);
            }

        } catch (RuntimeException e) {
            MRLog.error(this,"failed to focus");
            return;
        }

        // The listener gets event 144 with the tap position once parameters were applied, even
        // when neither area branch ran; a RuntimeException above returns before this.
        if (onVideoRecordTouchListener != null) {
            onVideoRecordTouchListener.onMyTouch(144, (int) x,
                    (int) y, 0);
        }

        // Runs autofocus only in auto or macro mode, so in continuous modes the new areas act
        // without an explicit focus pass.
        tryAutoFocus();

        // Restores the saved mode right after starting the macro focus, cancelling that autofocus
        // first.
        if (recheck_auto_focus) {
            mCameraInstance.cancelAutoFocus();
            parameters.setFocusMode(focus_mode);
            setCameraParameters(parameters);
        }
    }

    /**
     * Toggles between maximum zoom and no zoom on each double tap and reports the new state to the
     * touch listener.
     */
    private void touchZoom(float x, float y) {
        if (mCameraInstance == null || mEnableZoom == false) {
            MRLog.debug(this,"zoom is not ready");
            return;
        }

        try {
            Camera.Parameters parameters = mCameraInstance.getParameters();
            if (parameters.isZoomSupported()) {
                MRLog.debug(this,"set zoom");

                if (mZoomStatus == false) {
                    parameters.setZoom(parameters.getMaxZoom());
                } else {
                    parameters.setZoom(0);
                }

                setCameraParameters(parameters);
            }

        } catch (RuntimeException e) {
            MRLog.error(this,"failed to set zoom");
            return;
        }

        // Flips whenever no exception occurred, including when the camera lacks zoom support.
        mZoomStatus = !mZoomStatus;

        // Event 145 carries the tap position and 160 after zooming in or 161 after zooming out.
        if (onVideoRecordTouchListener != null) {
            onVideoRecordTouchListener.onMyTouch(145, (int) x,
                    (int) y, mZoomStatus ? 160
                            : 161);
        }
    }

    /**
     * Starts a camera autofocus pass only in auto or macro mode and reports the result to the
     * touch listener as event 137 with 1 for success or 0 for failure.
     */
    private void tryAutoFocus() {
        String focus_mode = mCameraInstance.getParameters().getFocusMode();
        MRLog.debug(this,"focus mode: " + focus_mode);
        if (focus_mode != null &&
                (focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode.equals(
                        Camera.Parameters.FOCUS_MODE_MACRO))) {
            Camera.AutoFocusCallback cb = new Camera.AutoFocusCallback() {
                @Override public void onAutoFocus(boolean success, Camera camera) {
                    MRLog.debug(this, "autofocus complete: " + success);
                    if (onVideoRecordTouchListener != null) {
                        onVideoRecordTouchListener.onMyTouch(
                                137, 0, 0, (success ? 1 : 0));
                    }
                }
            };

            try {
                mCameraInstance.autoFocus(cb);
                MRLog.debug(this,"autofocus started");
            } catch (RuntimeException e) {
                // A refused autoFocus call is reported as a failed focus, so the listener still
                // gets a 137 event.
                cb.onAutoFocus(false, mCameraInstance);
                MRLog.error(this,"runtime exception from autoFocus");
            }
        }
    }

    /**
     * On a camera server death it drops the dead camera and reopens the current id; any camera
     * error, recovered or not, is then reported as 100.
     */
    private Camera.ErrorCallback camera_cb = new Camera.ErrorCallback() {
        @Override public void onError(int error, Camera camera) {
            MRLog.error(this, "error: " + error);
            if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
                releaseCamera();
                try {
                    setUpCamera(mCurrentCameraId);
                } catch (Exception e) {
                    MRLog.error(this, "camera restart fail");
                }
                MRLog.debug(this, "camera restart");
            }

            if(onInfoErrorListener != null)
            {
                onInfoErrorListener.onInfoError(100, null);
            }
        }
    };

    /**
     * Release runs before the user callback for codes 2 and 3, so by then a new startRecord can
     * build a fresh encoder; every code is then forwarded unchanged.
     */
    private MediaRecordOnInfoError mrListener = new MediaRecordOnInfoError() {
        @Override
        public void onInfoError(int what, String extra) {
            switch (what) {
                case 2:
                    releaseRecorder();
                    MRLog.debug(this, "MR_MSG_STOPPED send");
                    break;
                case 3:
                    releaseRecorder();
                    MRLog.debug(this, "MR_MSG_STOP_ERROR send");
                    break;
                default:

            }

            if (onInfoErrorListener != null) {
                onInfoErrorListener.onInfoError(what, extra);
            }

        }


    };

    @Override
    public int getVideoRecordVersion() {
        // Always returns 2 for this recorder.
        return 2;
    }

    @Override
    public void setMinRecordTime(long milliseconds) {
        // Not validated; 0 or a negative value lets every stop call proceed.
        minimum_record_time = milliseconds;
    }

    @Override public long getMinRecordTime() {
        return minimum_record_time;
    }

    @Override public double GetOutputVideoAspectRatio() {
        // Width over height of the encoder output; the defaults give 480 / 640 = 0.75.
        return (double) mOutputWidth / mOutputHeight;
    }

    /**
     * Turns automatic preview sizing off for the rest of this object's life, then restarts the
     * camera so the requested size is chosen at once.
     */
    @Override public void setPreviewSize(int width, int height) throws VideoRecordException {
        mAutoPreviewSize = false;
        mExpectedPreviewWidth = width;
        mExpectedPreviewHeight = height;

        releaseCamera();
        mGPUImage.b();
        try {
            setUpCamera(mCurrentCameraId);
        } catch (Exception e) {
            throw new VideoRecordException(e.getMessage());
        }
    }

    /**
     * Unsupported modes, or no open camera, leave everything unchanged; otherwise the mode is
     * stored for later setups, autofocus is cancelled and the mode is applied at once.
     */
    @Override public void changeFocusMode(String newFocusMode) {
        if (isCameraFocusModeSupported(newFocusMode)) {
            mFocusMode = newFocusMode;

            Camera.Parameters parameters = mCameraInstance.getParameters();
            mCameraInstance.cancelAutoFocus();
            parameters.setFocusMode(mFocusMode);
            setCameraParameters(parameters);
        }
    }
}
