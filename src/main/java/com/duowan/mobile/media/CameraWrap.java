/*
 * Wraps one Android camera as a process-wide singleton that opens the front or rear camera, picks
 * a preview size and frame rate, and hands NV21 preview frames to native code. Construction
 * registers the instance with native code and starts a background handler thread, and release
 * undoes both and clears the singleton. The open helpers call getPara, which also sets the public
 * video size fields that getSnapshot and PushData use. Preview frames go to the native encoder
 * only while startVideoEncoder has set mEncodeStarted. A MediaRecorder path can instead write
 * H.264 to a file or to a local socket, whose reader thread counts the bytes and passes them to a
 * listener while isRecording holds.
 */
package com.duowan.mobile.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.mobile.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

// Common camera interface
public class CameraWrap {
    /**
     * Index 0 matches the value switchCamera treats as front; any other index selects the rear
     * camera.
     */
    public static final int FRONT_CAMERA = 0;
    public static final int REAR_CAMERA = 1;

    public static final int PREVIEW_STARTED = 1;
    public static final int PREVIEW_STOPPED = 2;
    public static final int RECORD_READY = 3;
    public static final int REC_START = 5;
    public static final int REC_STOP = 6;
    public static final int BAD_CAMERA = 7;

    /**
     * Target rate: getPara picks the lowest supported preview rate at or above it, and
     * prepareVideoRecorder gives it to the recorder.
     */
    private static final int EXPECT_FRAME_RATE = 10;

    @SuppressLint("SdCardPath")
    private static final String ANALYSIS_FILE_PATH = "/sdcard/temp.mp4";
    /**
     * Lazily created by getCameraWrapByCtx and set back to null by release.
     */
    private static CameraWrap mCameraWrap;
    private Camera mCamera = null;
    private CameraPreview mCameraPrevious = null;
    private MediaRecorder mMediaRecorder = null;

    private boolean isRecording = false;
    boolean useFront = true;
    /**
     * The recorder writes into sender's file descriptor when not recording to a file, and
     * ReadSocketThread reads the same stream from receiver.
     */
    private LocalSocket receiver, sender;
    private LocalServerSocket lss;
    private ReadSocketThread mReadSocketTask;

    private int mCurrentCam = REAR_CAMERA;
    private boolean mHasFrontCamera = false;
    private boolean mCanTorch = false;

    /**
     * Overwritten by getPara with the chosen preview size and passed with every frame to PushData.
     */
    public int VIDEO_WIDTH = 320;
    public int VIDEO_HEIGHT = 240;
    /**
     * Overwritten by getPara with the chosen supported rate before it is applied to the preview.
     */
    private int FRAME_RATE = 10;

    private int mAppId = 0;
    /**
     * Replaced in the constructor by the number of available processors.
     */
    private int CPU_TYPE = 1;

    /*
     * interface callback
     */
    public interface CameraWrapCallback {
    }

    private CameraWrapCallback mEventHandler = null;
    private Context mContext = null;

    /**
     * Holds one kept preview frame and its sizes; frameReady stops later frames from replacing it
     * until the encoder is started or stopped.
     */
    public static final class SnapshotInfo {
        public boolean frameReady;
        public byte[] data;
        public int previewWidth;
        public int previewHeight;
        public int videoWidth;
        public int videoHeight;

		@Override
		public String toString() {
			// Prints only the preview size, e.g. "320 240".
			return String.format("%d %d", previewWidth, previewHeight);
		}

        
    }

    /**
     * getSnapshot returns this same object each time, so callers see later writes to it.
     */
    private SnapshotInfo mSnapshotInfo = new SnapshotInfo();

