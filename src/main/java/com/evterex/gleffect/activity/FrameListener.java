package com.evterex.gleffect.activity;

import android.util.Log;

import com.evterex.gleffect.camera.preview.CameraGLSurfaceView;

/**
 * Told of each camera frame of the camera screen when frames are wanted; it logs it.
 */
class FrameListener implements CameraGLSurfaceView.OnDataReceiveListener {

	final CameraActivity activity;

	FrameListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived() {
		Log.v("CameraActivity", "camera frame");
	}
}
