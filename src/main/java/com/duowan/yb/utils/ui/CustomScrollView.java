/*
 * ScrollView that takes touch events from its children only when the gesture detector reports a
 * scroll whose vertical distance is more than twice the horizontal one. Mostly sideways drags stay
 * with the child views. Fading edges are turned off.
 */
package com.duowan.yb.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	private GestureDetector  mGestureDetector = new GestureDetector(new YScrollDetector());
	

	public CustomScrollView(Context  context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super still updates the ScrollView's own touch state, but its return value is dropped.
		super.onInterceptTouchEvent(ev);
		
		return mGestureDetector.onTouchEvent(ev);
		
	}
	
	// 纵向滑动明显大于横向滑动时拦截事件
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent  e2, float distanceX, float distanceY) {
        	
        	return Math.abs(distanceY) > (Math.abs(distanceX) * 2);
        }
	}
	
}
