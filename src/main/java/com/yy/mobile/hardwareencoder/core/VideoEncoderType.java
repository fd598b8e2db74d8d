/*
 * Encoder kinds: hardware H.264 or H.265, or software x264.
 */
package com.yy.mobile.hardwareencoder.core;

public enum VideoEncoderType {
    HARD_ENCODER_H264,
    HARD_ENCODER_H265,
    SOFT_ENCODER_X264
}
