/*
 * Scroll view that takes a touch gesture only when it is clearly vertical, so mostly horizontal
 * swipes still reach its children; fading edges are turned off.
 */
package com.duowan.cjplugin.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	
	private GestureDetector gestureDetector = new GestureDetector(new VerticalScrollListener());
	
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//禁用顶部/底部边框高亮
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The parent still sees every event, so its scroll state is kept, but its answer is
		// ignored in favour of the detector's.
		super.onInterceptTouchEvent(ev);
		
		//只有当垂直滑动距离为水平滑动距离的两位时才进行拦截
		return gestureDetector.onTouchEvent(ev);
	}

	final class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {
		 
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical must exceed twice horizontal, e.g. dy 30 with dx 10 intercepts, while dy 30
            // with dx 20 does not.
            if (Math.abs(distanceY) > (Math.abs(distanceX) * 2)) {
                return true;
            }
            return false;
        }
	}
}
