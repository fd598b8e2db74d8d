package com.zalsaza.api.videorecord;

/**
 * Hears a recording: whether it started, its progress as it grows and its stop.
 */
public interface IVideoRecordListener {
    void onStart(boolean success);

    void onProgress(float progress);

    void onStop(boolean success);
}
