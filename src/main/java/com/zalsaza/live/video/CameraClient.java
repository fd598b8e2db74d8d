/*
 * Drives an Android camera for a live stream: it opens the front or back camera, shows its preview
 * in a texture view and feeds NV21 frames to a native context through PushData. Frames pass
 * through three stages: onPreviewFrame swaps the newest camera buffer into mPreviewBuf, a Timer
 * task copies it at the chosen frame rate into a pooled array and queues it, and a worker thread
 * takes each queued frame, pushes it and returns the array to the pool. startCamera must run
 * before the texture becomes available, since onSurfaceTextureAvailable uses the camera and
 * preview view it creates. The timer task queues frames only while mIsEncoderStarted is set.
 * Status changes mostly reach the listener through runnables posted to the caller's handler.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.utils.ByteArrayPool;
import com.zalsaza.live.utils.MaxFrameRateWhiteList;
import com.zalsaza.live.utils.YCLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts both as the texture listener that starts and stops the frame pipeline with the view's
 * surface and as the camera's buffered preview callback.
 */
public class CameraClient implements TextureView.SurfaceTextureListener, Camera.PreviewCallback
{
    /**
     * Default capture size and rate; the open methods replace width and height with the nearest
     * preview size the camera supports.
     */
    private final int kPreferVideoWidth = 320;
    private final int kPreferVideoHeight = 240;
    private final int kPreferFrameRate = 10;

    /**
     * 调用方线程(一般为UI线程)
     */
    private Context mContext = null;
    /**
     * Listener callbacks are posted here so they run on the caller's thread rather than on the
     * thread that raised the event.
     */
    private Handler mCallerThreadHandler = null;

    /**
     * Handle returned by the native Initialize; every PushData call and the final Uninitialize
     * take it.
     */
    private long mCameraCtx = 0;
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera mCamera = null;
    private YCVideoPreview mPreview = null;
    /**
     * Set by supportTorch when the open camera lists a torch flash mode; getTorch and setTorch do
     * nothing while it is false.
     */
    private boolean mCanTorch = false;
    private boolean mTorchOn = false;
    /**
     * Gate for the timer task: frames are copied and queued only while this is true, so preview
     * can run without feeding the native side.
     */
    private boolean mIsEncoderStarted = false;

    private int mVideoWidth = kPreferVideoWidth;
    private int mVideoHeight = kPreferVideoHeight;
    private int mFrameRate = kPreferFrameRate;
    /**
     * Display orientation in degrees computed by setCameraDisplayOrientation; 90 or 270 swaps
     * width and height in getDstWidth and getDstHeight.
     */
    private int mFrameRotation = 90;
    /**
     * Angle handed to PushData with each frame, derived from mFrameRotation and the camera facing
     * by setRotateAngle; it keeps its old value when the rotation is 0 or 180.
     */
    private int mRotateAngle = 90;

    // camera preview callback info
    byte[] mPreviewBuf = null;
    /**
     * Tick count taken when the latest preview frame arrived; the timer task stamps queued frames
     * with it, so a frame repeated between camera callbacks keeps the same pts.
     */
    long mPreviewTs = 0;
    /**
     * Guards mPreviewBuf and mPreviewTs so the timer task does not copy a buffer while
     * onPreviewFrame is swapping it.
     */
    final Object mBufPushLock = new Object();

    // encode video Runnable
    LinkedBlockingQueue<VideoRawFrame> sqframe = null;
    /**
     * Pool of five frame-sized arrays shared by the timer task, which borrows, and the worker,
     * which returns; a successful startCamera builds a new one for the new frame size.
     */
    ByteArrayPool framePool = null;

    /**
     * Current worker; its exit message is pushed whenever the pipeline is torn down or restarted.
     */
    VideoEncodeRun veRun;
    Timer mTim;

    PreviewPushTask mPreviewPushTask;

    /**
     * Serializes teardown in onSurfaceTextureDestroyed and stopCamera so their stop, cancel and
     * exit steps on mCamera, mTim and veRun do not interleave.
     */
    final Object mCameraReleasLock = new Object();

    /**
     * Set once startCamera has opened a camera and cleared by stopCamera; mIsCameraStarting only
     * blocks a second startCamera while one is in progress.
     */
    AtomicBoolean mIsCameraStarted = new AtomicBoolean(false);
    AtomicBoolean mIsCameraStarting = new AtomicBoolean(false);


