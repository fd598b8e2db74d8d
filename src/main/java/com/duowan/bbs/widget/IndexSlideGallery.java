/*
 * Gallery whose fling always moves exactly one item, whatever its speed, by turning it into a
 * single left or right key press.
 */
package com.duowan.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class IndexSlideGallery extends Gallery{

	public IndexSlideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexSlideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}                                  
	
	//设置左右滚动的方向
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	int kEvent; 
    	if(isScrollingLeft(e1, e2)){ //当触点从左向右滚动时，显示上一张
    		kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
    	}
    	else	{ //当触点从右向左滚动时，显示下一张
    		kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
    	}
    	// The key result is ignored and the fling is always reported as handled.
    	onKeyDown(kEvent, null);
    	return true;  
    }
    
    /**
     * True when the finger moved right, which shows the previous item.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
    	return e2.getX() > e1.getX();
    }
}
