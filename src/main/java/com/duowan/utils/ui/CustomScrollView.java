/*
 * ScrollView that intercepts a touch gesture only when it is mostly vertical, leaving horizontal
 * moves and taps to its children; edge fading is turned off.
 */
package com.duowan.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** 
 * 只在竖直滑动时拦截触摸事件的ScrollView
 */
public class CustomScrollView extends ScrollView {

	private GestureDetector mGestureDetector;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
		setFadingEdgeLength( 0 );
	}

	// 竖直滑动时拦截事件由ScrollView自己处理，其余情况交给子View。
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The super call keeps the ScrollView's own touch tracking current, even though its answer
		// is replaced by the detector's.
		super.onInterceptTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev);
	}

	// Return false if we're scrolling in the x direction
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
						float distanceY) {

			float gap = 2;
			// A scroll counts as vertical when its y distance exceeds twice its x distance. For
			// example, dy 30 with dx 10 intercepts, but dy 30 with dx 20 does not.
			if (Math.abs(distanceY) > Math.abs(distanceX) * gap) {
				return true;
			}
			return false;
		}
	}
}
