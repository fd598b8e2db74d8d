package com.duowan.lolbox.videoeditor.bean;

import android.graphics.drawable.Drawable;

/**
 * A sticker of the photo-video editor; it shows from frame startIndex to endIndex, both included.
 */
public class VideoOverlay extends ChartletBase {

    public VideoOverlay(Drawable drawable) {
        super(drawable);
    }

    @Override
    public VideoOverlay copy() throws CloneNotSupportedException {
        return (VideoOverlay) super.copy();
    }
}
