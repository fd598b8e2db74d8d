/*
 * Plain holder for a camera's parameters, flash and focus modes, frame rate, ID and orientation.
 */
package com.zalsaza.camera.utils;

import android.hardware.Camera;

public class CameraInfo {

    public Camera.Parameters params;
    public int flashMode;
    public int FocusMode;
    public int previewFrameRate;
    public int cameraID;
    public int orientation;

}
