package com.duowan.mobile.media;

import com.duowan.mobile.utils.YLog;

/**
 * Told on the main thread that the camera preview has started.
 */
class PreviewReadyTask implements Runnable {

	private final CameraPreview preview;

	PreviewReadyTask(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		YLog.info("CameraPreview", "preview ready: %s", preview);
	}
}
