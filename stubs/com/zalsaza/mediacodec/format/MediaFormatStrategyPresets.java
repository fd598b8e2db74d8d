package com.zalsaza.mediacodec.format;

/**
 * Stand-in for the media SDK's build of android-transcoder's format presets (not here).
 */
public class MediaFormatStrategyPresets {

    /** The output format of the given frame rate and size. */
    public static MediaFormatStrategy createAndroidCustomFormatStrategy(double frameRate, int width, int height) {
        return new MediaFormatStrategy() {
        };
    }
}
