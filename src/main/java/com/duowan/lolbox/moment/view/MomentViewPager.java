/*
 * ViewPager whose swiping can be switched off: while touchLocked is set, both touch hooks return
 * false before the base class sees the event, so drags neither turn pages nor get intercepted, yet
 * setCurrentItem still changes pages from code.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MomentViewPager extends ViewPager {

	/**
	 * Starts locked, so pages change only through setCurrentItem until setScrollEnabled(true)
	 * allows swiping.
	 */
	private boolean touchLocked = true;

	public MomentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Inverts the flag, so passing true unlocks swiping.
	 */
	public void setScrollEnabled(boolean enabled) {
		touchLocked = !enabled;
	}

	@Override
	public void scrollTo(int x, int y) {

		super.scrollTo(x, y);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchLocked ? false : super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here leaves child views to handle the whole gesture.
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
