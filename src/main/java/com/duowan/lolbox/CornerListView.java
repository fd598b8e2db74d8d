/*
 * Clips everything the list draws to a rectangle with rounded corners.
 */
package com.duowan.lolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list drawn inside a rectangle with rounded corners. */
public class CornerListView extends ListView {

	/**
	 * Reused on every draw so that dispatchDraw allocates nothing.
	 */
	private final Path mClip = new Path();
	private final RectF mRect = new RectF();

	public CornerListView(Context context) {
		this(context, null);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The radius is 8 dp in pixels, e.g. 16 px at density 2.0. The bounds are taken again on
		// each draw, so the clip follows size changes.
		float radius = 8 * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// Restoring to this save count removes the clip after the children are drawn, so it
		// doesn't reach what is drawn later on this canvas.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
	}
}
