package com.zalsaza.mediarecord;

import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera helpers of the recorders: opening the front or back camera, choosing a preview size for
 * a wanted output size, and naming output files.
 */
public class CameraHelper {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Sizes whose aspect ratio differs from the wanted one by more than this are passed over first. */
    private static final double ASPECT_TOLERANCE = 0.1;

    public static boolean isCameraSupported(int camId) {
        return camId >= 0 && camId < Camera.getNumberOfCameras();
    }

    public static Camera getDefaultBackFacingCameraInstance() {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static Camera getDefaultFrontFacingCameraInstance() {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** Opens the first camera that faces the given way, or gives null when there is none. */
    private static Camera getDefaultCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return Camera.open(i);
            }
        }
        return null;
    }

    /**
     * The size of the aspect ratio w:h (within ASPECT_TOLERANCE) whose height is nearest to h; when
     * no size has that ratio, the size whose height is nearest to h. Null for no sizes.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || h == 0) {
            return null;
        }
        double targetRatio = (double) w / h;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    /**
     * The largest size (by area) of the aspect ratio w:h (within ASPECT_TOLERANCE), or null when no
     * size has that ratio.
     */
    public static Camera.Size getMaxRatioPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || h == 0) {
            return null;
        }
        double targetRatio = (double) w / h;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }

    /**
     * A new time-stamped file in the public pictures (MEDIA_TYPE_IMAGE, .jpg) or movies
     * (MEDIA_TYPE_VIDEO, .mp4) folder; null for another type or when the folder cannot be made.
     */
    public static File getOutputMediaFile(int type) {
        String dirType = type == MEDIA_TYPE_IMAGE ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
        File dir = new File(Environment.getExternalStoragePublicDirectory(dirType), "MediaRecord");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(dir, "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + timeStamp + ".mp4");
        }
        return null;
    }
}
