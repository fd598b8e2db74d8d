package com.zalsaza.mediarecord.utils;

import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.api.process.MediaProbe;

/**
 * Media file facts through a probe that is released right after use.
 */
public class MediaUtils {
    /**
     * The file's facts, or null when the engine could not read it.
     */
    public static MediaInfo getMediaInfo(String path) {
        MediaProbe probe = new MediaProbe();
        MediaInfo info = probe.getMediaInfo(path);
        probe.release();
        return info;
    }
}
