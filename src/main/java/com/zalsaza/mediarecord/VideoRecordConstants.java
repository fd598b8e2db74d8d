package com.zalsaza.mediarecord;

/**
 * Keys of the Bundle of parameters handed to a record policy.
 */
public class VideoRecordConstants {
    public static final String PARAMS_KEY_ENABLE_AUDIO_RECORD = "enable_audio_record";
}
