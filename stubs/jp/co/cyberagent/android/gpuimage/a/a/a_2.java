/*
 * Stand-in for GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage): the camera helper of
 * its sample, as the obfuscated build some callers were written against names it.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.util.List;

/** Opens the device's cameras and tells their facing and orientation. */
public class a_2 {

    /** A camera's facing and its orientation (a) in degrees. */
    public static class b_2 {
        public int facing;
        public int a;
    }

    public a_2(Context context) {
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    /** getCameraInfo. */
    public void a(int cameraId, b_2 info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        info.facing = cameraInfo.facing;
        info.a = cameraInfo.orientation;
    }

    /** The degrees the camera's picture must turn to stand upright in the activity. */
    public int a(Activity activity, int cameraId) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Whether the device has a camera cameraId. */
    public static boolean a(int cameraId) {
        return cameraId >= 0 && cameraId < Camera.getNumberOfCameras();
    }

    /** Of sizes, the one with the aspect of width x height nearest, then with the height nearest. */
    public static Camera.Size a(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        double target = (double) width / height;
        double bestAspect = Double.MAX_VALUE;
        int bestHeight = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double aspect = Math.abs((double) size.width / size.height - target);
            int diff = Math.abs(size.height - height);
            if (aspect < bestAspect - 0.01 || (Math.abs(aspect - bestAspect) <= 0.01 && diff < bestHeight)) {
                best = size;
                bestAspect = aspect;
                bestHeight = diff;
            }
        }
        return best;
    }

    /** A new file for a picture (type 1) or a video (type 2) in the camera folder. */
    public static File b(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        dir.mkdirs();
        String stamp = String.valueOf(System.currentTimeMillis());
        return new File(dir, (type == 1 ? "IMG_" + stamp + ".jpg" : "VID_" + stamp + ".mp4"));
    }
}
