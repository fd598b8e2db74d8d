/*
 * Holds a video frame's dimensions as a mutable pair of public int fields.
 */
package com.duowan.mobile.utils;

/**
 * Video sizes.
 */
public class VideoSizeUtils {

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
