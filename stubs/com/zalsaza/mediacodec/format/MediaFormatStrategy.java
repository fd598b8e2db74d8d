package com.zalsaza.mediacodec.format;

/**
 * Stand-in for the media SDK's build of android-transcoder's output format choice (not here).
 */
public interface MediaFormatStrategy {
}
