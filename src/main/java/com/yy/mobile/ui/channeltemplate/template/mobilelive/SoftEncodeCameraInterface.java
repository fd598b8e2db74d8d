/*
 * Manages one shared android.hardware.Camera instance for a TextureView preview in a soft-encode
 * flow. As the view's SurfaceTextureListener, it opens the camera when the texture becomes
 * available or changes size. It then starts the preview on that texture and sets a transform
 * matrix on the view so the preview covers it. Facing, orientation and desired size are stored
 * first through setCameraFacing, setCameraDisplayPortrait and setPreview, and are read on the next
 * openCamera. switchCamera and reAttachPreviewSurfaceTexture reuse the weakly held texture. All
 * state lives in the single instance returned by instance().
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.TextureView;

import com.yy.mobile.hardwareencoder.core.CameraUtils;
import com.yy.mobile.hardwareencoder.core.CameraUtils2;
import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 软编码的相机操作类.
 * <p>
 * 预览的SurfaceTexture可用并回调之后,才去打开相机,
 * 设置大小之类的操作,部分机型需要指定预览大小.
 * <p>
 * 切换摄像头:
 * 先release,再open.
 */
public class SoftEncodeCameraInterface implements TextureView.SurfaceTextureListener {


    /**
     * Rotation values passed both to preview-size selection and to
     * CameraUtils.setCameraDisplayOrientation.
     */
    private static final int DISPLAY_ROTATION_LANDSCAPE = 90;
    private static final int DISPLAY_ROTATION_PORTRAIT = 0;
    /**
     * Lazily created by instance(); every caller shares this one camera state.
     */
    private static SoftEncodeCameraInterface sInst;

    private Camera mCamera;

    /**
     * Null until setCameraFacing is called or openCamera succeeds; openCamera overwrites it with
     * the facing it actually used.
     */
    private CameraUtils.CameraFacing mCameraFacing;

    /**
     * Cached preview size, with width and height swapped in portrait so width is the shorter side.
     */
    private Camera.Size mCameraPreviewSize;

    private Camera.Parameters mParams;

    /**
     * Held weakly, so get() may return null once the texture is no longer referenced elsewhere;
     * reAttachPreviewSurfaceTexture checks for that.
     */
    private WeakReference<SurfaceTexture> mPreviewSurfaceTextureRef;

    private WeakReference<TextureView> mPreviewTextureViewRef;

    private final String TAG = "SoftEncodeCameraInterface";

    /**
     * One CameraInfo reused across opens; the same object goes to CameraUtils.openCamera and to
     * setCameraDisplayOrientation.
     */
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();


