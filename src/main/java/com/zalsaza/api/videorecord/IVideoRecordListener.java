package com.zalsaza.api.videorecord;

/**
 * Hears a recording: its progress as it grows and its stop.
 */
public interface IVideoRecordListener {
    void onProgress(float progress);

    void onStop(boolean success);
}
