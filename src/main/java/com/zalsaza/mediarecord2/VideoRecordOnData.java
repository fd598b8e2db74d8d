package com.zalsaza.mediarecord2;

/**
 * Receives each preview frame (NV21 bytes) that the recorder hands to the encoder.
 */
public interface VideoRecordOnData {
    void onVideoData(byte[] data);
}
