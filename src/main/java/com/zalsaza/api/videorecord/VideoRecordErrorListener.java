package com.zalsaza.api.videorecord;

/**
 * Receives a recorder's info and error codes with their description.
 */
public interface VideoRecordErrorListener {
    void onVideoRecordError(int what, String desc);
}
