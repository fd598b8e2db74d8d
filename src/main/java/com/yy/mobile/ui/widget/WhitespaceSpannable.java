/*
 * Reserves a fixed horizontal gap in text: getSize reports the width and draw paints nothing, so
 * the covered characters vanish and leave blank space.
 */
package com.yy.mobile.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces the spanned text with empty space of the given width.
 */
public class WhitespaceSpannable extends ReplacementSpan {
    private final float mWidth;

    public WhitespaceSpannable(float width) {
        mWidth = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is truncated to whole pixels, e.g. 12.7f gives 12.
        return (int) mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
