/*
 * An image span that keeps blank space on each side of its drawable: getSize widens the width
 * reported to the text layout by both margins, and draw shifts the image right by the left margin,
 * so the right margin stays empty after it.
 */
package com.yy.mobile.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span with space kept on its left and right, aligned as ImageSpan's verticalAlignment
 * (2: centred on the text).
 */
public class CustomImageSpan extends ImageSpan {
    /**
     * Truncated to whole pixels once, at construction: 4.7 becomes 4.
     */
    private final int leftMargin;
    /**
     * Read on each getSize, so a change applies at the next layout; it is truncated there, so 2.9
     * adds 2 pixels.
     */
    public float mMarginRight;

    public CustomImageSpan(Drawable drawable) {
        this(drawable, ALIGN_BOTTOM, 0, 0);
    }

    public CustomImageSpan(Drawable drawable, float verticalAlignment) {
        // The float is cast, so 2.0f gives alignment 2.
        this(drawable, (int) verticalAlignment, 0, 0);
    }

    public CustomImageSpan(Drawable drawable, int verticalAlignment, float rightMargin) {
        this(drawable, verticalAlignment, 0, rightMargin);
    }

    public CustomImageSpan(Drawable drawable, String source) {
        super(drawable, source);
        leftMargin = 0;
        mMarginRight = 0;
    }

    public CustomImageSpan(Drawable drawable, int verticalAlignment, float leftMargin, float rightMargin) {
        super(drawable, verticalAlignment);
        this.leftMargin = (int) leftMargin;
        this.mMarginRight = rightMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return leftMargin + super.getSize(paint, text, start, end, fm) + (int) mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x + leftMargin, top, y, bottom, paint);
    }
}
