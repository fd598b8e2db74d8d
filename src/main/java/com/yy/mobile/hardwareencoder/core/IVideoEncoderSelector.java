package com.yy.mobile.hardwareencoder.core;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * Picks the hardware encoder for a video format; null when none suits.
 */
public interface IVideoEncoderSelector {

    MediaCodec selectCodec(MediaFormat format);
}
