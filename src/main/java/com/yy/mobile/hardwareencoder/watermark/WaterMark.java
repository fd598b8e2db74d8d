package com.yy.mobile.hardwareencoder.watermark;

import android.graphics.Bitmap;

/**
 * A picture drawn over the encoded video, at an offset from one of its corners.
 */
public class WaterMark {

    public enum Align {
        LeftTop,
        RightTop,
        LeftBottom,
        RightBottom
    }

    public final Bitmap bitmap;
    public final int videoWidth;
    public final int videoHeight;
    public final int xOffset;
    public final int yOffset;
    public final Align align;

    public WaterMark(Bitmap bitmap, int videoWidth, int videoHeight, int xOffset, int yOffset, Align align) {
        this.bitmap = bitmap;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.align = align;
    }

    /** The left edge of the picture in the video. */
    public int getX() {
        return align == Align.LeftTop || align == Align.LeftBottom ? xOffset : videoWidth - xOffset - bitmap.getWidth();
    }

    /** The top edge of the picture in the video. */
    public int getY() {
        return align == Align.LeftTop || align == Align.RightTop ? yOffset : videoHeight - yOffset - bitmap.getHeight();
    }
}