    private boolean mIsDisplayPortrait = true;
    private int mDisplayRotation = DISPLAY_ROTATION_PORTRAIT; // 展示的横竖屏 0 竖屏，90 横屏
    /**
     * Defaults match portrait: 720 wide by 1280 high; setCameraDisplayPortrait(false) swaps them
     * to 1280x720.
     */
    private int mDesiredWidth = 720;
    private int mDesiredHeight = 1280;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized SoftEncodeCameraInterface instance() {
        if (sInst == null) {
            sInst = new SoftEncodeCameraInterface();
        }
        return sInst;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
        MLog.info(TAG, " onSurfaceTextureAvailable/width=" + w + "height=" + h);

        // The order matters: the camera must be open before the texture can be attached, and
        // configureTransform reads the preview size from the open camera. If opening fails, the
        // next two calls just log or return early.
        openCamera(mCameraFacing);
        startPreviewWithSurfaceTexture(surfaceTexture);
        configureTransform(w, h);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
        MLog.info(TAG, " onSurfaceTextureSizeChanged/width=" + w + "height=" + h);
        // openCamera releases any open camera first, so a size change fully reopens the camera and
        // restarts the preview.
        openCamera(mCameraFacing);
        startPreviewWithSurfaceTexture(surfaceTexture);
        configureTransform(w, h);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        MLog.info(TAG, " onSurfaceTextureDestroyed...");
        // Returning true tells TextureView it may release the SurfaceTexture itself; the camera is
        // released first so it stops drawing into it.
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * 打开相机,如果相机已经打开,则先关才开.
     */
    public void openCamera(CameraUtils.CameraFacing facing) {
        // releaseCamera clears mCamera only when both stopPreview and release succeed. If it is
        // still set afterwards, release failed, and this returns without opening a second camera.
        if (mCamera != null) {
            MLog.info(TAG, "camera already opened, release first");
            releaseCamera();
            if (mCamera != null) {
                MLog.error(TAG, "camera already initialized, should release first!");
                return;
            }
        }

        try {
            // If the requested facing has no camera, the other one is tried instead, so a front
            // request on a back-only device opens the back camera.
            if (!CameraUtils.isCameraAvailable(facing == CameraUtils.CameraFacing.FacingFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                MLog.info(TAG, "change facing");
                facing = facing == CameraUtils.CameraFacing.FacingFront ? CameraUtils.CameraFacing.FacingBack : CameraUtils.CameraFacing.FacingFront;
            }

            mCamera = CameraUtils.openCamera(facing, mCameraInfo);

            if (mCamera == null) {
                MLog.error(TAG, "Unable to open camera");
                return;
            }

            // Stored only after a successful open, so getCameraFacing reflects the camera really
            // in use.
            mCameraFacing = facing;

            Camera.Parameters params = mCamera.getParameters();

            // 根据竖屏状态选择最接近的预览尺寸
            CameraUtils2.chooseBestAspectPreviewSize(mDisplayRotation, mDesiredWidth, mDesiredHeight, params, 0.05d);
            // A model-specific size from CameraUtils, when one exists, overrides the best-aspect
            // choice just made.
            CameraUtils.PreviewSize mSpecialPreviewSize = CameraUtils.getSpecialCameraPreviewSizeWithModel(Build.MODEL, params.getPreviewSize(), facing);
            if (mSpecialPreviewSize != null) {
                params.setPreviewSize(mSpecialPreviewSize.width, mSpecialPreviewSize.height);
            }

            List<String> focusModes = params.getSupportedFocusModes();
            // Prefers continuous video focus, falls back to auto, and leaves the default focus
            // mode if neither is supported.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            // isVideoStabilizationSupported was added in API 15, hence the version guard.
            if (Build.VERSION.SDK_INT >= 15) {
                if (params.isVideoStabilizationSupported()) {
                    params.setVideoStabilization(true);
                }
            }

            mCameraPreviewSize = params.getPreviewSize();
            MLog.info(TAG, "getPreviewSize width:" + mCameraPreviewSize.width + ", height:" + mCameraPreviewSize.height);

            // 竖屏时若宽度大于高度，交换宽高
            if (mDisplayRotation == DISPLAY_ROTATION_PORTRAIT && mCameraPreviewSize.width > mCameraPreviewSize.height) {
                // Swaps width and height without a temporary. For example, 1280x720 gives height
                // 2000, then width 2000-1280=720, then height 2000-720=1280, ending at 720x1280.
                mCameraPreviewSize.height = mCameraPreviewSize.width + mCameraPreviewSize.height;
                mCameraPreviewSize.width = mCameraPreviewSize.height - mCameraPreviewSize.width;
                mCameraPreviewSize.height = mCameraPreviewSize.height - mCameraPreviewSize.width;
            }

            mCamera.setParameters(params);

            CameraUtils.setCameraDisplayOrientation(mDisplayRotation, mCamera, mCameraInfo);

        } catch (Throwable e) {
            MLog.error(TAG, "openCamera error! " + e);
            // On any failure mCamera is released and cleared, so getCameraAuth reports false.
            if (mCamera != null) {
                try {
                    mCamera.release();
                } catch (Throwable t) {
                    MLog.error(TAG, "openCamera release error! " + t);
                }
            }
            mCamera = null;
        }
    }

    // 外部方法调用
    public void switchCamera(boolean isFacingFront) {
        // The argument is not read. The new facing is the opposite of the current one, and nothing
        // happens when no camera is open. The preview restarts on the last remembered texture.
        if (mCamera != null) {
            releaseCamera();
            openCamera(mCameraFacing == CameraUtils.CameraFacing.FacingBack ? CameraUtils.CameraFacing.FacingFront : CameraUtils.CameraFacing.FacingBack);
            this.reAttachPreviewSurfaceTexture();
        }
    }

    // 设置相机预览和录制画面横竖屏,影响预览尺寸选择和拍出来视频图像的旋转
    // 0 竖屏，90 横屏
    public void setCameraDisplayPortrait(boolean isPortrait) {
        // Only updates stored values; they take effect on the next openCamera, not on a camera
        // that is already open.
        mIsDisplayPortrait = isPortrait;
        mDesiredWidth = mIsDisplayPortrait ? 720 : 1280;
        mDesiredHeight = !mIsDisplayPortrait ? 720 : 1280;
        mDisplayRotation = mIsDisplayPortrait ? DISPLAY_ROTATION_PORTRAIT : DISPLAY_ROTATION_LANDSCAPE;
    }

    // 设置使用前置或后置摄像头
    public void setCameraFacing(boolean isFacingFront) {
        // Takes effect on the next openCamera, which may still fall back to the other facing if
        // this one is unavailable.
        mCameraFacing = CameraUtils.CameraFacing.FacingBack;
        if (isFacingFront) {
            mCameraFacing = CameraUtils.CameraFacing.FacingFront;
        }
    }


    // 以指定的SurfaceTexture开始预览
    public void startPreviewWithSurfaceTexture(SurfaceTexture surfaceTexture) {
        MLog.info(TAG, "startPreviewWithSurfaceTexture");
        if (mCamera != null) {
            try {
                // The texture is remembered only after setPreviewTexture succeeds, so a failed
                // attach does not replace the previously stored texture.
                mCamera.setPreviewTexture(surfaceTexture);
                mPreviewSurfaceTextureRef = new WeakReference<SurfaceTexture>(surfaceTexture);
                mCamera.startPreview();
            } catch (Throwable e) {
                MLog.error(TAG, "startPreviewWithSurfaceTexture error! " + e);
            }
        } else {
            MLog.error(TAG, "mCamera == null, should openCamera first!");
        }
    }

    public void reAttachPreviewSurfaceTexture() {
        MLog.info(TAG, "reAttachPreviewSurfaceTexture");
        if (mPreviewSurfaceTextureRef != null && mPreviewSurfaceTextureRef.get() != null) {
            startPreviewWithSurfaceTexture(mPreviewSurfaceTextureRef.get());
        } else {
            MLog.error(TAG, "reAttachPreviewSurfaceTexture error! mPreviewSurfaceTextureRef:" + mPreviewSurfaceTextureRef);
        }
    }

    /**
     * On any exception mCamera stays non-null, which openCamera checks before opening again.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                MLog.debug(TAG, "releaseCamera -- done");
            } catch (Throwable e) {
                MLog.error(TAG, "releaseCamera error! " + e);
            }
        }
    }

    public CameraUtils.CameraFacing getCameraFacing() {
        return mCameraFacing;
    }

    public void setPreview(TextureView previewSurfaceTextureView) {
        // getSurfaceTexture returns null until the view's texture is available, so the stored
        // reference may hold null until a later startPreviewWithSurfaceTexture replaces it.
        mPreviewSurfaceTextureRef = new WeakReference<SurfaceTexture>(previewSurfaceTextureView.getSurfaceTexture());
        mPreviewTextureViewRef = new WeakReference<TextureView>(previewSurfaceTextureView);
    }

    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return this;
    }

    // 是否有摄像头权限
    public boolean getCameraAuth() {
        // Only reflects whether the last openCamera left a camera open; any open failure, for any
        // reason, yields false.
        return mCamera != null;
    }

    /**
     * Builds a centre-crop matrix. The view rect, swapped in landscape, is mapped onto a rotated
     * preview rect centred on it, then scaled by the larger ratio so the preview covers the view.
     * Example: a portrait view of 1080x1920 and a preview of 1280x720 give a 720x1280 buffer rect
     * and a FILL scale of 720/1080. scaleX is 1080/720=1.5 and scaleY is 1920/1280=1.5, so the net
     * scale is 1.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (mPreviewTextureViewRef == null || mCamera == null) {
            return;
        }

        try {
            Camera.Parameters param = mCamera.getParameters();
            int previewWidth = param.getPreviewSize().width;
            int previewHeight = param.getPreviewSize().height;
            // A zero or negative preview dimension would make the scale ratios divide by zero or
            // go negative, so the transform is skipped.
            if (previewWidth <=0 || previewHeight <= 0) {
                return;
            }

            if (mIsDisplayPortrait) {
            }

            Matrix matrix = new Matrix();
            RectF viewRect = new RectF(0, 0, mIsDisplayPortrait ? viewWidth : viewHeight, mIsDisplayPortrait ? viewHeight : viewWidth);
            RectF bufferRect = new RectF(0, 0, previewHeight, previewWidth);
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scaleX = (float) viewWidth / (mIsDisplayPortrait ? previewHeight : previewWidth);
            float scaleY = (float) viewHeight / (mIsDisplayPortrait ? previewWidth : previewHeight);
            float scale = Math.max(scaleX, scaleY);
            matrix.postScale(scale, scale, centerX, centerY);
            MLog.info(this, "viewWidth=" + viewWidth + " viewHeight=" + viewHeight + " previewWidth=" + previewWidth
                + " previewHeight=" + previewHeight + " scaleX=" + scaleX + " scaleY=" + scaleY
                + " scale:" + scale);
            // The view may already be gone since it is only weakly held; then the matrix is
            // computed but not applied.
            if (mPreviewTextureViewRef != null && mPreviewTextureViewRef.get() != null) {
                mPreviewTextureViewRef.get().setTransform(matrix);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }
}
