/*
 * Draws a filled pie wedge, not a ring, in the set colour, starting at 12 o'clock and sweeping 360
 * × progress / max degrees clockwise inside the largest square centred in the padded area. setMax
 * and setProgress keep progress within 0..max, and nothing is drawn at 0.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown shade over a free gift: a translucent disc of which the part still to wait
 * (progress out of max) is filled, clockwise from the top.
 */
public class CircleProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    private int mColor = 0x99000000;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMax(int max) {
        // Max is at least 1, so onDraw never divides by zero; the current progress is clamped
        // again against the new max.
        mMax = Math.max(1, max);
        setProgress(mProgress);
    }

    public int getMax() {
        return mMax;
    }

    /** Clamped to 0..max. */
    public synchronized void setProgress(int progress) {
        progress = Math.max(0, Math.min(progress, mMax));
        if (progress != mProgress) {
            mProgress = progress;
            // postInvalidate, together with the synchronized accessors, lets progress be set from
            // a thread other than the UI thread; an unchanged value causes no redraw.
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a 100×60 content area, d is 60 and the square starts 20 px in from the left padding.
        float d = Math.min(w, h);
        float left = getPaddingLeft() + (w - d) / 2;
        float top = getPaddingTop() + (h - d) / 2;
        mOval.set(left, top, left + d, top + d);
        mPaint.setColor(mColor);
        // An angle of -90 is straight up; a progress of 25 of 100 fills a 90° wedge from 12 to 3
        // o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, true, mPaint);
    }
}
