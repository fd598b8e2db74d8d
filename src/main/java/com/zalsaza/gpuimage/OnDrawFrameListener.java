package com.zalsaza.gpuimage;

/**
 * Receives each frame the renderer has drawn (RGBA bytes of the view's size) for encoding, and
 * the encoder's stop.
 */
public interface OnDrawFrameListener {
    void onDrawFrame(byte[] data, int width, int height);

    void onNotifyEncoderStop();
}
