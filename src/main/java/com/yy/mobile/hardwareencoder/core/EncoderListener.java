package com.yy.mobile.hardwareencoder.core;

/**
 * Told what the video encoder does.
 */
public interface EncoderListener {

    void onEncodeResolution(int width, int height);

    /** The bit rate and frame rate reached lately. */
    void onEncodeStat(int bitRate, int frameRate);

    /** The first frame has been encoded (the live picture is going out). */
    default void onEncodeFirstFrame() {
    }
}
