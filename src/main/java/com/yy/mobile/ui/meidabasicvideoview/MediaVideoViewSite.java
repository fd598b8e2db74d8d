/*
 * Mutable record of where a video view sits: full-screen or small-window style, x/y position,
 * width, height and bottom margin. Style, size and margin are public fields that also have
 * accessors, while the position is reachable only through getViewX, getViewY and their setters.
 */
package com.yy.mobile.ui.meidabasicvideoview;

public class MediaVideoViewSite {
    /**
     * Values meant for mStyle; setStyle stores any int without checking it against these.
     */
    public static final int FULLSCREEN = 0;
    public static final int SMALLSCREEN = 1;
    public int mStyle; //全屏和小窗口
    private int mViewY; // Video 视图位置，Y
    private int mViewX; // Video 视图位置，X
    public int mVideoWidth; // Video 视图宽度
    public int mVideoHeight;// Video 视图高度
    public int mMarginsbottom;

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int mStyle) {
        this.mStyle = mStyle;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoWidth(int mWidth) {
        this.mVideoWidth = mWidth;
    }

    public void setVideoHeight(int mHeight) {
        this.mVideoHeight = mHeight;
    }

    public void setViewX(int pViewX) {
        this.mViewX = pViewX;
    }

    public void setViewY(int pViewY) {
        this.mViewY = pViewY;
    }

    public int getViewX() {
        return this.mViewX;
    }

    public int getViewY() {
        return this.mViewY;
    }
    public int getMarginBottom() {return  this.mMarginsbottom;}
    public void setMarginBottom(int Marginsbottom){this.mMarginsbottom=Marginsbottom;}
    /**
     * The bottom margin is not part of this text.
     */
    @Override
    public String toString() {
        return "MediaVideoViewSite{" +
                "mStyle=" + mStyle +
                ", mViewX=" + mViewX +
                ", mViewY=" + mViewY +
                ", mVideoWidth=" + mVideoWidth +
                ", mVideoHeight=" + mVideoHeight +
                '}';
    }
}
