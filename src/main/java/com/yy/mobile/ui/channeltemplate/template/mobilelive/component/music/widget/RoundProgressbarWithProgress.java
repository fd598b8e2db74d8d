/*
 * Draws the progress bar itself in place of the platform look. onMeasure forces a square using the
 * smaller resolved side, defaulting to 30 dp. onDraw strokes a full ring, then the reached arc,
 * then the percent text centred in the ring. All drawing shares one Paint whose style and colour
 * are switched before each part. The constructor fixes max at 100, so the percent equals the
 * progress unless max is changed later.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A download ring: a grey circle filled clockwise from the top by the progress, the percentage in
 * its middle. Without a set size it is 30 dp across.
 */
public class RoundProgressbarWithProgress extends ProgressBar {

    private static final int DEFAULT_SIZE_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private float mRingWidth;
    private int mRingColor = 0xffd8d8d8;
    private int mReachedColor = 0xffffc700;
    private int mTextColor = 0xffffc700;

    public RoundProgressbarWithProgress(Context context) {
        this(context, null);
    }

    public RoundProgressbarWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressbarWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 2 dp ring stroke and 9 dp text, e.g. 6 px and 27 px at density 3.
        mRingWidth = 2 * density;
        mPaint.setTextSize(9 * density);
        setIndeterminate(false);
        setMax(100);
    }

    public void setColors(int ringColor, int reachedColor, int textColor) {
        mRingColor = ringColor;
        mReachedColor = reachedColor;
        mTextColor = textColor;
        invalidate();
    }

    /** Whole percent of max reached, 0 to 100. */
    public int getPercent() {
        int max = getMax();
        // Integer percent, clamped to 0–100. Progress 37 of max 200 gives 3700 / 200 = 18. A max
        // of 0 or less gives 0 instead of dividing by zero.
        return max <= 0 ? 0 : Math.min(100, Math.max(0, getProgress() * 100 / max));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        // Example at density 3: an exact width of 60 px and a wrap_content height in a tall parent
        // resolves h to 90 px, and the view measures 60 x 60.
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Strokes are centred on the path, so insetting the oval by half the stroke keeps the
        // ring's outer edge inside the padding.
        float half = mRingWidth / 2;
        mArc.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawArc(mArc, 0, 360, false, mPaint);
        int percent = getPercent();
        // At 0% the reached arc is skipped, leaving only the grey ring.
        if (percent > 0) {
            mPaint.setColor(mReachedColor);
            // -90 starts at 12 o'clock and positive sweeps run clockwise. For example, 25% sweeps
            // 90 degrees, to 3 o'clock.
            canvas.drawArc(mArc, -90, 360f * percent / 100, false, mPaint);
        }

        String text = percent + "%";
        mPaint.setStyle(Paint.Style.FILL);
        // A text colour of 0 (fully transparent) falls back to black.
        mPaint.setColor(mTextColor == 0 ? Color.BLACK : mTextColor);
        float textWidth = mPaint.measureText(text);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The ascent is negative, so subtracting the average of ascent and descent puts the text's
        // vertical middle on the ring's centre.
        canvas.drawText(text, mArc.centerX() - textWidth / 2, mArc.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
