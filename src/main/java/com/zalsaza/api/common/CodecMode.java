package com.zalsaza.api.common;

/**
 * Which codecs the media SDK uses: the device's hardware MediaCodec, ffmpeg, or hardware when the
 * device's H.264 support allows it.
 */
public enum CodecMode {
    AUTO, MEDIACODEC, FFMPEG
}