    /**
     * One queued frame: a pooled NV21 copy and its tick-count timestamp; a null data field marks
     * the exit message.
     */
    static class VideoRawFrame
    {
        public byte[] data;
        public long pts;
    }

    /**
     * Worker loop run on its own thread; it owns each frame once taken from the queue and returns
     * its array to the pool.
     */
    class VideoEncodeRun implements Runnable
    {
        /**
         * Set by pushExitMsg before the sentinel is queued, so the first frame taken afterwards
         * also ends the loop instead of being pushed.
         */
        boolean isExit = false;
        LinkedBlockingQueue<VideoRawFrame> qframe;

        /**
         * Captured at construction, so a rotation change reaches the native side only when
         * onSurfaceTextureAvailable builds a new worker.
         */
        int rotateAngle;

        public VideoEncodeRun(LinkedBlockingQueue<VideoRawFrame> qframe,int rotateAngle)
        {
            this.qframe = qframe;
            this.rotateAngle = rotateAngle;
        }

        /**
         * Sets the flag and queues a frame with null data so a thread blocked in take wakes up and
         * stops.
         */
        public void pushExitMsg()
        {
            isExit = true;
            VideoRawFrame vr = new VideoRawFrame();
            vr.data = null;
            try
            {
                qframe.put(vr);
            }
            catch (Throwable e)
            {
                YCLog.error(CameraClient.this, e);
            }
        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    // Blocks until the timer task or pushExitMsg adds a frame.
                    VideoRawFrame vr = qframe.take();
                    // Either the flag or the sentinel ends the loop; the frame just taken and
                    // every frame still queued are drained below.
                    if (isExit || null == vr.data)
                    {
                        // Buffers of frames not pushed go back to the pool before the thread ends.
                        VideoRawFrame left = vr;
                        while (left != null)
                        {
                            // The length check keeps arrays sized for a different pool, such as
                            // one built by a later startCamera at another resolution, out of the
                            // current pool.
                            if (null != left.data && framePool.getBufSize() == left.data.length)
                            {
                                framePool.ReturnByteArray(left.data);
                            }
                            // poll returns null once the queue is empty, which ends the drain.
                            left = qframe.poll();
                        }
                        return;
                    }
                    // Width and height are read from the fields at push time while the angle comes
                    // from the worker; a non-zero result is only logged and the frame is dropped.
                    int result = PushData(mCameraCtx, vr.data, vr.data.length, vr.pts, mVideoWidth, mVideoHeight,rotateAngle);
                    if (result != 0)
                    {
                        YCLog.error(CameraClient.this, "Push video data failed!");
                    }

                    if (framePool.getBufSize() == vr.data.length)
                    {
                        framePool.ReturnByteArray(vr.data);
                    }
                }
                catch (Throwable e)
                {
                    // Any error, including an interrupted take, is logged and the loop goes on to
                    // the next frame.
                    YCLog.error(CameraClient.this, e);
                }
            }
        }
    }

    /**
     * Samples the latest preview frame at a fixed rate, so the native side gets mFrameRate frames
     * per second whatever rate the camera delivers, repeating the last frame when no new one has
     * arrived.
     */
    class PreviewPushTask extends TimerTask
    {
        long prevPts = 0;

        @Override
        public void run()
        {

            if (!mIsEncoderStarted)
                return;

            // Nothing to send until onPreviewFrame has delivered the first frame after startCamera
            // cleared the buffer.
            if (null == mPreviewBuf)
                return;

            VideoRawFrame vr = new VideoRawFrame();
            vr.pts = mPreviewTs;

            prevPts = mPreviewTs;

            // A null result skips this tick without queuing anything.
            byte[] data = framePool.BorrowByteArray();
            if (data == null)
            {
                YCLog.error(CameraClient.this, "Can't BorrowByteArray");
                return;
            }
            synchronized (mBufPushLock)
            {
                // Copies under the lock because onPreviewFrame may hand mPreviewBuf back to the
                // camera at any moment; for 320x240 NV21 at 12 bits per pixel the copy is 115200
                // bytes.
                System.arraycopy(mPreviewBuf, 0, data, 0, mPreviewBuf.length);
            }
            vr.data = data;

            try
            {
                // If queuing fails the borrowed array goes straight back to the pool, since no
                // worker will see it.
                sqframe.put(vr);
            }
            catch (Throwable e)
            {
                YCLog.error(CameraClient.this, e);
                framePool.ReturnByteArray(data);
            }
        }

    }

    /**
     * 状态回调接口
     */
    private YCCameraStatusListener statusListener = null;

    /**
     * Creates the native context at once, sized by the processor count; release frees it later.
     */
    public CameraClient(Context context, Handler callerThreadHandler)
    {
        super();

        mContext = context;
        mCallerThreadHandler = callerThreadHandler;

        int cpuNum = Runtime.getRuntime().availableProcessors();
        YCLog.debug(this, "CPU number %d", cpuNum);

        mCameraCtx = Initialize(cpuNum);
        YCLog.debug(this, "YCamera created, context %d.", mCameraCtx);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {

        // Sizes the preview from the view size and the rotated picture size so adjustScale can fit
        // the frame; this and the camera setup below need startCamera to have run first.
        mPreview.setSurfaceSize(width, height);
        mPreview.setPicSize(getDstWidth(), getDstHeight());
        mPreview.adjustScale();

        try
        {
            // Rotation is derived before the worker is built, since the worker keeps the angle it
            // is given.
            setRotateAngle();
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();

            // A fresh queue and worker per surface; the previous worker was sent its exit message
            // in onSurfaceTextureDestroyed or startCamera.
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            veRun = new VideoEncodeRun(sqframe,mRotateAngle);
            Thread videoThread = new Thread(veRun);

            mCamera.setPreviewCallbackWithBuffer(this);
            // Queues the first camera buffer of width*height*12/8 bytes; onPreviewFrame adds a
            // second and the two alternate between the camera and mPreviewBuf.
            mCamera.addCallbackBuffer(new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);

            mTim = new Timer();
            mPreviewPushTask = new PreviewPushTask();
            // Period is 1000 divided by the frame rate, truncated to whole milliseconds: 10 fps
            // gives 100 ms and 30 fps gives 33 ms; the first run is immediate.
            mTim.schedule(mPreviewPushTask, 0, (long) (1000.0 / mFrameRate));
            // Frames queued before this thread runs simply wait in the queue.
            videoThread.start();

            mCallerThreadHandler.post(new Runnable()
            {
                public void run()
                {
                    if (statusListener != null)
                    {
                        statusListener.onPreviewStartSuccess();
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any failure in the setup above is reported on the caller's thread as a failed
            // preview start.
            YCLog.error(this, e.getMessage());

            mCallerThreadHandler.post(new Runnable()
            {
                public void run()
                {
                    if (statusListener != null)
                    {
                        statusListener.onPreviewStartFailed();
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        // Only rescales; the camera and the pipeline are unaffected by a size change.
        mPreview.adjustScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // Stops preview and sampling and ends the worker but keeps the camera open; stopCamera is
        // what releases it.
        synchronized (mCameraReleasLock)
        {
            if (mCamera != null)
            {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                if (mTim != null)
                {
                    // mTim is cleared after cancelling so a later teardown skips this block.
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }

                if (veRun != null)
                {
                    veRun.pushExitMsg();
                }
            }
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    /**
     * 释放资源
     */
    public void release()
    {
        // Frees the native context created in the constructor; mCameraCtx still holds the old
        // handle afterwards.
        Uninitialize(mCameraCtx);
        YCLog.debug(this, "YCamera released.");
    }

    /**
     * 设置/改变回调接口
     *
     * @param statusListener 新接口
     */
    public void setStatusListener(YCCameraStatusListener statusListener)
    {
        this.statusListener = statusListener;
    }

    /**
     * Width of the picture as displayed: with rotation 90 or 270 the sides swap, so a 320x240
     * capture shows as 240 wide and 320 high.
     */
    public int getDstWidth()
    {
        if (mFrameRotation == 90 || mFrameRotation == 270)
        {
            return mVideoHeight;
        }

        return mVideoWidth;

    }

    public int getDstHeight()
    {
        if (mFrameRotation == 90 || mFrameRotation == 270)
        {
            return mVideoWidth;
        }

        return mVideoHeight;

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // Frames from a camera other than the current one, such as one being replaced, are
        // ignored.
        if (null == data || camera != mCamera)
        {
            return;
        }
        synchronized (mBufPushLock)
        {
            // First frame after startCamera: a second buffer is allocated so the camera has one to
            // fill while the newest frame is held here.
            if (mPreviewBuf == null)
            {
                mPreviewBuf = new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            }
            // The previously held buffer goes back to the camera and the just-filled one becomes
            // mPreviewBuf, so the timer task copies the newest complete frame.
            camera.addCallbackBuffer(mPreviewBuf);
            mPreviewBuf = data;

            // Arrival time from the session tick counter, used as the pts for every copy of this
            // frame.
            mPreviewTs = ChannelSession.getTickCountLong();
        }
    }

    /**
     * Computes the display rotation from the first camera with the given facing and the current
     * screen rotation, stores it in mFrameRotation and applies it to the camera.
     */
    public void setCameraDisplayOrientation(int camType,Camera camera)
    {

        int cameraId = 0;
        int rotateDegree = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == camType)
            {
                // Receives the sensor orientation in degrees; if no camera has this facing it
                // stays 0.
                cameraId = info.orientation;

                break;
            }
        }

        WindowManager windowsMrg = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int deg = windowsMrg.getDefaultDisplay().getRotation();
        // Maps the Surface rotation constant to degrees; unknown values count as 0.
        switch (deg)
        {
            case Surface.ROTATION_0 :
                deg = 0;
                break;
            case Surface.ROTATION_90 :
                deg = 90;
                break;
            case Surface.ROTATION_180 :
                deg = 180;
                break;
            case Surface.ROTATION_270 :
                deg = 270;
                break;
            default :
                deg = 0;
                break;
        }

        // Front cameras are mirrored, so the sum is negated: orientation 270 at screen rotation 0
        // gives 270, then 90. For back, orientation 90 at screen rotation 90 gives (90 - 90 + 360)
        // % 360 = 0.
        if (camType == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            rotateDegree = (cameraId + deg) % 360;
            rotateDegree = (360 - rotateDegree) % 360;
        }
        else
        {
            rotateDegree = (cameraId - deg + 360) % 360;
        }

        mFrameRotation = rotateDegree;
        YCLog.info(this, "camera type: %d orientation: %d, ui degrees: %d", camType, cameraId, deg);

        camera.setDisplayOrientation(rotateDegree);
    }

    /**
     * 检查是否手电筒已经打开
     *
     * @return 标志
     */
    public boolean isTorchOn()
    {
        // Reflects the last successful setTorch, not the camera's current flash mode; getTorch
        // reads that.
        return mTorchOn;
    }

    /**
     * 检查摄像机(视频编码)是否已经打开
     *
     * @return 标志
     */
    public boolean isCameraStarted()
    {

        return mIsCameraStarted.get();
    }

    /**
     * 打开摄像机
     *
     * @param width  分辨率宽
     * @param height 分辨率高
     */
    private void startCamera(int type, int width, int height, int frameRate)
    {
        try
        {
            // getAndSet checks and claims in one step, so a concurrent call returns at once; the
            // finally block clears the flag even on an early return or exception.
            if (mIsCameraStarting.getAndSet(true))
            {
                return;
            }

            mCameraType = type;
            mVideoWidth = width;
            mVideoHeight = height;
            mFrameRate = frameRate;

            YCLog.info(this, "Start camera, type %d width %d height %d framerate %d, rotation %d", mCameraType, mVideoWidth, mVideoHeight, mFrameRate,
                    mFrameRotation);

            // Tears down the running pipeline before reopening: the callback is detached, sampling
            // stops and the old worker is told to exit.
            if (null != mCamera)
            {
                mCamera.setPreviewCallback(null);
            }

            if (mTim != null)
            {
                mTim.cancel();
                mPreviewPushTask.cancel();
                mTim = null;
            }

            if (veRun != null)
            {
                veRun.pushExitMsg();
            }

            // Any type other than back opens the front camera.
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                openRearCamera();
            }
            else
            {
                openFrontCamera();
            }

            // Both open methods leave mCamera null when opening fails; mIsCameraStarted then keeps
            // its earlier value.
            if (mCamera == null)
            {
                YCLog.error(this, "Camera create failed!");
                return;
            }
            mIsCameraStarted.set(true);


            // Cleared so the timer task sends nothing until the new camera delivers a frame of the
            // new size.
            mPreviewBuf = null;
            // Pool arrays match the size chosen by the open method, e.g. 640x480 NV21 is 460800
            // bytes; arrays of the old size are then kept out of it by the worker's length check.
            framePool = new ByteArrayPool(5, mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);

            // A new preview view each time; the pipeline starts in onSurfaceTextureAvailable once
            // the view is shown and its surface exists.
            mPreview = new YCVideoPreview(mContext);
            mPreview.setSurfaceTextureListener(this);

            mCallerThreadHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (null != statusListener)
                    {
                        statusListener.onPreviewCreated(mPreview);
                    }
                }
            });

        }
        finally
        {
            mIsCameraStarting.set(false);
        }

    }

    /**
     * 关闭摄像机
     */
    private void stopCamera()
    {
        // Does nothing when no camera is open, so a second call has no effect.
        if (null != mCamera)
        {

            YCLog.debug(this, "Stop camera");
            if (Build.VERSION.SDK_INT > 8)
            {
                try
                {
                    // reconnect takes the camera back from any other process before release;
                    // failures are only logged.
                    mCamera.reconnect();
                }
                catch (IOException e)
                {
                    YCLog.error(this, e.getMessage());
                }
            }

            synchronized (mCameraReleasLock)
            {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;

                if (mTim != null)
                {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }

                if (veRun != null)
                {
                    veRun.pushExitMsg();
                }
            }
            mIsCameraStarted.set(false);
            if (null != statusListener)
            {
                // Unlike the other notifications this runs directly on the calling thread instead
                // of being posted to the handler.
                statusListener.onPreviewStopped();
            }
        }

    }

    /**
     * 开启视频编码器
     */
    private void startVideoEncoder()
    {

        // Takes effect on the next timer tick; the listener hears of it only if a camera is open.
        mIsEncoderStarted = true;

        if (null != mCamera)
        {
            mCallerThreadHandler.post(new Runnable()
            {
                public void run()
                {
                    if (null != statusListener)
                    {
                        statusListener.onVideoRecordStarted();
                    }
                }
            });
        }
    }

    /**
     * 关闭视频编码器
     */
    private void stopVideoEncoder()
    {
        // Only a change from started to stopped notifies the listener; frames already queued are
        // still pushed by the worker.
        if (mIsEncoderStarted)
        {
            mIsEncoderStarted = false;
            mCallerThreadHandler.post(new Runnable()
            {
                public void run()
                {
                    if (null != statusListener)
                    {
                        statusListener.onVideoRecordStopped();
                    }
                }
            });
        }
    }

    /**
     * 读取手电筒开关
     *
     * @return 手电筒是否打开
     */
    public boolean getTorch()
    {
        boolean success = false;
        if (mCanTorch && null != mCamera)
        {
            Camera.Parameters params = mCamera.getParameters();
            String cur = params.getFlashMode();
            // Compares the camera's current flash mode ignoring case; false when torch is
            // unsupported or no camera is open.
            success = Camera.Parameters.FLASH_MODE_TORCH.equalsIgnoreCase(cur);
        }
        return success;
    }

    /**
     * 设置手电筒开关
     *
     * @param switchOn 是否打开
     * @return 是否设置成功
     */
    public boolean setTorch(boolean switchOn)
    {
        boolean success = false;
        if (mCanTorch && null != mCamera)
        {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(switchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            // Camera.setParameters throws if the camera rejects the mode, so reaching this line
            // means the change was applied.
            mTorchOn = switchOn;
            success = true;
        }
        return success;
    }

    /**
     * Opens the default camera through Camera.open, which is the first back-facing one, and
     * configures it; a failure may be retried once with a flexible frame rate before it is
     * reported.
     */
    private void openRearCamera()
    {

        if (mCamera != null)
        {
            if (Build.VERSION.SDK_INT > 8)
            {
                try
                {
                    mCamera.reconnect();
                }
                catch (Exception e)
                {
                    YCLog.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }

        // Index into the chosen fps range used as the minimum: 1 sets the minimum equal to the
        // maximum for a fixed top rate on listed devices, 0 allows the full range.
        int backCameraFPSRangeIndex = 0;
        if (MaxFrameRateWhiteList.isBackCameraForceMaxFrameRateSupported())
        {
            backCameraFPSRangeIndex = 1;
        }

        while (true)
        {
            try
            {
                mCamera = Camera.open();
                Camera.Parameters params = mCamera.getParameters();

                mCanTorch = supportTorch(params);

                // The chosen size replaces the requested one, so buffers and the pool follow what
                // the camera delivers.
                Camera.Size size = selectPreferredSize(params, mVideoWidth, mVideoHeight);

                mVideoWidth = size.width;
                mVideoHeight = size.height;

                params.setPreviewSize(size.width, size.height);

                int[] maxFps = null;
                int[] preFps = getMaxFrameRateRange(params);
                if (preFps != null)
                {
                    maxFps = preFps;
                }
                if (maxFps != null)
                {
                    // Ranges are frames per second times 1000: for {15000, 30000}, index 1
                    // requests 30000-30000 and index 0 requests 15000-30000.
                    params.setPreviewFpsRange(maxFps[backCameraFPSRangeIndex], maxFps[1]);
                }
                params.setPreviewFormat(ImageFormat.NV21);
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                {
                    if (params.isVideoStabilizationSupported())
                    {
                        params.setVideoStabilization(true);
                    }
                }
                mCamera.setParameters(params);

                // Also fixes mFrameRotation, which later decides the displayed dimensions and the
                // angle passed to PushData.
                setCameraDisplayOrientation(mCameraType, mCamera);

                YCLog.info(this, "open back camera, width: " + mVideoWidth + ", height: " + mVideoHeight + ", framerate: " + mFrameRate);
                break;
            }
            catch (Exception e)
            {
                YCLog.error(this, e.getMessage());
                if (mCamera != null)
                {
                    if (Build.VERSION.SDK_INT > 8)
                    {
                        try
                        {
                            mCamera.reconnect();
                        }
                        catch (Exception e1)
                        {
                            YCLog.error(this, e1.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }
                // A first failure with the fixed rate retries with the flexible range; a failure
                // at index 0 reports to the listener and gives up.
                if (backCameraFPSRangeIndex == 1)
                {
                    backCameraFPSRangeIndex = 0;
                    YCLog.info(this, "cannot use max preview fps");
                }
                else
                {
                    mCallerThreadHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (null != statusListener)
                            {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Finds and opens the first front-facing camera through reflection, then configures it like
     * the back camera, with the same single retry.
     */
    private void openFrontCamera()
    {
        if (mCamera != null)
        {
            if (Build.VERSION.SDK_INT > 8)
            {
                try
                {
                    mCamera.reconnect();
                }
                catch (Exception e)
                {
                    YCLog.error(this, e.getMessage());
                }
            }

            mCamera.release();
            mCamera = null;
        }

        // With fewer than two cameras the device is taken to have no front camera and the listener
        // is told at once.
        if (!hasFrontCamera())
        {
            YCLog.error(this, "Open front camera failed, camera is not found!");

            mCallerThreadHandler.post(new Runnable()
            {
                public void run()
                {
                    if (null != statusListener)
                    {
                        statusListener.onOpenCameraFailed();
                    }
                }
            });
            return;
        }

        int frontCameraFPSRangeIndex = 0;
        if (MaxFrameRateWhiteList.isFrontCameraForceMaxFrameRateSupported())
        {
            frontCameraFPSRangeIndex = 1;
        }

        while (true)
        {
            try
            {
                Class<?> clazz = Class.forName("android.hardware.Camera");
                if (clazz == null)
                {
                    YCLog.error(this, "Open front camera failed, camera class is not found!");
                    return;
                }
                Class<?> cameraInfoClz = Class.forName("android.hardware.Camera$CameraInfo");
                if (cameraInfoClz == null)
                {
                    YCLog.error(this, "Open front camera failed, camera info class is not found!");
                    return;
                }

                Method getCameraInfoMethod = clazz.getMethod("getCameraInfo", int.class, cameraInfoClz);
                if (getCameraInfoMethod == null)
                {
                    YCLog.error(this, "Open front camera failed, getCameraInfo method is not found!");
                    return;
                }

                // One CameraInfo instance is reused for each index; its public facing field is
                // read by reflection.
                Object cameraInfo = cameraInfoClz.newInstance();
                final Class<?> cls = cameraInfo.getClass();
                Field facingField = cls.getField("facing");

                int cam = -1;
                int cnt = getCameraCount();

                for (int i = 0; i < cnt; i++)
                {
                    getCameraInfoMethod.invoke(null, i, cameraInfo);
                    int face = facingField.getInt(cameraInfo);
                    if (face == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    {
                        cam = i;
                        break;
                    }
                }

                // When no camera reports front facing, the method returns without notifying the
                // listener.
                if (cam == -1)
                {
                    YCLog.error(this, "Front camera is not found!");
                    return;
                }

                Method openMethod = clazz.getMethod("open", int.class);
                if (openMethod == null)
                {
                    YCLog.error(this, "Open front camera failed, open method is not found!");
                    return;
                }

                mCamera = (Camera) openMethod.invoke(null, cam);
                Camera.Parameters params = mCamera.getParameters();

                mCanTorch = supportTorch(params);

                Camera.Size size = selectPreferredSize(params, mVideoWidth, mVideoHeight);

                mVideoWidth = size.width;
                mVideoHeight = size.height;
                params.setPreviewSize(size.width, size.height);

                int[] maxFps = null;
                int[] preFps = getMaxFrameRateRange(params);
                if (preFps != null)
                {
                    maxFps = preFps;
                }
                if (maxFps != null)
                {
                    params.setPreviewFpsRange(maxFps[frontCameraFPSRangeIndex], maxFps[1]);
                }
                params.setPreviewFormat(ImageFormat.NV21);
                List<String> supportedFocusModes = params.getSupportedFocusModes();
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                {
                    if (params.isVideoStabilizationSupported())
                    {
                        params.setVideoStabilization(true);
                    }
                }
                mCamera.setParameters(params);

                setCameraDisplayOrientation(mCameraType, mCamera);

                YCLog.info(this, "open front camera, width: " + mVideoWidth + ", height: " + mVideoHeight + ", framerate: " + mFrameRate);
                break;
            }
            catch (Exception e)
            {
                YCLog.error(this, e.getMessage());
                if (mCamera != null)
                {
                    if (Build.VERSION.SDK_INT > 8)
                    {
                        try
                        {
                            mCamera.reconnect();
                        }
                        catch (Exception e1)
                        {
                            YCLog.error(this, e1.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }

                if (frontCameraFPSRangeIndex == 1)
                {
                    frontCameraFPSRangeIndex = 0;
                    YCLog.info(this, "cannot use max preview fps");
                }
                else
                {
                    mCallerThreadHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (null != statusListener)
                            {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    break;
                }
            }
        }

    }

    /**
     * The zoom getters return 0 or false when no camera is open and otherwise read fresh
     * parameters.
     */
    public int getZoom()
    {
        return mCamera == null ? 0 : mCamera.getParameters().getZoom();
    }

    public int getMaxZoom()
    {
        return mCamera == null ? 0 : mCamera.getParameters().getMaxZoom();
    }

    public boolean isZoomSupported()
    {
        return mCamera == null ? false : mCamera.getParameters().isZoomSupported();
    }

    /**
     * Errors from the camera while setting zoom are caught and logged.
     */
    public void setZoom(int value)
    {
        if (mCamera != null)
        {
            try
            {
                Camera.Parameters params = mCamera.getParameters();
                params.setZoom(value);

                mCamera.setParameters(params);
            }
            catch (Throwable e)
            {
                YCLog.error(this, e);
            }
        }
    }

    /**
     * Picks the supported preview size closest to the request in three passes: an exact match,
     * else the smallest summed excess among sizes at least as large, else the smallest summed
     * absolute difference. For 320x240 with 352x288 and 640x480, 352x288 wins with 32+48=80; with
     * only 176x144 and 160x120, the last pass picks 176x144 (240 against 280). Ties keep the
     * earlier size; an empty list gives null.
     */
    public static Camera.Size selectPreferredSize(Camera.Parameters params, int width, int height)
    {
        // find most proper preview size
        List<Camera.Size> cameraSizeList = params.getSupportedPreviewSizes();

        Camera.Size pickedSize = null;

        int cnt = cameraSizeList.size();
        for (int i = 0; i < cnt; i++)
        {
            Camera.Size size = cameraSizeList.get(i);
            YCLog.info("CameraClient", "camera preview size: " + size.width + "x" + size.height);
        }
        for (Camera.Size size : cameraSizeList)
        {
            if (size.width == width && size.height == height)
            {
                pickedSize = size;
                break;
            }
        }

        if (pickedSize == null)
        {
            int picked = Integer.MAX_VALUE;
            for (Camera.Size size : cameraSizeList)
            {
                if (size.width >= width && size.height >= height)
                {
                    int delta = (size.width - width) + (size.height - height);

                    if (delta < picked)
                    {
                        picked = delta;
                        pickedSize = size;
                    }
                }
            }
        }

        if (pickedSize == null)
        {
            int calWidth = 0;
            int calHeight = 0;
            int picked = Integer.MAX_VALUE;
            for (Camera.Size size : cameraSizeList)
            {
                calWidth = Math.abs(size.width - width);
                calHeight = Math.abs(size.height - height);
                int delta = calWidth + calHeight;

                if (delta < picked)
                {
                    picked = delta;
                    pickedSize = size;
                }
            }
        }

        return pickedSize;
    }

    /**
     * Sorts the supported rates high to low and returns the lowest rate not below 10, e.g. 10 from
     * [30, 15, 10, 7]; if every rate is below 10 the loop breaks at once and the highest is
     * returned. The list from the parameters is sorted in place.
     */
    private int selectPreferredFrameRate(Camera.Parameters params)
    {
        List<Integer> fpsList = params.getSupportedPreviewFrameRates();
        Comparator<Integer> cmp = new Comparator<Integer>()
        {
            @Override
            public int compare(Integer lhs, Integer rhs)
            {
                return rhs - lhs;
            }
        };

        Collections.sort(fpsList, cmp);
        int picked = Integer.MAX_VALUE;
        int pickedIndex = 0;
        int cnt = fpsList.size();
        for (int i = 0; i < cnt; i++)
        {
            int fps = fpsList.get(i);
            if (fps < kPreferFrameRate)
            {
                break;
            }

            int delta = fps - kPreferFrameRate;

            if (delta < picked)
            {
                picked = delta;
                pickedIndex = i;
            }
        }
        return fpsList.get(pickedIndex);
    }

    private boolean supportTorch(Camera.Parameters params)
    {
        boolean canTorch = false;
        List<String> modes = params.getSupportedFlashModes();
        if (null != modes)
        {
            int cnt = modes.size();
            for (int i = 0; i < cnt; i++)
            {
                String mode = modes.get(i);
                // Substring match, so any mode containing the torch name counts.
                if (mode.contains(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    canTorch = true;
                    break;
                }
            }
        }
        return canTorch;
    }

    /**
     * Reads the camera count by reflection; any failure yields 0, which also makes hasFrontCamera
     * false.
     */
    private int getCameraCount()
    {
        int cnt = 0;
        try
        {
            Class<?> clazz = Class.forName("android.hardware.Camera");
            Method method = clazz.getMethod("getNumberOfCameras");
            if (method != null)
            {
                cnt = (Integer) method.invoke(null, (Object[]) null);
            }
        }
        catch (Exception e)
        {
            YCLog.error(this, e.getMessage());
        }

        return cnt;
    }

    /**
     * Returns the range with the highest maximum, breaking ties by the lowest minimum: among
     * {15000,30000}, {30000,30000} and {7500,30000} it returns {7500,30000}. An empty list gives
     * null and the caller then sets no range.
     */
    private static int[] getMaxFrameRateRange(Camera.Parameters params)
    {
        List<int[]> listFpsRange = params.getSupportedPreviewFpsRange();
        int[] bestRang = null;
        int minPos = 0;
        int maxPos = 1;
        for (int[] range : listFpsRange)
        {
            if (null == bestRang)
            {
                bestRang = range;
            }
            else if (range[maxPos] > bestRang[maxPos])
            {
                bestRang = range;
            }
            else if (range[maxPos] == bestRang[maxPos] && range[minPos] < bestRang[minPos])
            {
                bestRang = range;
            }
        }

        return bestRang;
    }

    /**
     * Maps display rotation and facing to the angle passed to PushData: 90 gives 270 for front and
     * 90 for back, 270 gives 90 for front and 270 for back; other rotations leave the angle
     * unchanged.
     */
    private void setRotateAngle()
    {
        if (mFrameRotation == 90 || mFrameRotation == 270)
        {
            if (mFrameRotation == 90)
            {
                if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    mRotateAngle = 270;
                } else
                {
                    mRotateAngle = 90;
                }
            } else
            {
                if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    mRotateAngle = 90;
                } else
                {
                    mRotateAngle = 270;
                }
            }
        }
    }

    private boolean hasFrontCamera()
    {
        int cnt = getCameraCount();
        return cnt >= 2;
    }

    /**
     * Creates the native context; the returned handle is kept in mCameraCtx.
     */
    private native long Initialize(int cpu);

    private native int Uninitialize(long ctx);

    /**
     * Hands one NV21 frame with its size, pts and angle to the native context; the worker treats
     * any non-zero result as failure.
     */
    private native int PushData(long ctx, byte[] data, int length, long pts, int width, int height,int angle);

}
