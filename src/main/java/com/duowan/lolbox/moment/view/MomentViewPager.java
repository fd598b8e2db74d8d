package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MomentViewPager extends ViewPager {

	/**
	 * Starts locked and nothing in this class clears it, so pages change only through
	 * setCurrentItem, never by swiping.
	 */
	private boolean touchLocked = true;

	public MomentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void scrollTo(int x, int y) {

		super.scrollTo(x, y);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the touch unconsumed, so ViewPager never starts a drag.
		return touchLocked ? false : super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchLocked ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
