/*
 * Draws items onto the canvas set for the current frame. setExtraData also takes the canvas size
 * as the display size. draw prefers an item's cached bitmap and falls back to its text in white,
 * sized by density, and measure sizes items the same way, so the measured box matches what is
 * drawn. Density stays 1 at 160 dpi until setDensities is called.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.model.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.AbsDisplayer;

/**
 * Draws items' cached bitmaps onto the canvas of the current frame.
 */
public class AndroidDisplayer extends AbsDisplayer<Canvas> {

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas mCanvas;
    private int mWidth;
    private int mHeight;
    private float mDensity = 1;
    private int mDensityDpi = 160;

    public AndroidDisplayer() {
        mTextPaint.setColor(Color.WHITE);
    }

    @Override
    public Canvas getExtraData() {
        return mCanvas;
    }

    @Override
    public void setExtraData(Canvas data) {
        mCanvas = data;
        // A null canvas keeps the previous size; draw then returns 0.
        if (data != null) {
            mWidth = data.getWidth();
            mHeight = data.getHeight();
        }
    }

    @Override
    public void clearCanvas() {
        if (mCanvas != null) {
            // CLEAR mode wipes the pixels to transparent; a normal draw of a transparent color
            // would leave the canvas unchanged.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public float getDensity() {
        return mDensity;
    }

    @Override
    public int getDensityDpi() {
        return mDensityDpi;
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setDensities(float density, int densityDpi) {
        mDensity = density;
        mDensityDpi = densityDpi;
    }

    /** Draws the cache bitmap at (left, top); an item without one is drawn as plain text. */
    @Override
    public int draw(BaseDanmaku danmaku) {
        if (mCanvas == null) {
            return 0;
        }
        // A recycled bitmap cannot be drawn, so such an item falls through to its text.
        if (danmaku.cache != null && !danmaku.cache.isRecycled()) {
            mCanvas.drawBitmap(danmaku.cache, danmaku.getLeft(), danmaku.getTop(), mBitmapPaint);
            return 1;
        }
        if (danmaku.content != null && danmaku.content.length() > 0) {
            // Text size scales with density; for example, density 2 gives 32 px.
            mTextPaint.setTextSize(16 * mDensity);
            // The baseline sits one descent above the item's bottom, so descenders stay inside its
            // box.
            mCanvas.drawText(danmaku.content, danmaku.getLeft(), danmaku.getBottom() - mTextPaint.descent(), mTextPaint);
            return 1;
        }
        return 0;
    }

    /** Paint size is the cache bitmap's, or the text's bounds for an item without one. */
    @Override
    public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (danmaku.cache != null) {
            // A paint width of zero or more is kept and only a negative one is replaced, while the
            // height is set again on every call.
            if (danmaku.paintWidth < 0) {
                danmaku.paintWidth = danmaku.cache.getWidth();
            }
            danmaku.paintHeight = danmaku.cache.getHeight();
        } else {
            mTextPaint.setTextSize(16 * mDensity);
            if (danmaku.paintWidth < 0) {
                danmaku.paintWidth = mTextPaint.measureText(danmaku.content == null ? "" : danmaku.content);
            }
            // Height is the full span from ascent to descent; ascent is negative, so ascent -30
            // and descent 8 give 38.
            danmaku.paintHeight = mTextPaint.descent() - mTextPaint.ascent();
        }
    }
}
