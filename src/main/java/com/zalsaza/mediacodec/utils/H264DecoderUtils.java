/*
 * getCodecName and the encoder lookup both go through findCodec, which scans the regular codec
 * list in order and matches video/avc ignoring case.
 */
package com.zalsaza.mediacodec.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The device's H.264 decoder the editor decodes with: the first one MediaCodecList names.
 */
public class H264DecoderUtils {
    public static final String MIME_AVC = "video/avc";

    public static String getCodecName() {
        return findCodec(MIME_AVC, false);
    }

    /**
     * encoder selects which side to match, since each codec info is one or the other. The method
     * returns null when none fits, so callers must check before creating a codec by name.
     */
    static String findCodec(String mime, boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info.getName();
                }
            }
        }
        return null;
    }
}
