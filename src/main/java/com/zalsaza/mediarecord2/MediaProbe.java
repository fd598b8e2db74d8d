package com.zalsaza.mediarecord2;

import android.os.Handler;

/**
 * Asks the native media engine about a file (command libffmpeg_cmd_probe) and reads its answer
 * into a MediaInfo. Release it after use, as every MediaNative.
 */
public class MediaProbe extends MediaNative {

    public MediaProbe(Handler userHandler) {
        super(userHandler);
    }

    /** The file's facts, or null when the path is empty or the engine could not read the file. */
    public MediaInfo getMediaInfo(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        String result = media_process(libffmpeg_cmd_probe, path);
        MediaInfo info = new MediaInfo();
        return info.parse(result) ? info : null;
    }
}
