/*
 * Opens an Android Camera by ID, retrying on failure, and wraps flash, torch, focus and parameter
 * changes around it. The constructor opens the camera through CameraHelper. release stops preview,
 * clears callbacks and frees the camera, and after that the methods that check for null do
 * nothing. Each settings change reads the current Camera.Parameters, edits one field and writes it
 * back through setCameraParameters. That method logs, rather than throws, when the driver rejects
 * the change.
 */
package com.zalsaza.camera.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class CameraWrapper {

    public static String TAG = CameraWrapper.class.getSimpleName();

    private Camera mCamera;
    private CameraHelper mCameraHelper;
    private int mCameraId;
    // Default Camera Flash Mode
    private String mFlashMode = null;
    /**
     * True from construction until release.
     */
    private boolean mIsCameraInited = false;

    /**
     * Starting focus mode. Only changeFocusMode replaces it, and only when the new mode is
     * supported.
     */
    private String mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    private Camera.ErrorCallback mErrorCallback;

    /**
     * Throws when the camera cannot be opened after the retries, so a constructed wrapper always
     * starts with an open camera.
     */
    public CameraWrapper(int cameraId) throws Exception {
        mCameraId = cameraId;
        mCameraHelper = new CameraHelper();
        mCamera = getCameraInstance(cameraId);
        mIsCameraInited = true;
    }

    public boolean isCameraInited() {
        return mIsCameraInited;
    }

    /**
     * Returns false once the camera is released. Otherwise it checks the driver's list of
     * supported focus modes.
     */
    public boolean isCameraFocusModeSupported(String mode) {
        boolean isfocusModeSupported = false;
        if (null != mCamera) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focus = parameters.getSupportedFocusModes();
            if (focus.contains(mode)) {
                isfocusModeSupported = true;
            }
        }
        return isfocusModeSupported;
    }

    public Camera.Parameters getCameraParameters() {
        if (null != mCamera) {
            return mCamera.getParameters();
        }
        return null;
    }

    /**
     * A RuntimeException from the driver is caught and logged, so callers get no sign of whether
     * the change took effect.
     */
    public void setCameraParameters(Camera.Parameters parameters) {
        if (mCamera == null) {
            Log.d(TAG, "camera not opened!");

        } else {
            try {
                mCamera.setParameters(parameters);
                Log.d(TAG, "set mode success:");
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to set parameters: " + e.getMessage());
            }
        }
    }

    /**
     * Enabling maps to FLASH_MODE_TORCH and disabling to FLASH_MODE_OFF. Neither mode is checked
     * against the supported list.
     */
    public void enableTorch(boolean enable) {
        if (null != mCamera) {
            Log.d(TAG, "enable: " + enable);
            Camera.Parameters param = mCamera.getParameters();
            param.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            setCameraParameters(param);
        }
    }

    /**
     * Returns true only when the camera is open and the mode is in the supported list. A null list
     * yields false. The result does not show whether setParameters itself succeeded.
     */
    public boolean setFlashMode(String mode) {
        boolean isSetSuccess = false;
        if (null != mCamera) {
            Log.d(TAG, "mode: " + mode);
            // The requested mode is stored even when it is unsupported and never applied.
            mFlashMode = mode;
            Camera.Parameters param = mCamera.getParameters();
            List<String> flashModeList = param.getSupportedFlashModes();
            if (flashModeList != null) {
                if (flashModeList.contains(mode)) {
                    param.setFlashMode(mode);
                    setCameraParameters(param);
                    isSetSuccess = true;
                } else {
                    Log.e(TAG, "mode not supported: " + mode);
                }
            }
        }
        return isSetSuccess;
    }


    public void release() {
        if (null != mCamera) {
            // Preview is stopped and both preview callbacks are cleared before release, so no
            // frames are delivered while the camera is being freed.
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.release();
            // With the field null, the guarded methods skip their work, and a second call to
            // release does nothing.
            mCamera = null;
            mIsCameraInited = false;
        }
    }

    /**
     * Tries up to three times with no delay between attempts. The count goes 0→1 after the first
     * failure (retry), 1→2 after the second (retry), and 2→3 after the third, where 3 > 2 makes it
     * throw.
     */
    private Camera getCameraInstance(int cameraId) throws Exception {
        Camera c = null;
        int cnt = 0;
        while (true) {
            try {
                // attempt to get a Camera instance
                c = mCameraHelper.openCamera(cameraId);
            } catch (Exception e) {
                // Camera is not available (in use or does not exist)
                Log.d(TAG, "openCamera fail, cnt: " + cnt);
                cnt++;
                if (cnt > 2)
                    throw new Exception("openCamera fail: " + e.getMessage());
                else
                    continue;
            }

            // A null return is not retried, unlike an exception.
            if (c == null) {
                throw new Exception("openCamera fail: return null");
            } else {
                break;
            }
        }
        return c;
    }

    public void setErrorCallback(Camera.ErrorCallback errorCallback) {
        mCamera.setErrorCallback(errorCallback);
    }

    public Camera.Parameters getParameters() {
        return mCamera.getParameters();
    }

    public void setDisplayOrientation(int displayOrientation) {
        mCamera.setDisplayOrientation(displayOrientation);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback jpeg) {
        mCamera.takePicture(shutter, raw, jpeg);
    }

    public void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        mCamera.autoFocus(autoFocusCallback);
    }

    /**
     * Unsupported modes are ignored silently. Any auto-focus in progress is cancelled before the
     * new mode is written.
     */
    public void changeFocusMode(String focusMode) {

        if (isCameraFocusModeSupported(focusMode)) {
            mFocusMode = focusMode;
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.cancelAutoFocus();
            parameters.setFocusMode(mFocusMode);
            setCameraParameters(parameters);
        }
    }

    public void getCameraInfo(CameraHelper.CameraInfo2 cameraInfo) {
        mCameraHelper.getCameraInfo(mCameraId, cameraInfo);
    }

    public int getCameraDisplayOrientation(Activity activity) {
        return mCameraHelper.getCameraDisplayOrientation(activity, mCameraId);
    }

    public String getFlashMode() {
        return mCamera.getParameters().getFlashMode();
    }
}
