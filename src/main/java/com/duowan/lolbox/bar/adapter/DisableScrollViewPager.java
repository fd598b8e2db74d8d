/*
 * Gates ViewPager's touch handling on a single flag. When the flag is false, both touch hooks
 * return false before the pager sees the event, so a drag neither turns the page nor is taken from
 * child views.
 */
package com.duowan.lolbox.bar.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setScrollEnabled(false)); setCurrentItem still works.
 */
public class DisableScrollViewPager extends ViewPager {
	private boolean scrollEnabled = true;

	public DisableScrollViewPager(Context context) {
		super(context);
	}

	public DisableScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	/**
	 * Sets the same flag under another name.
	 */
	public void setScrollable(boolean scrollable) {
		setScrollEnabled(scrollable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The check short-circuits: with scrolling off, super never runs, so the pager builds up
		// no drag state.
		return scrollEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}
}
