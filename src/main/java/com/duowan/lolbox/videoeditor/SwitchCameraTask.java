package com.duowan.lolbox.videoeditor;

import android.hardware.Camera;
import android.view.ViewGroup;

/**
 * Opens camera cid on the preview thread with the preview size the recorder uses, then puts a new
 * preview surface on the screen (which starts the preview). A camera that fails to open closes the
 * screen with a notice.
 */
class SwitchCameraTask implements Runnable {
    private final BoxQuickcamRecorderActivity activity;
    private final int cameraId;

    SwitchCameraTask(BoxQuickcamRecorderActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        try {
            Camera camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Camera.Parameters parameters = camera.getParameters();
            activity.cameraParameters = parameters;
            activity.previewSize = BoxQuickcamRecorderActivity.chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), info.orientation);
            activity.cameraId = cameraId;
            activity.camera = camera;
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.cameraErrorToast.show();
                    activity.finish();
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.previewView = activity.new CameraPreviewView();
                activity.previewWrapper.addView(activity.previewView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
