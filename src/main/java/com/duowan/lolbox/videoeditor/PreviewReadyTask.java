/*
 * Once the preview runs, starts one autofocus pass, but only when a camera is open and cameraId is
 * 0. Any error from the camera is printed and ignored.
 */
package com.duowan.lolbox.videoeditor;

/**
 * Once the preview runs, the camera focuses on the scene.
 */
class PreviewReadyTask implements Runnable {
    private final BoxQuickcamRecorderActivity activity;

    PreviewReadyTask(BoxQuickcamRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.camera != null && activity.cameraId == 0) {
            try {
                activity.camera.autoFocus(activity.autoFocusCallback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
