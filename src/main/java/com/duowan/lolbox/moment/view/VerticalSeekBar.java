/*
 * Draws a SeekBar turned vertically: the canvas is rotated by -90 degrees and shifted by the
 * height, and onSizeChanged passes width and height swapped to the base bar. Touches map Y to
 * progress, with the top giving the maximum.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Example: max 100, height 400, touch at y 100 gives 100 - 25 = 75.
			int i = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(i);
			// Calls onSizeChanged with the current size, which the override passes on swapped.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}

	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swaps width with height and old width with old height before the base bar lays itself
		// out.
		super.onSizeChanged(h, w, oldh, oldw);
	}

}