    /**
     * InitJNI runs first so native code has this instance, and the thread is started before the
     * Handler is built because its looper exists only after start.
     */
    private CameraWrap(Context ctx) {
        InitJNI(this);
        Logger.debug(this, "CameraWrap created");
        mContext = ctx;

        mHandlerThread = new HandlerThread("CameraWrap HandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        CPU_TYPE = Runtime.getRuntime().availableProcessors();
        Logger.debug(this, "CPU number %d", CPU_TYPE);

    }

    /**
     * Leaves mContext null, so startCamera creates no CameraPreview for an instance built here.
     */
    private CameraWrap() {
        InitJNI(this);
        Logger.debug(this, "CameraWrap created");

        mHandlerThread = new HandlerThread("CameraWrap HandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        CPU_TYPE = Runtime.getRuntime().availableProcessors();
        Logger.debug(this, "CPU number %d", CPU_TYPE);
    }

    public void setEventHandler(CameraWrapCallback cb) {
        mEventHandler = cb;
    }

    /**
     * @return the snapshot info updated with the current video size
     */
    public SnapshotInfo getSnapshot() {
        // Copies the current video size in on every call; the preview size fields are filled when
        // a camera is opened.
        mSnapshotInfo.videoWidth = VIDEO_WIDTH;
        mSnapshotInfo.videoHeight = VIDEO_HEIGHT;
        return mSnapshotInfo;
    }

    public boolean isTorchModeOn() {
        return mTorchMode;
    }

    /**
     * Call Camera.getNumberOfCameras method wraped by reflection
     *
     * @return if camera num>=2, return true, else return false
     */
    public boolean hasFrontCamera() {
        // Any reflection failure, including a platform without getNumberOfCameras, leaves the
        // result false; only two or more cameras give true, without checking which way they face.
        boolean hasFrontCam = false;
        try {
            Class<?> cameraClass = Camera.class;
            Method getNumberOfCamerasMethod = cameraClass.getMethod("getNumberOfCameras");
            Logger.debug(this, "Got method");
            // getNumberOfCameras is static, so the receiver passed to invoke is null.
            Integer num = (Integer) getNumberOfCamerasMethod.invoke(null, (Object[]) null);
            Logger.debug(this, "has %d camera", num.intValue());
            if (num.intValue() >= 2) {
                hasFrontCam = true;
            }

        } catch (Exception e) {
            Logger.debug(this, "Failed");
            e.printStackTrace();
        }

        return hasFrontCam;
    }

    /**
     * Only the first call uses ctx; later calls return the existing instance and ignore ctx until
     * release clears it.
     */
    public static CameraWrap getCameraWrapByCtx(Context ctx) {
        if (null == mCameraWrap) {
            mCameraWrap = new CameraWrap(ctx);
        }

        return mCameraWrap;
    }

    private boolean mUseFrontFacingCamera = false;

    /**
     * Only records the choice; it takes effect on the next startCamera.
     */
    public void useFrontFacingCamera(boolean useFrontCam) {
        mUseFrontFacingCamera = useFrontCam;
    }

    /**
     * The singleton field is cleared only if it still points at this instance, so a newer instance
     * is left alone.
     */
    public void release() {
        DeinitJNI();
        mHandlerThread.quit();
        if (mCameraWrap == this) {
            mCameraWrap = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        Logger.debug(this, "CameraWrap released");
    }

    private SurfaceHandler mSurfaceHandler = null;

    public static interface SurfaceHandler {
    }

    public void setSurfaceHandler(SurfaceHandler handler) {
        mSurfaceHandler = handler;
    }


    /**
     * The front path falls back to the rear camera on its own when no front camera opens.
     */
    private void startCamera() {
        Logger.debug(this, "Start camera");
        
        if(!mUseFrontFacingCamera)
        {
            openRearCamera();
        }
        else 
        {
            openFrontFacingCamera();            
        }

        if (mContext != null) {
            mCameraPrevious = new CameraPreview(mContext, mCamera, mEventHandler, this);
        }

        if (mSurfaceHandler != null) {
        }
    }

    private void stopCamera() {

        Logger.debug(this, "Stop Camera");
        if (mCamera != null) {
            // From API 8, reconnect takes the camera back if prepareVideoRecorder unlocked it for
            // MediaRecorder; IOException is only logged.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                try {
                    mCamera.reconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mCamera.stopPreview();
            // The callback is cleared before release so no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        
        if (null != mEventHandler) {
        }

    }

    /**
     * Runs on the camera's callback thread; the first non-null frame after a reset is kept by
     * reference for the snapshot.
     */
    private final class PreviewFrameCallback implements Camera.PreviewCallback {
    	@Override
        public final void onPreviewFrame(byte[] data, Camera camera) {

            if (data == null) {
                Logger.debug(this, "Empty preview frame data");
            } else {

                if (!mSnapshotInfo.frameReady) {
                    mSnapshotInfo.data = data;
                    mSnapshotInfo.frameReady = true;
                }

                // Frames go to native code with VIDEO_WIDTH and VIDEO_HEIGHT, which getPara set to
                // the preview size chosen for the open camera.
                if (mEncodeStarted) {
                    PushData(data, data.length, VIDEO_WIDTH, VIDEO_HEIGHT);
                }

            }
        }
    }

    private PreviewFrameCallback mPrevCallback = new PreviewFrameCallback();

    /**
     * Registers the preview frame callback on the camera
     */
    public void setPreviewCallback() {
        Logger.debug(this, "Set CamerPrev func");
        // mCamera must already be open; if it is null this throws NullPointerException.
        mCamera.setPreviewCallback(mPrevCallback);
    }

    private boolean mEncodeStarted = false;

    /**
     *  Starts pushing preview frames to the native encoder
     */

    private void startVideoEncoder(int width, int height, int frameRate) {

        Logger.debug(this, "Start Video Encoder");

        // Clearing frameReady lets the next preview frame refresh the snapshot; without an open
        // camera neither flag changes.
        if (mCamera != null) {

            mSnapshotInfo.frameReady = false;
            mEncodeStarted = true;

        } else {
            Logger.debug(this, "Camera empty");
        }

        if (mEventHandler != null) {
        }

    }

    private void stopVideoEncoder() {

        Logger.debug(this, "Stop Video Encoder");
        // Resetting frameReady means the next preview frame, if any, is stored as the snapshot.
        mEncodeStarted = false;
        mSnapshotInfo.frameReady = false;

        if (mEventHandler != null) {
        }
    }

    private boolean mTorchMode = false;

    private void setTorch(boolean newMode) {
        // Does nothing unless a camera is open and getPara found a torch mode; mTorchMode changes
        // only after setParameters succeeds, so isTorchModeOn reports the last applied mode.
        if (mCamera != null && mCanTorch) {
            try {
                Camera.Parameters camPara = mCamera.getParameters();

                if (newMode) {
                    camPara.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    camPara.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                mCamera.setParameters(camPara);
                mTorchMode = newMode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Select front camera for index 0, rear camera otherwise
     */
    private boolean switchCamera(int camId) {
        Logger.debug(this, "Switch Camera to %d", camId);
        // Only the flag changes, e.g. camId 1 selects the rear camera at the next startCamera; the
        // result is always true.
        if(camId == 0)
        {
            mUseFrontFacingCamera = true;
        }
        else {
            mUseFrontFacingCamera = false;
        }
        
        return true;
    }

    /*
      prepareVideoRecorder
   */
    private boolean prepareVideoRecorder(int videoWidth, int videoHeight, int frameRate, boolean recordToFile) {
        Logger.debug(this, "prepare VideoRecorder %d %d %d", videoWidth, videoHeight, frameRate);

        // Create a new MediaRecorder object
        if (null == mMediaRecorder) {
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();
        }

        // The camera must be unlocked before setCamera so MediaRecorder can use it; stopCamera's
        // reconnect takes it back.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);

        // MediaRecorder needs the source before the output format, and the format before the
        // output, size and encoder calls.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        if (recordToFile == true) {
            mMediaRecorder.setOutputFile(ANALYSIS_FILE_PATH);
        } else {
            // The socket path needs sender to be a connected LocalSocket; otherwise
            // getFileDescriptor is called on null.
            mMediaRecorder.setOutputFile(sender.getFileDescriptor());
        }

        mMediaRecorder.setVideoSize(videoWidth, videoHeight);

        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The rate is EXPECT_FRAME_RATE, not the value getPara chose for the preview.
        mMediaRecorder.setVideoFrameRate(EXPECT_FRAME_RATE);

        // Prepare configured MediaRecorder
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Logger.debug(this, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // On a failed prepare the recorder is released and nulled, so the next call builds a
            // new one.
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Logger.debug(this, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // Setting the field to null after release makes the next prepareVideoRecorder create a
            // fresh recorder.
            mMediaRecorder.reset(); // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
        }
    }

    /*****************************************************/
    /*********** Camera Private functions ********************/
    /*****************************************************/
    boolean isAvailableSprintFFC = true;// Sprint front facing camera feature

    /**
     * The flag is true only when that class can be loaded on this device.
     */
    private void checkForCamera() {
        try {
            Class.forName("android.hardware.HtcFrontFacingCamera");
            isAvailableSprintFFC = true;
        } catch (Exception e) {
            isAvailableSprintFFC = false;
        }
    }
    
    /**
     * Open Rear Camera. Set camera parameters and fps
     */
    private void openRearCamera() {

        Logger.debug(this, "getCameraInstance");
        // A camera already held is taken back and released first, since it cannot be opened a
        // second time while held.
        if (mCamera != null) {
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                try {
                    mCamera.reconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCamera.release();
            mCamera = null;
        }

        // If open throws, mCamera stays null; if a later parameter step throws, mCamera stays open
        // with the parameters it had.
        try {
   
            mCamera = Camera.open();

            Camera.Parameters para = mCamera.getParameters();
            Camera.Size sizePara = getPara(para);
            mSnapshotInfo.previewWidth = sizePara.width;
            mSnapshotInfo.previewHeight = sizePara.height;
            
            para.setPreviewSize(sizePara.width, sizePara.height);
            para.setPreviewFrameRate(FRAME_RATE);
            para.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(para);

        } catch (Exception e) {

            e.printStackTrace();
            if (mEventHandler != null) {

            }
        }
    }
    
    private void openFrontFacingCamera() {
        
        int cameraCount = 0;
        Camera cam = null;
        try {
            // Reflection lets this compile and run where the multi-camera API is absent; that case
            // lands in the catch blocks and then in the rear fallback.
            Class<?> cameraClass = Class.forName("android.hardware.Camera");
             Method getNumberOfCamerasMethod = cameraClass.getMethod("getNumberOfCameras");
             if ( getNumberOfCamerasMethod != null ) {
                 cameraCount = (Integer) getNumberOfCamerasMethod.invoke(null, (Object[]) null);
             }
           
             Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
             Object cameraInfo = null;
             if ( cameraInfoClass != null ) {
                 cameraInfo = cameraInfoClass.newInstance();
             }
             
             Field field = null;
             if ( cameraInfo != null ) {
                 field = cameraInfo.getClass().getField("facing");
             }
             
            Method getCameraInfoMethod = cameraClass.getMethod("getCameraInfo", Integer.TYPE, cameraInfoClass);
            if ( getCameraInfoMethod != null && cameraInfoClass != null && field != null)
            {
                // Checks every index, e.g. with two cameras where index 1 faces front, only index
                // 1 is opened.
                for ( int camIdx = 0; camIdx < cameraCount; camIdx++ )
                {
                    // getCameraInfo fills the reused cameraInfo object in place, and facing is
                    // then read from it.
                    getCameraInfoMethod.invoke( null, camIdx, cameraInfo);
                    int facing = field.getInt(cameraInfo);
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    {
                        try{
                            Method cameraOpenMethod = cameraClass.getMethod("open",Integer.TYPE);
                            if ( cameraOpenMethod != null )
                            {
                                cam = (Camera) cameraOpenMethod.invoke(null, camIdx);
                                mCamera = cam;

                                Camera.Parameters para = mCamera.getParameters();
                                Camera.Size sizePara = getPara(para);
                                mSnapshotInfo.previewWidth = sizePara.width;
                                mSnapshotInfo.previewHeight = sizePara.height;
                                
                                para.setPreviewSize(sizePara.width, sizePara.height);
                                para.setPreviewFrameRate(FRAME_RATE);
                                para.setPreviewFormat(ImageFormat.NV21);
                                mCamera.setParameters(para);
                            }
                        } catch (RuntimeException e) {
                            Logger.debug(this, "Camera failed to open: " + e.getLocalizedMessage());
                        } 
                    }
                }
            }
            
        } catch (ClassNotFoundException e) {
            Logger.debug(this, "ClassNotFoundException" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            Logger.debug(this, "NoSuchMethodException" + e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            Logger.debug(this, "NoSuchFieldException" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Logger.debug(this, "IllegalAccessException" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            Logger.debug(this, "InvocationTargetException" + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            Logger.debug(this, "InstantiationException" + e.getLocalizedMessage());
        }  catch (SecurityException e) {
            Logger.debug(this, "SecurityException" + e.getLocalizedMessage());
        }
        
        // Falls back to the rear camera only when mCamera is still null.
        if (  mCamera == null ) {
            Logger.debug(this, "Open Front Camera fail, fallback to open rear camera");
            openRearCamera();
        }
    }

    /**
     * Chooses the preview size and frame rate, records torch support and sets VIDEO_WIDTH and
     * VIDEO_HEIGHT as side effects; an empty size or rate list throws, which openRearCamera
     * catches.
     */
    private Camera.Size getPara(Camera.Parameters para) {
        int bestDiffValue = Integer.MAX_VALUE;
        int index = 0, tempVal;
        List<Camera.Size> sizes = para.getSupportedPreviewSizes();

        Logger.debug(this, ">>Supported Previous Size");
        boolean isFound = false;
        Camera.Size tt = null;
        int maxSize = Integer.MAX_VALUE;
        // Tracks the first size with the smallest width and any exact 320x240; e.g. 640x480,
        // 176x144 and 320x240 give 320x240, and without 320x240 they give 176x144.
        for (int i = 0; i < sizes.size(); i++) {

            if (sizes.get(i).width < maxSize) {
                index = i;
                maxSize = sizes.get(i).width;
            }

            if (sizes.get(i).width == 320 && sizes.get(i).height == 240) {
                tt = sizes.get(i);
                isFound = true;
            }
        }

        if (!isFound) {
            tt = sizes.get(index);
        }

        List<Integer> formats = para.getSupportedPreviewFormats();
        for (int i = 0; i < formats.size(); i++) {
        }

        List<Integer> frames = para.getSupportedPreviewFrameRates();
        index = 0;
        // Keeps the smallest rate at or above the target, e.g. 7, 30 and 15 give 15; if none
        // reaches 10, index stays 0 and the first listed rate is used.
        for (int i = 0; i < frames.size(); i++) {
            tempVal = frames.get(i);
            int tempDiff = tempVal - EXPECT_FRAME_RATE;

            if (tempVal >= EXPECT_FRAME_RATE && tempDiff < bestDiffValue) {
                bestDiffValue = tempDiff;
                index = i;
            }
        }
        FRAME_RATE = frames.get(index);
        Logger.debug(this, "Find Target FrameRate %d", FRAME_RATE);

        List<String> mFlashModes = para.getSupportedFlashModes();

        // Check if torch mode is supported
        try
        {
            // A null flash mode list throws inside the try and leaves mCanTorch false.
            mCanTorch = false;
            for (int i = 0; i < mFlashModes.size(); i++) {
                // Any mode whose name contains "torch" counts as torch support.
                if (mFlashModes.get(i).contains(new StringBuffer("torch"))) {
                    Logger.debug(this, "Support TorchMode");
                    mCanTorch = true;
                    break;
                }
            }
        } catch (Exception e) {
        }

        VIDEO_WIDTH = tt.width;
        VIDEO_HEIGHT = tt.height;
        Logger.debug(this, "width %d height %d", VIDEO_WIDTH, VIDEO_HEIGHT);

        return tt;

    }

    /**
     * Passes this instance to native code, which is paired with DeinitJNI in release.
     */
    private native void InitJNI(Object weak_this);

    private native void DeinitJNI();

    private native void PushData(byte[] data, int length, int width, int height);

    private native int CreateH264ParseHandle();

    private native int DestoryH264ParseHandle();

    private native int ParseH264Data(byte[] data, int length);

    private native int GetH264Param();

    /*************************************************************
     * Perform Calc Bit rate or maybe other functions
     *************************************************************/
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    private final class BitRateTask implements Runnable {
    	@Override
        public final void run() {
            // Each run adds one to count and logs the total bytes read so far divided by the runs,
            // e.g. 30000 bytes after 3 runs logs 10000.
            ++count;

            Logger.debug(this, "bitRate %d", bitRate / count);

            // Reposts itself every 1000 ms on the handler thread until that thread quits.
            mHandler.postDelayed(mCalcBitRateTask, 1000);
        }
    }

    private int anchorNativePointer = 0;
    private int h264HandlerNativePointer = 0;
    private BitRateTask mCalcBitRateTask = new BitRateTask();
    private int bitRate = 0;
    private int count = 0;

    private static interface FrameDataListener{
        public void onFrameData(byte[] data, int length);
    }

    /**
     * owner must be set before start; the loop ends only when owner.isRecording is false when it
     * is checked.
     */
    private final class ReadSocketThread extends Thread {
        private InputStream inputStream;
        private FrameDataListener listener;
        CameraWrap owner;

    	@Override
        public final void run() {
            Logger.debug(this, "ReadSocketThread run");
            try {
                inputStream = owner.receiver.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            while (true && owner.isRecording) {
                try {
                    // A new buffer sized to the socket's receive buffer is made on each pass, so a
                    // buffer handed to the listener is not reused.
                    byte[] buffer = new byte[owner.receiver.getReceiveBufferSize()];
                    int count = inputStream.read(buffer);

                    // Zero-length reads are not passed on; every count is added to the byte total
                    // that BitRateTask averages.
                    if (listener != null && count != 0) {
                        listener.onFrameData(buffer, count);
                    }
                    owner.bitRate += (count);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(this, "ReadingThread quit");
        }
    }

    /**
     * Sends socket bytes to native code with the current video size.
     */
    private final class UploadDataHandler implements FrameDataListener {

        @Override
        public final void onFrameData(byte[] data, int length) {
            PushData(data, length, VIDEO_WIDTH, VIDEO_HEIGHT);
        }
    }

    private UploadDataHandler mUploadDataHandler = new UploadDataHandler();
}
