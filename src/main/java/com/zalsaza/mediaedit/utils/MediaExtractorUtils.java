package com.zalsaza.mediaedit.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Finds a file's first video or audio track in a MediaExtractor.
 */
public class MediaExtractorUtils {
    public static int getFirstVideoTrack(MediaExtractor extractor) {
        return getFirstTrack(extractor, "video/");
    }

    public static int getFirstAudioTrack(MediaExtractor extractor) {
        return getFirstTrack(extractor, "audio/");
    }

    /**
     * The index of the first track whose mime starts with the prefix, or -1.
     */
    private static int getFirstTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
