package com.evterex.gleffect.activity;

import android.util.Log;

import com.evterex.gleffect.camera.preview.CameraGLSurfaceView;

/**
 * Told the size of the camera screen's preview surface; it logs it.
 */
class SurfaceListener implements CameraGLSurfaceView.OnSurfaceSizeListener {

	final CameraActivity activity;

	SurfaceListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		Log.i("CameraActivity", "preview surface " + width + "x" + height);
	}
}
