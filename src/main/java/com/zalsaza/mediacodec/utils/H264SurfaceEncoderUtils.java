package com.zalsaza.mediacodec.utils;

/**
 * The device's H.264 encoder the editor encodes a surface's frames with.
 */
public class H264SurfaceEncoderUtils {
    public static String getCodecName() {
        return H264DecoderUtils.findCodec(H264DecoderUtils.MIME_AVC, true);
    }
}
