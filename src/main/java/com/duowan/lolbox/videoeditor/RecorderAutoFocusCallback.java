/*
 * Called when an autofocus pass ends, whether or not it succeeded. It cancels that pass and then
 * switches to continuous video focus using the activity's cached parameters, but only if the
 * camera lists that mode.
 */
package com.duowan.lolbox.videoeditor;

import android.hardware.Camera;

/**
 * After a tap-to-focus the camera goes back to focusing by itself, where it can.
 */
class RecorderAutoFocusCallback implements Camera.AutoFocusCallback {
    private final BoxQuickcamRecorderActivity activity;

    RecorderAutoFocusCallback(BoxQuickcamRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            // Stops the one-shot focus so that the new focus mode can take over.
            camera.cancelAutoFocus();
            Camera.Parameters parameters = activity.cameraParameters;
            if (parameters != null && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
