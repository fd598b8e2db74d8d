/*
 * Rejects encoder output formats the muxer path can't take. Video must be AVC and audio must be
 * AAC, otherwise InvalidOutputFormatException is thrown, naming the actual mime.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.media.MediaFormat;

import com.zalsaza.mediaedit.InvalidOutputFormatException;

/**
 * Checks the formats the encoders settled on before the muxer starts: H.264 video and AAC audio.
 */
public class MediaFormatValidator {
    private static final String MIME_AVC = "video/avc";
    private static final String MIME_AAC = "audio/mp4a-latm";

    public static void validateVideoOutputFormat(MediaFormat format) {
        // A format without a mime gives null here, which also fails the equality check and is
        // reported as "null".
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (!MIME_AVC.equals(mime)) {
            throw new InvalidOutputFormatException("Video codecs other than AVC is not supported, actual mime type: " + mime);
        }
    }

    public static void validateAudioOutputFormat(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (!MIME_AAC.equals(mime)) {
            throw new InvalidOutputFormatException("Audio codecs other than AAC is not supported, actual mime type: " + mime);
        }
    }
}
