/*
 * Joins a camera preview, a GPU filter pipeline, audio capture and an encoder-backed recorder into
 * one recording session on a GL surface view. init builds the GPU renderer, audio capture and
 * MediaRecord, reads size and focus options from the Bundle, and wires the orientation and gesture
 * listeners. initCamera or onResume then opens the camera through setUpCamera, which picks a
 * preview size and hands the camera to GPUImage. After startRecord, rendered frames arrive through
 * mOnDrawFrameListener and PCM buffers through mPcmListener, and both are forwarded to MediaRecord
 * only while it reports recording. Recorder events come back on myHandler and go through
 * mrListener to the caller's error listener, while taps drive focus, metering and zoom.
 */
package com.zalsaza.mediarecord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;

import com.zalsaza.api.videorecord.IVideoRecordListener;
import com.zalsaza.api.videorecord.VideoGLSurfaceView;
import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.camera.utils.CameraHelper;
import com.zalsaza.camera.utils.CameraInfo;
import com.zalsaza.camera.utils.CameraWrapper;
import com.zalsaza.gpuimage.GPUImage;
import com.zalsaza.gpuimage.GPUImageFilter;
import com.zalsaza.gpuimage.OnDrawFrameListener;
import com.zalsaza.mediacodec.MeidacodecConfig;
import com.zalsaza.mediarecord.audio.AudioCapture;
import com.zalsaza.mediarecord.audio.IPcmFrameListener;
import com.zalsaza.statistics.DebugConfig;
import com.zalsaza.statistics.HiidoStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GPUImageVideoRecord {
    private CameraWrapper mCameraWrapper;
    /**
     * Degrees returned by getCameraDisplayOrientation in setUpCamera. Both the preview-size choice
     * and the tap-to-focus matrix use it, so it only holds a real value once a camera has been set
     * up.
     */
    private int mDisplayOrientation;
    private String TAG = GPUImageVideoRecord.class.getSimpleName();
    private Context mContext = null;
    private VideoGLSurfaceView mGLSView = null;
    private GPUImage mGPUImage = null;

    /**
     * Stays -1 until setCameraID is called. It is passed unchanged to CameraWrapper and
     * Camera.getCameraInfo, and prepareRecorder gives id 1 a -90 rotation instead of 90.
     */
    private int mCurrentCameraId = -1;
    /**
     * init overwrites this from the "focus_mode" int. setUpCamera applies it only when the wrapper
     * reports the mode as supported.
     */
    private String mFocusMode = "continuous-video"; //camera focus mode
    /**
     * Maps camera-driver focus coordinates to view pixels. The inverse below is rebuilt from it on
     * every tap, so neither matrix keeps meaning between taps.
     */
    private Matrix camera_to_preview_matrix = new Matrix();
    private Matrix preview_to_camera_matrix = new Matrix();
    /**
     * Half the side of the focus square in driver units, so each focus area is 100 units wide out
     * of the 2000-unit driver range.
     */
    private int focus_size = 50;
    private boolean mTouchFocus = true;
    private boolean mEnableZoom = false;
    /**
     * Flipped by touchZoom after each double tap that throws no exception. While false, the next
     * double tap goes to the maximum zoom.
     */
    private boolean mZoomStatus = false; //false is normal, true is max zoom

    private VideoRecordOnTouch onVideoRecordTouchListener = null;
    private MediaRecord mMediaRecord = null;

    /**
     * Last device rotation snapped to 0, 90, 180 or 270 by the orientation listener. GPUImage
     * receives it as the rotation for still pictures.
     */
    private int mSurfaceRotation = 0;
    /**
     * Output size of the recording, 480x640 unless the params override it. It is copied into every
     * VideoPacket and is the basis of GetOutputVideoAspectRatio.
     */
    private int mVideoWidth = 480;
    private int mVideoHeight = 640;
    /**
     * Time window in milliseconds used by isConsideredDoubleTap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 400;

    /**
     * Target preview size used only when mAutoPreviewSize is false. setPreviewSize sets it and
     * switches that flag off.
     */
    private int mExpectedPreviewWidth = 1080;
    private int mExpectedPreviewHeight = 1440;
    /**
     * When true, setUpCamera sizes the preview from the output video size rather than from the
     * expected preview size.
     */
    private boolean mAutoPreviewSize = true;
    private boolean mUseMaxPreviewSize = false;
    private boolean mMaxRatioPreviewSize = false;

    /**
     * Held here because the picture callback mPicture runs asynchronously after autofocus and
     * needs the path and listener given to _takePictures.
     */
    private String mTakePicturesPath = null;
    private OnRecordDataListener mOnRecordDataListener = null;

    private OrientationEventListener mOrientationEventListener = null;

    /**
     * When true, setUpCamera raises exposure compensation to about a quarter of the maximum.
     */
    private boolean mExposureCompensation = false;

    /**
     * Gates whether a tap also sets metering areas, not only focus areas.
     */
    private boolean mMetering = true;

    private GestureDetector mGestureDetector = null;
    /**
     * The caller's Bundle, kept by reference. prepareRecorder writes the source size, rotation and
     * audio flag into this same object before passing it to MediaRecord.init.
     */
    private Bundle mParams = null;

    private VideoRecordErrorListener onInfoErrorListener = null;

    /**
     * Shared with GPUImage. The orientation listener updates its orientation, and setUpCamera
     * fills in the facing and the parameters.
     */
    private CameraInfo mCameraInfo = new CameraInfo();
    private AudioCapture mAudioCapture = null;

    /**
     * Field initializers run before the constructor calls init, so init sees true here and always
     * creates an AudioCapture. A later setEnableAudioRecord(false) affects only prepareRecorder
     * and stopRecord.
     */
    boolean mEnableAudioRecord = true;

    /**
     * Internal sink for recorder events translated by MyHandler. Code 5 tears down the recorder,
     * code 4 is only logged, and every code is then forwarded to the caller's listener when one is
     * set.
     */
    private VideoRecordErrorListener mrListener = new VideoRecordErrorListener() {
        @Override
        public void onVideoRecordError(int what, String extra) {
            switch (what) {
                case 4:
                    Log.d(TAG, "#####recorder stopped#######");
                    break;
                case 5:
                    // After this call mMediaRecord and mAudioCapture are null. reInitMediaRecord
                    // is what builds a new recorder.
                    releaseRecorder();
                    Log.e(TAG, "recorder error occurred");
                    break;
                default:
                    break;
            }

            if (onInfoErrorListener != null) {
                onInfoErrorListener.onVideoRecordError(what, extra);
            }
        }

    };

    /**
     * Runs when the camera reports an error. A dead camera service is answered by releasing and
     * reopening the same camera id, and every error is reported to the caller's listener as code
     * 100.
     */
    private Camera.ErrorCallback camera_cb = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera c) {
            Log.e(TAG, "error: " + error);
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                // The dead wrapper is released and GPUImage's image cleared first, so that
                // setUpCamera starts from an empty state.
                releaseCamera();
                try {
                    setUpCamera(mCurrentCameraId);
                } catch (Exception e) {
                    Log.e(TAG, "camera restart fail");
                }
                Log.d(TAG, "camera restart");
            }
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onVideoRecordError(100, null);
            }
        }
    };

    /**
     * GPUImage calls this with each rendered frame. A packet is built only while the recorder
     * reports recording, so frames drawn before start or after stop never reach the encoder.
     */
    private OnDrawFrameListener mOnDrawFrameListener = new OnDrawFrameListener() {
        @Override
        public void onDrawFrame(byte[] data, int w, int h) {
            boolean mIsRecording = false;
            if (mMediaRecord != null) {
                mIsRecording = mMediaRecord.isRecording();
            }
            if (mIsRecording) {
                VideoPacket yuvPacket = new VideoPacket();
                yuvPacket.type = SampleType.VIDEO;
                yuvPacket.data = data;
                yuvPacket.size = data.length;
                // The packet carries the configured output size, for example 480x640, while
                // viewWidth and viewHeight below carry the size of the rendered frame. The encoder
                // therefore receives both.
                yuvPacket.videoWidth = mVideoWidth;
                yuvPacket.videoHeight = mVideoHeight;
                if (DebugConfig.DEBUG_YUV_OUT) {
                    Log.d(TAG, "video package :w[" + yuvPacket.videoWidth + "] h[" + yuvPacket.videoHeight + "]");

                }
                yuvPacket.viewWidth = w;
                yuvPacket.viewHeight = h;
                // The data array is handed on as given, not copied here.
                mMediaRecord.encoderVideo(yuvPacket);
            }
        }

        @Override
        public void onNotifyEncoderStop() {
            // Passes the GPU side's end-of-stream notice straight to the recorder.
            mMediaRecord.notifyEncoderStop();
        }
    };

    /**
     * Receives PCM buffers from AudioCapture. The size argument is passed on as given rather than
     * taken from data.length.
     */
    private IPcmFrameListener mPcmListener = new IPcmFrameListener() {
        @Override
        public void onGetPcmFrame(byte[] data, int size) {
            boolean mIsRecording = false;
            if (mMediaRecord != null) {
                mIsRecording = mMediaRecord.isRecording();
            }

            // Dropping buffers here keeps audio captured before the start or after the stop out of
            // the recording.
            if (mMediaRecord == null || !mIsRecording) {
                // not recording, drop the frame
            } else {
                AudioPacket audioPacket = new AudioPacket();
                audioPacket.type = SampleType.AUDIO;
                audioPacket.data = data;
                audioPacket.size = size;
                mMediaRecord.encoderAudio(audioPacket);
            }
        }
    };

    public GPUImageVideoRecord(Context context, VideoGLSurfaceView glSurfaceView,
                               Bundle params) throws VideoRecordException {
        init(context, glSurfaceView, params);
    }

    /**
     * May be called again after construction, in which case it rebuilds GPUImage, AudioCapture and
     * MediaRecord and replaces the touch listener on the view. GPUImage is bound to the view only
     * when it has no view yet.
     */
    public void init(Context context, VideoGLSurfaceView glSurfaceView,
                     Bundle params) throws VideoRecordException {
        mParams = params;

        mContext = context;
        mGLSView = glSurfaceView;

        // init gpuimage
        mGPUImage = new GPUImage(mContext);
        if (mEnableAudioRecord == true) {
            // init audio capture
            mAudioCapture = new AudioCapture();
        }

        //init config
        MeidacodecConfig.loadConfig(context);

        //init media
        IMediaRecordPolicy recordPolicy = MediaRecordFactory.newMediaRecordPolicy();
        // myHandler is a field initialized before the constructor body runs, so it is already set
        // here. Events from the policy reach MyHandler.handleMessage and then mrListener.
        recordPolicy.setHandler(myHandler);
        mMediaRecord = new MediaRecord(recordPolicy);

        if (mGPUImage.getGLSurfaceView() == null) {
            mGPUImage.setGLSurfaceView(mGLSView);
        }

        // Each key falls back to the current field value. For example, a Bundle holding only
        // "video_width"=720 gives an output size of 720x640.
        if (params != null) {
            // check if some parameters are set
            mVideoHeight = params.getInt("video_height", mVideoHeight);
            mVideoWidth = params.getInt("video_width", mVideoWidth);

            mExpectedPreviewWidth = params.getInt("video_preview_width", mExpectedPreviewWidth);
            mExpectedPreviewHeight = params.getInt("video_preview_height", mExpectedPreviewHeight);

            mUseMaxPreviewSize = params.getBoolean("use_max_preview_size", mUseMaxPreviewSize);

            // A missing key counts as 1, which selects continuous-video focus. Any other number
            // selects auto focus.
            int nFocusMode = params.getInt("focus_mode", 1);
            mFocusMode = (nFocusMode == 1) ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    : Camera.Parameters.FOCUS_MODE_AUTO;

            mAutoPreviewSize = params.getBoolean("auto_preview_size", mAutoPreviewSize);
            mMaxRatioPreviewSize = params.getBoolean("use_max_ratio_preview_size", mMaxRatioPreviewSize);


            mExposureCompensation = params.getBoolean("exposure_compensation", mExposureCompensation);
        }

        // set orientation
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation >= 0 && orientation < 45) {
                    mSurfaceRotation = 0;
                } else if (orientation >= 45 && orientation < 135) {
                    mSurfaceRotation = 90;
                } else if (orientation >= 135 && orientation < 225) {
                    mSurfaceRotation = 180;
                } else if (orientation >= 225 && orientation < 315) {
                    mSurfaceRotation = 270;
                } else if (orientation >= 315) {
                    mSurfaceRotation = 0;
                }
                mCameraInfo.orientation = mSurfaceRotation;
            }
        };

        // touch
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        // A double tap zooms when zoom is enabled and then reports code 162 to the touch listener
        // with a last argument of 1. A confirmed single tap focuses.
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d(TAG, "GestureDetector---onDoubleTap");

                if (mEnableZoom) {
                    touchZoom(e.getX(), e.getY());
                }

                if (onVideoRecordTouchListener != null) {
                    onVideoRecordTouchListener.onMyTouch(162, (int) e.getX(), (int) e.getY(), 1);
                }

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG, "GestureDetector--onSingleTapConfirmed");
                // Focus is changed only when a recorder exists and is not recording, so taps
                // during a recording leave the focus parameters alone.
                if (null != mMediaRecord && (!mMediaRecord.isRecording())) {
                    touchFocus(e);
                }
                return false;
            }
        });

        // Every raw event goes to the detector first, so tap detection sees the whole sequence.
        // The raw action is then forwarded to the touch listener with a last argument of 0.
        View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                if (onVideoRecordTouchListener != null) {
                    Log.d(TAG, "event:" + event.getAction());
                    onVideoRecordTouchListener.onMyTouch(event.getAction(), (int) event.getX(), (int) event.getY(), 0);
                }
                // Returning true consumes the event, so the view keeps delivering the rest of the
                // gesture that the detector needs.
                return true;
            }
        };
        mGLSView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Builds a fresh MediaRecord the same way init does, for use after releaseRecorder has set
     * mMediaRecord to null. Listeners set on the earlier instance through setOnInfoErrorListener
     * are not copied to the new one.
     */
    public void reInitMediaRecord() {
        //init media
        IMediaRecordPolicy recordPolicy = MediaRecordFactory.newMediaRecordPolicy();
        recordPolicy.setHandler(myHandler);
        mMediaRecord = new MediaRecord(recordPolicy);
    }

    public void setEnableAudioRecord(boolean enable_audio) {
        mEnableAudioRecord = enable_audio;
    }

    public void initCamera() throws VideoRecordException {
        // The camera is opened only when no initialized wrapper exists, so repeated calls to
        // onResume do not reopen it. Failures are rethrown as VideoRecordException carrying the
        // message.
        if (mCameraWrapper == null || !mCameraWrapper.isCameraInited()) {
            try {
                setUpCamera(mCurrentCameraId);
            } catch (Exception e) {
                e.printStackTrace();
                throw new VideoRecordException(e.getMessage());
            }
        }
    }

    public void setCameraID(int id) {
        mCurrentCameraId = id;
    }

    /**
     * Reports success immediately if already recording. Otherwise it prepares audio and the
     * recorder, which throws while the view still has zero size, gives the recorder to GPUImage so
     * frames flow, and starts it. If the start fails, the recorder is torn down and onStart(false)
     * is reported.
     */
    public void startRecord(IVideoRecordListener r) throws VideoRecordException {
        if (null != mMediaRecord && mMediaRecord.isRecording()) {
            if (r != null) {
                r.onStart(true);
            }
            return;
        }

        prepareRecorder();

        mGPUImage.setMediaRecord(mMediaRecord);

        if (!mMediaRecord.startRecord()) {
            releaseRecorder();
            if (r != null) {
                r.onStart(false);
            }
        } else {
            if (r != null) {
                r.onStart(true);
            }
        }
    }

    public void stopRecord(IVideoRecordListener callback) {
        // The recorder is detached from GPUImage in every case, before the recording check, so no
        // further frames are pushed after a stop request.
        mGPUImage.setMediaRecord(null);
        if (mMediaRecord == null || !mMediaRecord.isRecording()) {
            if (callback != null) {
                callback.onStop(true);
            }
            return;
        }

        if (mMediaRecord.isRecording()) {
            if (mEnableAudioRecord == true) {
                // Audio capture is stopped before the recorder, so mPcmListener receives no
                // buffers once the recorder's stop has begun. The callback is handed to
                // MediaRecord, which completes the stop.
                mAudioCapture.stopAudioCapture();
            }
            
            mMediaRecord.stopRecord(callback);
        }
    }

    public int getCurCamera() {
        return mCurrentCameraId;
    }

    public void enableTouchFocus(boolean enable) {
        mTouchFocus = enable;
    }

    public void enableZoom(boolean enable) {
        mEnableZoom = enable;
    }

    /**
     * View size in pixels. It is 0 until the view has been laid out.
     */
    public int getPreviewWidth() {
        return mGLSView.getWidth();
    }

    public int getPreviewHeight() {
        return mGLSView.getHeight();
    }

    public void setRecordOutputFile(String filename) {
        try {
            mMediaRecord.setRecordOutputFile(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRecordOutputFile() {
        return mMediaRecord.getRecordOutputFile();
    }

    public void setOnInfoErrorListener(VideoRecordErrorListener r) {
        onInfoErrorListener = r;

        // The listener is also set on the current recorder directly. A recorder created later gets
        // events only through mrListener.
        if (mMediaRecord != null) {
            mMediaRecord.setOnInfoErrorListener(r);
        }
    }

    public void setOnVideoRecordTouchListener(VideoRecordOnTouch touch) {
        onVideoRecordTouchListener = touch;
    }

    public void setVideoRecordOnDrawListener(VideoRecordOnDraw draw) {
        if (mGLSView != null) {
            mGLSView.setVideoRecordOnDraw(draw);
        }
    }

    public void invalidate() {
        if (mGLSView != null) {
            mGLSView.invalidate();
        }
    }

    public void setFilter(GPUImageFilter filter) {
        // A null filter is replaced with a plain GPUImageFilter, so GPUImage is never left without
        // one.
        if (filter == null) {
            mGPUImage.setFilter(new GPUImageFilter());
        } else {
            mGPUImage.setFilter(filter);
        }
    }

    /**
     * Tears down the recorder first, then the camera. Pending handler messages are then dropped so
     * that no queued event reaches mrListener after teardown.
     */
    public void release() {
        Log.d(TAG, "release call");
        releaseRecorder();
        releaseCamera();
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * If the camera cannot be opened, this reports code 3 to the listener and returns without
     * throwing, and the previous wrapper reference is kept. Otherwise it configures focus,
     * orientation, stabilization, preview size, format and exposure, and applies them together
     * before passing the camera to GPUImage.
     */
    private void setUpCamera(int cameraIndex) throws Exception {
        try {
            mCameraWrapper = new CameraWrapper(cameraIndex);
        } catch (Exception e) {
            onInfoErrorListener.onVideoRecordError(3, e.getMessage());
            return;
        }

        mCameraWrapper.setErrorCallback(camera_cb);

        Camera.Parameters parameters = mCameraWrapper.getParameters();

        String focus_mode = mFocusMode;
        if (focus_mode != null && mCameraWrapper.isCameraFocusModeSupported(focus_mode)) {
            parameters.setFocusMode(focus_mode);
        }

        // The cast requires mContext to be an Activity.
        mDisplayOrientation = mCameraWrapper.getCameraDisplayOrientation((Activity)mContext);
        mCameraWrapper.setDisplayOrientation(mDisplayOrientation);

        // Video stabilization calls exist only from API 15, hence the version check before they
        // are queried.
        if ((Build.VERSION.SDK_INT >= 15) && parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;
        // Every branch passes the longer side first and the shorter second. For example, the
        // default 480x640 asks getOptimalPreviewSize for 640 by 480.
        if (mAutoPreviewSize) {
            if (mDisplayOrientation != 90 && mDisplayOrientation != 270) {
                optimalSize = CameraHelper.getOptimalPreviewSize(sizes,
                        Math.max(mVideoWidth, mVideoHeight), Math.min(mVideoWidth, mVideoHeight));
            } else {
                optimalSize = CameraHelper.getOptimalPreviewSize(sizes,
                        Math.max(mVideoWidth, mVideoHeight), Math.min(mVideoWidth, mVideoHeight));
            }

        } else {
            if (mDisplayOrientation != 90 && mDisplayOrientation != 270) {
                optimalSize = CameraHelper.getOptimalPreviewSize(sizes,
                        Math.max(mExpectedPreviewWidth, mExpectedPreviewHeight),
                        Math.min(mExpectedPreviewWidth, mExpectedPreviewHeight));
            } else {
                optimalSize = CameraHelper.getOptimalPreviewSize(sizes,
                        Math.max(mExpectedPreviewWidth, mExpectedPreviewHeight),
                        Math.min(mExpectedPreviewWidth, mExpectedPreviewHeight));
            }

        }

        // The supported frame rates and fps ranges are only logged here and do not change any
        // parameter.
        List<Integer> frameRate_range = parameters.getSupportedPreviewFrameRates();
        if (null != frameRate_range) {
            String outframe = "";
            for (int i = 0; i < frameRate_range.size(); i++) {
                outframe += frameRate_range.get(i) + ",";
            }

            Log.d(TAG, "output:frameRate_range:" + outframe);
        }

        List<int[]> fpslist = parameters.getSupportedPreviewFpsRange();
        if(null != fpslist)
        {
            String outfpsstring = "";
            for(int i = 0; i < fpslist.size(); i++)
            {
                int[] list = fpslist.get(i);
                if(null != list)
                {
                    for(int j = 0; j < list.length;j++)
                    {
                        outfpsstring += list[j] + ",";
                    }
                }
            }

            Log.d(TAG, "getSupportedPreviewFpsRange: output:fpslist:" + outfpsstring);
        }

        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        // NV21 is set explicitly, so GPUImage receives preview frames in that layout.
        parameters.setPreviewFormat(ImageFormat.NV21);

        if (mExposureCompensation) {
            int minExpos = parameters.getMinExposureCompensation();
            int maxExpos = parameters.getMaxExposureCompensation();
            Log.d(TAG, "minExpos:" + minExpos + " maxExpos:" + maxExpos);
            // Works through the maximum: 12 gives 12/4=3, while 2 gives 2/4=0, which becomes 1. A
            // maximum of 0 or 1, or a minimum of 0, leaves the exposure unchanged.
            if (minExpos != 0 && maxExpos != 0 && maxExpos != 1) {
                parameters.setExposureCompensation(maxExpos / 4 == 0 ? 1 : maxExpos / 4);
            }
        }

        // All parameter edits above take effect only through this single call.
        mCameraWrapper.getCamera().setParameters(parameters);

        // Records the chosen preview size as a "WxH" string together with the camera index.
        HiidoStatistics.savePreviewCameraParams(cameraIndex, optimalSize.width + "*" + optimalSize.height);

        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }

        CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
        mCameraWrapper.getCameraInfo(cameraInfo);
        boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // cameraID receives the facing constant, front or back, not the camera index.
        mCameraInfo.cameraID = cameraInfo.facing;
        mCameraInfo.params = mCameraWrapper.getParameters();
        mGPUImage.setCameraInfo(mCameraInfo);

        // For a front camera on a landscape screen, the mirror flag passed is false and the
        // landscape flag true. Every other case mirrors only for the front camera and passes
        // false. So a front camera in portrait gives (true, false), and a back camera in landscape
        // gives (false, false).
        if (isLandscapeScreen() && flipHorizontal) {
            mGPUImage.setUpCamera(mCameraWrapper.getCamera(), mDisplayOrientation, !flipHorizontal, isLandscapeScreen());
        }else {
            mGPUImage.setUpCamera(mCameraWrapper.getCamera(), mDisplayOrientation, flipHorizontal, false);
        }
    }

    public void onPause() {
        // Stops any recording without a callback, pauses GL rendering, then releases the camera.
        // onResume undoes this in reverse order.
        stopRecord(null);
        mGLSView.onPause();

        releaseCamera();
    }

    public void onResume() throws VideoRecordException {
        initCamera();
        mGLSView.onResume();
    }

    public void releaseCamera() {
        if (mCameraWrapper != null) {
            mCameraWrapper.release();
            mCameraWrapper = null;
        }
        // GPUImage's current image is also cleared, so no frame from the released camera remains.
        mGPUImage.deleteImage();
    }

    private void prepareRecorder() throws VideoRecordException {
        // Takes the source size from the laid-out view. A zero width or height means layout has
        // not happened yet, so the recording cannot start.
        int videoWidth = mGLSView.getWidth();
        int videoHeight = mGLSView.getHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            throw new VideoRecordException("source wxh is zero");
        }

        int video_rotate_angle = 90;
        if (getCurCamera() == 1) {
            video_rotate_angle = -90;
        }

        // Writes the values into the caller's Bundle under the keys MediaRecord.init receives.
        mParams.putInt("src_video_width", videoWidth);
        mParams.putInt("src_src_height", videoHeight);
        mParams.putInt("video_rotate_angle", video_rotate_angle);
        mParams.putBoolean(VideoRecordConstants.PARAMS_KEY_ENABLE_AUDIO_RECORD, mEnableAudioRecord);

        try {
            if (mEnableAudioRecord == true) {
                // releaseRecorder sets mAudioCapture to null, so a second recording needs a new
                // instance here.
                if (mAudioCapture == null) {
                    mAudioCapture = new AudioCapture();
                }
                mAudioCapture.createAudioCatpure(mPcmListener);
            }
            mMediaRecord.init(mParams);

        } catch (Exception e) {
            // Failures in audio setup or recorder init are only logged. startRecord still goes on
            // to call startRecord, whose return value decides success.
            e.printStackTrace();
        }

        if (mEnableAudioRecord == true) {
            mAudioCapture.startAudioCapture();
        }
        // The frame listener is installed after init, so onDrawFrame forwards frames to the
        // recorder just prepared.
        mMediaRecord.setOnDrawFrameListener(mOnDrawFrameListener);
    }

    private void releaseRecorder() {
        // Audio is released before the recorder and both fields are set to null, so a second call
        // skips them. The orientation listener stays disabled until setUpCamera enables it again.
        if (mAudioCapture != null) {
            mAudioCapture.releaseAudioCapture();
            mAudioCapture = null;
        }

        if (null != mMediaRecord) {
            mMediaRecord.release();
            mMediaRecord = null;
        }

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * This and the setters below delegate to the current recorder. They need a non-null
     * mMediaRecord, which is not the case after releaseRecorder until reInitMediaRecord runs.
     */
    public void setBitRate(int bitRate) {
        mMediaRecord.setBitRate(bitRate);
    }

    public void setFrameRate(int frameRate) {
        mMediaRecord.setFrameRate(frameRate);
    }

    public void setVideoSize(int w, int h) {
        mMediaRecord.setVideoSize(w, h);
    }

    public void setRecordProgressListener(IVideoRecordListener r) {
        mMediaRecord.setRecordProgressListener(r);
    }

    public Camera.Parameters getCameraParameters() {
        // Needs an open camera, because mCameraWrapper is null after releaseCamera.
        return mCameraWrapper.getCameraParameters();
    }

    public void setFlashMode(String mode) {
        if (mCameraWrapper != null) {
            mCameraWrapper.setFlashMode(mode);
        }
    }

    /**
     * Translates recorder messages into error codes for mrListener. 3000 becomes 5 with the return
     * code, 3001 becomes 4, 3002 becomes 8 with the statistics text, and any other type is
     * ignored. The weak reference lets a queued message run without keeping this recorder alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GPUImageVideoRecord> mr;

        public MyHandler(GPUImageVideoRecord mediarecorder) {
            mr = new WeakReference<GPUImageVideoRecord>(mediarecorder);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle d = msg.getData();
            int event_type = d.getInt("event_type");

            GPUImageVideoRecord mrn = mr.get();
            if (mrn == null) {
                return;
            }

            switch (event_type) {
                case 3000: {
                    int ret = d.getInt("ret_code");
                    // For example, ret_code -3 produces the extra text "ret: -3", and code 5 then
                    // releases the recorder inside mrListener.
                    mrn.mrListener.onVideoRecordError(5, "ret: " + ret);
                }
                break;
                case 3001:
                    mrn.mrListener.onVideoRecordError(4, "");
                    break;
                case 3002: {
                    String content = d.getString("statistics_content");
                    mrn.mrListener.onVideoRecordError(8, content);
                }
                break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * A second tap counts only if it comes within 400 ms of the first release and less than 100 px
     * away, since squared distance is compared with 10000. For example, offsets of 30 and 40 give
     * 900+1600=2500, which counts.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                          MotionEvent secondDown) {
        if ((secondDown.getEventTime() - firstUp.getEventTime()) > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int delta_x = (int) firstUp.getX() - (int) secondDown.getX();
        int delta_y = (int) firstUp.getY() - (int) secondDown.getY();
        return delta_x * delta_x + delta_y * delta_y < 10000;
    }

    /**
     * Builds the driver-to-view transform: mirror front cameras, rotate by the display
     * orientation, scale the 2000-unit range to the view, then move the origin to the view center.
     * For a back camera at 0 degrees on a 1080x1440 view, driver (0,0) maps to (540,720) and
     * (1000,1000) maps to (1080,1440).
     */
    private void calculateCameraToPreviewMatrix() {
        camera_to_preview_matrix.reset();
        boolean mirror = false;
        Camera.CameraInfo camera_info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, camera_info);
        if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mirror = true;
        }
        camera_to_preview_matrix.setScale(mirror ? -1 : 1, 1);
        camera_to_preview_matrix.postRotate(mDisplayOrientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // UI coordinates range from (0, 0) to (width, height).
        camera_to_preview_matrix.postScale(mGLSView.getWidth() / 2000f, mGLSView.getHeight() / 2000f);
        camera_to_preview_matrix.postTranslate(mGLSView.getWidth() / 2f,
                mGLSView.getHeight() / 2f);
    }

    private void calculatePreviewToCameraMatrix() {
        calculateCameraToPreviewMatrix();
        // A zero-size view scales by 0 and cannot be inverted. In that case
        // preview_to_camera_matrix keeps its previous contents.
        if (!camera_to_preview_matrix.invert(preview_to_camera_matrix)) {
            Log.e(TAG, "calculatePreviewToCameraMatrix failed to invert matrix!?");
        }
    }

    /**
     * Maps a tap into driver coordinates and builds a 100-unit square around it. An edge that
     * passes ±1000 is clamped by shifting the square rather than shrinking it: a center at 980
     * first gives 930..1030, then becomes 900..1000. The area gets weight 1000, the top of the
     * Camera.Area weight range.
     */
    @TargetApi(14)
    private ArrayList<Camera.Area> getAreas(float x, float y) {
        float[] coords = {x, y};
        calculatePreviewToCameraMatrix();
        preview_to_camera_matrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];
        Log.d(TAG, "getAreas screen x, y: " + x + ", " + y);
        Log.d(TAG, "getAreas focus x, y: " + focus_x + ", " + focus_y);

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
        ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
        areas.add(new Camera.Area(rect, 1000));
        return areas;
    }

    /**
     * Needs an open camera and touch focus enabled, and does nothing below API 14. It cancels any
     * running autofocus, sets focus and metering areas, or only metering areas when focus areas
     * are unsupported, reports code 144, starts autofocus, and finally restores any focus mode it
     * changed.
     */
    private void touchFocus(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (mCameraWrapper == null || (!mTouchFocus)) {
            Log.d(TAG, "touch focus is not ready");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Boolean need_setback_focus_mode = false;
            Camera.Parameters params;
            String focus_mode;

            try {
                mCameraWrapper.getCamera().cancelAutoFocus();

                params = mCameraWrapper.getParameters();
                focus_mode = params.getFocusMode();
                // Focus areas are set only when the camera accepts them and the current mode is
                // continuous picture, continuous video, macro or auto.
                if (params.getMaxNumFocusAreas() != 0
                        && focus_mode != null
                        && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                        || focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                        || focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO) || focus_mode
                        .equals(Camera.Parameters.FOCUS_MODE_AUTO))) {
                    Log.d(TAG, "set focus area");
                    ArrayList<Camera.Area> areas = getAreas(x, y);
                    params.setFocusAreas(areas);

                    // also set metering area
                    if (params.getMaxNumMeteringAreas() == 0) {
                        Log.w(TAG, "metering areas not supported");
                    } else {
                        Log.d(TAG, "set metering area");
                        if (mMetering) {
                            params.setMeteringAreas(areas);
                        }
                    }

                    // On a fixed list of device models in continuous-video mode, the focus mode is
                    // switched to macro for this tap. The flag makes the end of the method restore
                    // the original mode.
                    if (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                            && (Build.MODEL.contains("MI 4W")
                            || Build.MODEL.contains("SCH-I959")
                            || Build.MODEL.contains("SM-G9006V")
                            || Build.MODEL.contains("GT-I9300")
                            || Build.MODEL.contains("Nexus 5"))) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                        need_setback_focus_mode = true;
                    }

                    mCameraWrapper.setCameraParameters(params);
                } else if (params.getMaxNumMeteringAreas() != 0) {
                    Log.d(TAG, "set metering area");
                    ArrayList<Camera.Area> areas = getAreas(x, y);
                    if (mMetering) {
                        params.setMeteringAreas(areas);
                    }
                    mCameraWrapper.setCameraParameters(params);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to focus");
                return;
            }

            if (onVideoRecordTouchListener != null) {
                onVideoRecordTouchListener.onMyTouch(144, (int) x, (int) y, 0);
            }

            // tryAutoFocus acts only in auto or macro mode. Taps in a continuous mode without the
            // model switch above therefore only set areas.
            tryAutoFocus();

            if (need_setback_focus_mode) {
                // Cancels autofocus and puts back the focus mode read before the tap, reusing the
                // same Parameters object.
                mCameraWrapper.getCamera().cancelAutoFocus();
                params.setFocusMode(focus_mode);
                mCameraWrapper.setCameraParameters(params);
            }
        } else {
            Log.d(TAG, "touch focus is not support");
        }
    }

    /**
     * Alternates between the maximum zoom and zoom 0 on each double tap. It then reports code 145
     * with 160 after zooming in or 161 after zooming out, based on the new mZoomStatus.
     */
    private void touchZoom(float x, float y) {
        if (mCameraWrapper == null || (!mEnableZoom)) {
            Log.d(TAG, "zoom is not ready");
            return;
        }

        try {
            Camera.Parameters params = mCameraWrapper.getParameters();
            if (params.isZoomSupported()) {
                Log.d(TAG, "set zoom");
                if (!mZoomStatus) {
                    //设置成最大缩放倍数
                    params.setZoom(params.getMaxZoom());
                } else {
                    params.setZoom(0);
                }
                mCameraWrapper.setCameraParameters(params);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "failed to set zoom");
            return;
        }

        //mZoomStatus为true表示变大，为false则表示变小
        mZoomStatus = !mZoomStatus ? true : false;
        if (onVideoRecordTouchListener != null) {
            onVideoRecordTouchListener.onMyTouch(145, (int) x, (int) y, (mZoomStatus ? 160 : 161));
        }
    }

    /**
     * Starts autofocus only when the camera is initialized and the mode is auto or macro. The
     * result is reported to the touch listener as code 137 with 1 or 0. If autoFocus throws, the
     * callback is invoked directly with false so the listener still receives a result.
     */
    private void tryAutoFocus() {
        try {
            Log.i("hyq", "mCameraWrapper:" + mCameraWrapper.isCameraInited());
            if (mCameraWrapper != null) {
                boolean mInitSuccesful = mCameraWrapper.isCameraInited();
                if (mInitSuccesful == false) {
                    return;
                }

                Camera.Parameters params = mCameraWrapper.getParameters();
                String focus_mode = params.getFocusMode();
                Log.d(TAG, "focus mode: " + focus_mode);
                if (focus_mode != null
                        && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode
                        .equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
                    Camera.AutoFocusCallback cb = new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Log.d(TAG, "autofocus complete: " + success);
                            if (onVideoRecordTouchListener != null) {
                                onVideoRecordTouchListener.onMyTouch(137, 0, 0, (success ? 1 : 0));
                            }
                        }
                    };
                    try {
                        mCameraWrapper.autoFocus(cb);
                        Log.d(TAG, "autofocus started");
                    } catch (RuntimeException e3) {
                        cb.onAutoFocus(false, mCameraWrapper.getCamera());
                        Log.e(TAG, "runtime exception from autoFocus");
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

    }

    /**
     * With the default 480x640 this returns 0.75.
     */
    public double GetOutputVideoAspectRatio() {
        return (double) mVideoWidth / (double) mVideoHeight;
    }

    /**
     * Switches to manual preview sizing and reopens the camera at once. The camera picks the
     * supported size closest to w by h through getOptimalPreviewSize.
     */
    public void setPreviewSize(int w, int h) throws VideoRecordException {
        mAutoPreviewSize = false;
        mExpectedPreviewWidth = w;
        mExpectedPreviewHeight = h;

        releaseCamera();
        mGPUImage.deleteImage();
        try {
            setUpCamera(mCurrentCameraId);
        } catch (Exception e) {
            throw new VideoRecordException(e.getMessage());
        }

    }

    /**
     * The JPEG bytes from the camera are ignored; GPUImage captures the rendered frame using the
     * path, rotation and listener stored by _takePictures. Preview is restarted afterwards because
     * the camera stops it after taking a picture, and the 500 ms sleep blocks the callback thread
     * before that restart.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            mGPUImage.takePictures(mTakePicturesPath,
                    mSurfaceRotation, mOnRecordDataListener);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mCameraWrapper.getCamera().cancelAutoFocus();
            mCameraWrapper.getCamera().startPreview();
        }
    };

    public void takePictures(String path, OnRecordDataListener listener) {
        if (mGPUImage != null) {
            // 感应方向
            if (isLandscapeScreen()) {
                // On a landscape screen the stored rotation gains a quarter turn, so 270 becomes
                // 0. The orientation listener overwrites it again on its next event.
                mSurfaceRotation = (mSurfaceRotation + 90) % 360;
            }

            Log.i("mTakePictures","displayOrientation:" + mSurfaceRotation + " isScreenChange():" + isLandscapeScreen());

            String mStringFlash = mCameraWrapper.getFlashMode();
            // With auto flash, the capture goes through autofocus and the camera's takePicture, so
            // the flash can fire. Any other flash mode captures straight from GPUImage.
            if (mStringFlash != null && mStringFlash.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
                _takePictures(path, listener);
            } else {
                mGPUImage.takePictures(path, mSurfaceRotation, listener);
            }
        }
    }

    /**
     * Returns true only for a landscape configuration. Portrait and any other value return false.
     */
    public boolean isLandscapeScreen() {
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            //竖屏
            return false;
        }
        return false;
    }

    private void _takePictures(String path, OnRecordDataListener listener) {
        mTakePicturesPath = path;
        mOnRecordDataListener = listener;
        //自动对焦完之后拍照
        mCameraWrapper.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mCameraWrapper.takePicture(null, null, mPicture);
            }
        });
    }

    /**
     * Detaches the view's own surface callback from its holder and disables the orientation
     * listener. The field is set to null, so releaseRecorder and setUpCamera skip the listener
     * afterwards. The camera and recorder are released by release, not here.
     */
    public void onDestroy() {
        if (mGLSView != null && mGLSView.getHolder() != null) {
            mGLSView.getHolder().removeCallback(mGLSView);
        }


        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }

    /**
     * Created during field initialization, before the constructor calls init, so init can already
     * hand it to the recorder policy.
     */
    private final Handler myHandler = new MyHandler(this);
}
