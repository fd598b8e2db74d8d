/*
 * Draws a filled bar with a concave semicircular notch cut into each end of its long axis. The bar
 * runs vertically when landscape is set and horizontally otherwise. onDraw rebuilds one path from
 * the current width and height each time, and the paint's fill color can be replaced through
 * setColor.
 */
package com.yy.mobile.ui.gift.guid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带圆弧端的轨道背景
 */
public class TrackView extends View {

    /**
     * Rebuilt from scratch on every draw.
     */
    Path mPath = new Path();
    RectF leftRect = new RectF();
    RectF rightRect = new RectF();
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only written by setColor; until that is called it stays 0, while the paint keeps the
     * constructor's color.
     */
    int mColor;
    /**
     * Notch radius: half the short side, recomputed in each draw.
     */
    int r;


    public TrackView(Context context) {
        this(context, null);
    }

    public TrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x33ffdd00);
        // Horizontal layout by default.
        isLandscape = false;
    }

    /**
     * 设置横屏
     */
    public void setLandscape(boolean landscape) {
        this.isLandscape = landscape;
        invalidate();
    }

    boolean isLandscape;

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.moveTo(0, 0);
        if (isLandscape){

            // Example with width 20: r = 10, and rightRect (0, −10, 20, 10) is a circle centred on
            // the top edge's midpoint.
            r=getWidth()/2;
            rightRect.left=0; rightRect.top=-r;
            rightRect.right=getWidth();rightRect.bottom=r;

            // A negative sweep runs from (0,0) through (w/2, r) to (w,0), cutting the top notch.
            mPath.arcTo(rightRect,180,-180);

            mPath.lineTo(getWidth(),getHeight());

            leftRect.left=0;leftRect.right=getWidth();
            leftRect.top=getHeight()-r;leftRect.bottom=getHeight()+r;

            // Runs from (w,h) through (w/2, h−r) to (0,h), cutting the bottom notch.
            mPath.arcTo(leftRect,0,-180);

            mPath.lineTo(0,0);

        }else {
            mPath.lineTo(getWidth(), 0);
            r=getHeight()/2;
            rightRect.left=getWidth()-r;rightRect.top=0;
            rightRect.right=getWidth()+r;rightRect.bottom=getHeight();

            // Example with height 20 and width 100: r = 10, so the circle is centred at (100,10).
            // The arc goes from (100,0) through (90,10) to (100,20).
            mPath.arcTo(rightRect,270,-180);

            mPath.lineTo(0, getHeight());

            leftRect.left=-r;leftRect.right=r;
            leftRect.top=0;leftRect.bottom=getHeight();

            // Runs from (0,h) through (r, h/2) back to (0,0), closing the outline.
            mPath.arcTo(leftRect,90,-180);
        }
        canvas.drawPath(mPath,mPaint);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        // Stored as well as applied to the paint, so getColor returns the value passed here.
        this.mColor = mColor;
        mPaint.setColor(mColor);
        invalidate();
    }
}
