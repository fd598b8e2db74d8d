/*
 * Callback with a single share method, passed to ICameraCore.uploadCameraVideo.
 */
package com.garvato.core.camera;

public interface CameraUploadShareListener {

	public void share();
}
