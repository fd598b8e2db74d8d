package com.zalsaza.yuv;

/**
 * Stand-in for the media SDK's native YUV library (libyuv): its debug dump of the encoder's
 * frames is not written here, so there is nothing to stop.
 */
public class YUV {
    public static void stopWriteYUV() {
    }
}
