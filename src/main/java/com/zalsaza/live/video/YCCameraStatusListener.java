package com.zalsaza.live.video;

/**
 * Hears the anchor's camera preview and recording.
 */
public interface YCCameraStatusListener {

    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed();

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
