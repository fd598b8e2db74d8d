/*
 * ViewPager that ignores touch and does not intercept it while scrollable is false. Nothing in
 * this class ever changes that field, so swiping never changes pages.
 */
package com.letv.android.sdk.play.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SettingViewPager extends ViewPager {

	private boolean scrollable = false;

	public SettingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable ? super.onInterceptTouchEvent(event) : false;
	}

}
