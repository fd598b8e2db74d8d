/*
 * Returns byte 0 of an SPS buffer as the H.264 profile, leaving the position unchanged.
 */
package com.zalsaza.mediaedit.utils;

import java.nio.ByteBuffer;

public class AvcSpsUtils {

    /**
     * h264的profile信息。
     */
    public static byte getProfileIdc(ByteBuffer spsBuffer) {
        return spsBuffer.get(0);
    }
}
