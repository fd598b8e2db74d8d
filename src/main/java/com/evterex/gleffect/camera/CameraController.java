package com.evterex.gleffect.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Pair;

import java.io.IOException;

/**
 * The preview camera of the effect view: opens the chosen camera (the first one when none is
 * chosen) onto a texture, lets its listener set the camera's parameters, and starts the preview.
 */
public class CameraController {

    /** Sets the parameters of the camera just opened, before its preview starts. */
    public interface OnConfigCameraListener {
        void onConfigCamera(Camera.Parameters params);
    }

    private Camera camera;
    private int cameraId = -1;

    public void setCameraId(int id) {
        cameraId = id;
    }

    public boolean isOpened() {
        return camera != null;
    }

    public int getCameraNumber() {
        return Camera.getNumberOfCameras();
    }

    /** True when the camera in use faces back. */
    public boolean getBackFront() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId < 0 ? 0 : cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** The preview's width and height; 0 and 0 while no camera is open. */
    public Pair<Integer, Integer> getPreviewSize() {
        if (camera == null) {
            return new Pair<Integer, Integer>(0, 0);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Pair<Integer, Integer>(size.width, size.height);
    }

    public void open(SurfaceTexture texture, OnConfigCameraListener listener) {
        camera = Camera.open(cameraId < 0 ? 0 : cameraId);
        if (listener != null) {
            Camera.Parameters params = camera.getParameters();
            listener.onConfigCamera(params);
            camera.setParameters(params);
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            release();
            return;
        }
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
