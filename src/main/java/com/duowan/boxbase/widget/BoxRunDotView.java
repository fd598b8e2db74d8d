/*
 * Draws a row of DOT_COUNT dots and lights one at a time. A runnable that reposts itself moves the
 * lit index every STEP_MILLIS and asks for a redraw. The cycle runs only while the view is shown:
 * any visibility change cancels it and restarts it if the view is shown, and detaching cancels it.
 */
package com.duowan.boxbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a row of dots, one lit at a time, the lit dot running from left to right
 * while the view is shown.
 */
public class BoxRunDotView extends View {

	private static final int DOT_COUNT = 5;
	private static final long STEP_MILLIS = 200;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mLit;

	/**
	 * Once posted, this runnable keeps itself going by posting itself again. Only
	 * removeCallbacks(mStep) stops it.
	 */
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			// The index wraps around, so after dot 4 the next lit dot is 0.
			mLit = (mLit + 1) % DOT_COUNT;
			invalidate();
			postDelayed(this, STEP_MILLIS);
		}
	};

	public BoxRunDotView(Context context) {
		this(context, null);
	}

	public BoxRunDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp; at density 2 that is 8 px.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width holds 5 dots with one diameter of gap between neighbours: 2r * (2*5 - 1) = 9
		// diameters. With r = 8 px that is 144 px, plus padding.
		int w = (int) (mRadius * 2 * (DOT_COUNT * 2 - 1)) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		for (int i = 0; i < DOT_COUNT; i++) {
			mPaint.setColor(i == mLit ? 0xffffcc00 : 0xffdddddd);
			// Dot centres sit 4r apart (one dot plus one gap), and the first centre is r in from
			// the left padding: with r = 8, the centres are at 8, 40, 72, 104 and 136.
			canvas.drawCircle(getPaddingLeft() + mRadius * (4 * i + 1), cy, mRadius, mPaint);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Removing any pending post first means only one chain of steps runs, even when visibility
		// is reported several times while the view stays shown.
		removeCallbacks(mStep);
		if (isShown()) {
			postDelayed(mStep, STEP_MILLIS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mStep);
		super.onDetachedFromWindow();
	}
}
