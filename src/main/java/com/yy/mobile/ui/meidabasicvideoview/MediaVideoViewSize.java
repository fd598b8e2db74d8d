package com.yy.mobile.ui.meidabasicvideoview;

/**
 * Size of the video view in pixels: the screen's width and the video's height.
 */
public class MediaVideoViewSize {
    public int screenWidth;
    public int videoHeight;

    @Override
    public String toString() {
        return "MediaVideoViewSize{screenWidth=" + screenWidth + ", videoHeight=" + videoHeight + "}";
    }
}
