/*
 * Owns the single android.hardware.Camera, shared through the singleton, and every public method
 * synchronizes on that instance. openCamera releases any open camera, records size, frame rate and
 * orientation, and opens the wanted facing or else the other one. It then sets the preview size,
 * fps range, focus and recording hint, sets the display orientation and reattaches the preview
 * texture. switchCamera reopens with the stored settings and the opposite facing; the texture
 * survives reopens, so the preview resumes without the view supplying it again.
 */
package com.yy.mobile.hardwareencoder;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.yy.mobile.hardwareencoder.core.CameraUtils;
import com.yy.mobile.hardwareencoder.core.CameraUtils2;
import com.yy.mobile.util.log.MLog;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the live preview: opens it facing front or back at a size and frame rate,
 * feeds its preview into the preview's SurfaceTexture, and sets zoom and torch.
 */
public class CameraInterface {

    private static final String TAG = "CameraInterface";
    /**
     * Passed as the tolerance to CameraUtils2.chooseBestAspectPreviewSize.
     */
    private static final double ASPECT_TOLERANCE = 0.05d;

    private static final CameraInterface sInstance = new CameraInterface();

    private Camera mCamera;
    /**
     * Passed to CameraUtils.openCamera and then to setCameraDisplayOrientation for the camera just
     * opened.
     */
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private CameraUtils.CameraFacing mCameraFacing = CameraUtils.CameraFacing.FacingFront;
    private SurfaceTexture mPreviewTexture;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private boolean mPortrait = true;

    public static CameraInterface getInstance() {
        return sInstance;
    }

    public synchronized void openCamera(int width, int height, int frameRate, CameraUtils.CameraFacing facing) {
        // Reuses the orientation from the last open.
        openCamera(width, height, frameRate, facing, mPortrait);
    }

    /** Opens the camera facing that way (the other one when there is none) and sets it up. */
    public synchronized void openCamera(int width, int height, int frameRate, CameraUtils.CameraFacing facing, boolean portrait) {
        // The old camera is freed before another is opened, so a failed open below leaves no
        // camera at all.
        releaseCamera();
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mPortrait = portrait;
        // A null facing means front; if the wanted camera is unavailable the opposite one is
        // tried, so a phone with only a back camera still opens.
        CameraUtils.CameraFacing want = facing == null ? CameraUtils.CameraFacing.FacingFront : facing;
        int wantId = want == CameraUtils.CameraFacing.FacingFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (!CameraUtils.isCameraAvailable(wantId)) {
            want = want == CameraUtils.CameraFacing.FacingFront ? CameraUtils.CameraFacing.FacingBack : CameraUtils.CameraFacing.FacingFront;
        }
        try {
            // Open failures are logged and leave mCamera null; the method then returns with
            // mCameraFacing unchanged.
            mCamera = CameraUtils.openCamera(want, mCameraInfo);
        } catch (RuntimeException e) {
            MLog.error(TAG, "open camera failed", e);
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        mCameraFacing = want;
        Camera.Parameters params = mCamera.getParameters();
        // Portrait gives rotation 0 and landscape 90, used both for choosing the preview size and
        // for the display orientation.
        int rotation = portrait ? 0 : 90;
        CameraUtils2.chooseBestAspectPreviewSize(rotation, width, height, params, ASPECT_TOLERANCE);
        chooseFrameRate(params, frameRate);
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        params.setRecordingHint(true);
        try {
            // A rejected parameter set is logged and setup continues, so the preview still starts.
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            MLog.error(TAG, "set camera parameters failed", e);
        }
        CameraUtils.setCameraDisplayOrientation(rotation, mCamera, mCameraInfo);
        reAttachPreviewSurfaceTexture();
    }

    private static void chooseFrameRate(Camera.Parameters params, int frameRate) {
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return;
        }
        // Fps ranges are in thousandths of a frame per second, so 15 fps becomes 15000. The first
        // listed range containing it is used, e.g. [7000, 30000]; when none matches, the camera's
        // default stays.
        int want = frameRate * 1000;
        for (int[] range : ranges) {
            if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= want && want <= range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                params.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                return;
            }
        }
    }

    /** The texture the preview view draws from; the camera's preview goes into it. */
    public synchronized void setPreviewSurfaceTexture(SurfaceTexture texture) {
        mPreviewTexture = texture;
        reAttachPreviewSurfaceTexture();
    }

    /** Feeds the preview into the current texture again (after the camera was reopened). */
    public synchronized void reAttachPreviewSurfaceTexture() {
        if (mCamera == null || mPreviewTexture == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(mPreviewTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            MLog.error(TAG, "attach preview texture failed", e);
        }
    }

    public synchronized void switchCamera() {
        CameraUtils.CameraFacing other = mCameraFacing == CameraUtils.CameraFacing.FacingFront
                ? CameraUtils.CameraFacing.FacingBack : CameraUtils.CameraFacing.FacingFront;
        openCamera(mWidth, mHeight, mFrameRate, other, mPortrait);
    }

    public synchronized void releaseCamera() {
        // The finally block makes release and nulling happen even if stopping the preview throws.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
            } finally {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    public synchronized boolean isCameraOpened() {
        return mCamera != null;
    }

    public synchronized CameraUtils.CameraFacing getCameraFacing() {
        return mCameraFacing;
    }

    public synchronized Camera.Size getPreviewSize() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }

    public synchronized boolean isZoomSupport() {
        return mCamera != null && mCamera.getParameters().isZoomSupported();
    }

    public synchronized int getMaxZoom() {
        // 0 when no camera is open or zoom is unsupported.
        return isZoomSupport() ? mCamera.getParameters().getMaxZoom() : 0;
    }

    /** Sets the zoom step and answers the magnification it gives (1 when zoom is not supported). */
    public synchronized float setZoom(int zoom) {
        if (!isZoomSupport()) {
            return 1f;
        }
        Camera.Parameters params = mCamera.getParameters();
        // Clamped to 0..max, e.g. 50 with a max of 30 becomes 30.
        int z = Math.max(0, Math.min(zoom, params.getMaxZoom()));
        params.setZoom(z);
        mCamera.setParameters(params);
        List<Integer> ratios = params.getZoomRatios();
        // Zoom ratios are in hundredths, so 250 gives 2.5; a missing ratio gives 1.
        return ratios == null || z >= ratios.size() ? 1f : ratios.get(z) / 100f;
    }

    /** Turns the torch on or off, where the camera has one. */
    public synchronized void setCameraFlashMode(Boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // Null and false both mean off; a mode the camera doesn't list is not applied, so a camera
        // without a torch is left as it was.
        String mode = Boolean.TRUE.equals(on) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            mCamera.setParameters(params);
        }
    }
}
