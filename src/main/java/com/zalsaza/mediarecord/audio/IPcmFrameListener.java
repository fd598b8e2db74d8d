package com.zalsaza.mediarecord.audio;

/**
 * Receives each captured PCM frame (16-bit samples); size is the number of bytes in data.
 */
public interface IPcmFrameListener {
    void onGetPcmFrame(byte[] data, int size);
}
