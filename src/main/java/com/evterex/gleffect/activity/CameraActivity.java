package com.evterex.gleffect.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evterex.gleffect.GLEffectNative;
import com.evterex.gleffect.camera.preview.CameraGLSurfaceView;

public class CameraActivity extends Activity {

	long handle;
	
	CameraGLSurfaceView surfaceView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preview view is only created when the native effect library reports support
		if (GLEffectNative.isSupported()) {
			surfaceView = new CameraGLSurfaceView(this);
			
			// Without native support no view is set, so surfaceView stays null and the lifecycle
			// methods below skip it.
			setContentView(surfaceView);
			
			// Both listeners are attached before the camera opens (state 0) and the preview starts,
			// so the first frames already reach them.
			surfaceView.setOnSurfaceListener(new SurfaceListener(this));
			surfaceView.setOnDataReceiveListener(new FrameListener(this));
			surfaceView.setState(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null when the effect library is unsupported.
		if (surfaceView != null) {
			surfaceView.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (surfaceView != null) {
			surfaceView.onPause();
		}
	}
}
