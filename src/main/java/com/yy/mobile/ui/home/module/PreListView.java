/*
 * Passes touch events on to a list while switching an ITouchEventIntercept flag. The first event
 * after construction or after setDispatch(false) sets the flag to true and arms the view. From
 * then on each press sets it to false, and each release or cancel sets it back to true. Every
 * event then reaches the ListView.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ITouchEventIntercept;

/**
 * 预告 listview
 */
public class PreListView extends ListView{

	/**
	 * False sends the next event down the first-event path, which sets the flag to true even on a
	 * press.
	 */
	private boolean isDispatch = false;
	public ITouchEventIntercept intercept;
	
	public PreListView(Context context) {
		super(context);
	}

	public PreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PreListView(Context context, ITouchEventIntercept intercept) {
		super(context);
		this.intercept = intercept;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isDispatch) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (intercept != null) {
					intercept.setInterceptTouchEvent(false);
				}
			}
			if (intercept != null) {
				if (ev.getAction() == MotionEvent.ACTION_CANCEL
						|| ev.getAction() == MotionEvent.ACTION_UP) {
					intercept.setInterceptTouchEvent(true);
				}
			}
		} else {
			if (intercept != null) {
				intercept.setInterceptTouchEvent(true);
			}
			isDispatch = true;
		}
		boolean result = super.dispatchTouchEvent(ev);
		return result;
	}
	
	public void setDispatch(boolean dispatch) {
		this.isDispatch = dispatch;
	}

}
