/*
 * Draws a white-filled triangle that spans the whole view, with its base along one edge and its
 * tip at the middle of the other. The tip points down by default, or up after setTopArrow(true),
 * which also redraws.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A small triangle pointing down, or up after setTopArrow(true), filled with white. */
public class ArrowView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private boolean mTop;

	public ArrowView(Context context) {
		this(context, null);
	}

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffffffff);
	}

	public void setTopArrow(boolean top) {
		mTop = top;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Rebuilt on each draw, so the triangle follows the current size.
		mPath.reset();
		if (mTop) {
			mPath.moveTo(0, h);
			mPath.lineTo(w / 2f, 0);
			mPath.lineTo(w, h);
		} else {
			mPath.moveTo(0, 0);
			mPath.lineTo(w / 2f, h);
			mPath.lineTo(w, 0);
		}
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
