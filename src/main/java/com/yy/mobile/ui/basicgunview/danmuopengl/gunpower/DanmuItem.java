package com.yy.mobile.ui.basicgunview.danmuopengl.gunpower;

import android.graphics.Bitmap;

/**
 * One item of the OpenGL danmu view: its bitmap, and where it is. offsetX is how far it has moved
 * in from the right edge (its left edge is at viewWidth - offsetX), offsetY its top.
 */
public class DanmuItem {

    public final long gunId;
    public final String content;
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public volatile float offsetX;
    public float offsetY;
    /** GL texture holding the bitmap, 0 until the renderer uploads it. */
    public int textureId;

    public DanmuItem(long gunId, Bitmap bitmap, String content) {
        this.gunId = gunId;
        this.bitmap = bitmap;
        this.content = content;
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    public float getCurrentOffsetX() {
        return offsetX;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    /** Height of the item's line: its bitmap's height. */
    public int getmViewHeight() {
        return bitmapHeight;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /** True once its right edge has left the screen's left edge. */
    public boolean isOut(float viewWidth) {
        return offsetX > viewWidth + bitmapWidth;
    }
}
