package com.duowan.mobile.mediaproxy;

/**
 * Hears the camera preview and the recording of the anchor's live video.
 */
public interface CameraStatusListener {

    enum FailReason {
        OpenFailed
    }

    void onPreviewCreated(VideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed(FailReason reason, String message);

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
