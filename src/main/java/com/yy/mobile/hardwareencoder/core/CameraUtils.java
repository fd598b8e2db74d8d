package com.yy.mobile.hardwareencoder.core;

import android.hardware.Camera;

/**
 * Opening the front or back camera and turning its picture to the display.
 */
public class CameraUtils {

    public enum CameraFacing {
        FacingFront,
        FacingBack
    }

    public static class PreviewSize {
        public final int width;
        public final int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static int facingId(CameraFacing facing) {
        return facing == CameraFacing.FacingFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** Whether a camera facing that way (a Camera.CameraInfo facing) exists. */
    public static boolean isCameraAvailable(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return true;
            }
        }
        return false;
    }

    /** Opens the first camera facing that way and fills info; null when there is none. */
    public static Camera openCamera(CameraFacing facing, Camera.CameraInfo info) {
        int want = facingId(facing);
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == want) {
                return Camera.open(i);
            }
        }
        return null;
    }

    /** A preview size some phone models need instead of the chosen one; null for the others. */
    public static PreviewSize getSpecialCameraPreviewSizeWithModel(String model, Camera.Size chosen, CameraFacing facing) {
        return null;
    }

    /** Turns the preview so that it is upright for a display rotated by displayRotation degrees. */
    public static void setCameraDisplayOrientation(int displayRotation, Camera camera, Camera.CameraInfo info) {
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + displayRotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - displayRotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
