/*
 * Detects horizontal swipes on a SurfaceView and reports them to an optional listener as left or
 * right slides. A touch-down records the start point. On touch-up the horizontal and vertical
 * travel are compared, and only a mostly horizontal move of at least 100 pixels counts as a slide;
 * its sign picks the direction.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class QuickcamSurfaceView extends SurfaceView{

	// SurfaceView 滑动监听接口
	public static interface OnSlideListener{
		// 注册实现SurfaceView onSlideLeft 和SurfaceView onSlideRight 的接口方法
		public void onSlideLeftListener();
		public void onSlideRightListener();
	}
	
	// Define and get Listener 
	OnSlideListener onSlideListener;

	public void setOnSlideListener(OnSlideListener onSlideListener)
	{
	     this.onSlideListener = onSlideListener;
	}
	
	
	// Slid points 
	float startX, startY;
	float stopX, stopY;

	public QuickcamSurfaceView(Context context) {
		super(context);
	}
	public QuickcamSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public QuickcamSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Let SurfaceView can be touched  
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        
        case MotionEvent.ACTION_DOWN:
             startX = event.getX();
             startY = event.getY();
             break;
             
        case MotionEvent.ACTION_UP: 
             stopX = event.getX();
             stopY = event.getY();
             
             float changeX = stopX - startX;
             float changeY = stopY - startY;
             
             // Ties count as horizontal. A down at (50, 40) and an up at (200, 90) give changeX
             // 150 and changeY 50, which pass both tests and report a right slide.
             if( Math.abs(changeY) <= Math.abs(changeX)){
            	 
                 if( Math.abs(changeX) >= 100.0f){ // 你能够设置手势动作大小，这里设置为100  
                	 
                     if( changeX>0 ){
                         // Slide to right 
                         if (onSlideListener != null) {
                             onSlideListener.onSlideRightListener();
                         }
                     }else{ 
                         // Slide to left 
                         if (onSlideListener != null) {
                             onSlideListener.onSlideLeftListener();
                         }
                     }
                 } 
             }
             startX = stopX;
             startY = stopY;
             break;
        }
		// Returning true for every event, including ACTION_DOWN, is what keeps the later ACTION_UP
		// coming to this view.
		return true;
	}
}
