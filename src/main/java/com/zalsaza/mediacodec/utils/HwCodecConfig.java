package com.zalsaza.mediacodec.utils;

/**
 * Hardware H.264 codec settings for the media edit and record SDK: the same rules as
 * com.norletix.video.HwCodecConfig.
 */
public class HwCodecConfig extends com.norletix.video.HwCodecConfig {
}
