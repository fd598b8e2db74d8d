/*
 * GridView that measures tall enough for all its rows and drops move events, so it never scrolls
 * by itself and can sit inside a scrolling parent.
 */
package com.duowan.yb.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NonScrollGridView extends GridView {
	
	public NonScrollGridView(Context  context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		// Integer.MAX_VALUE >> 2 gives an AT_MOST height large enough to hold the whole content
		// and still fit in a MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		boolean res = false;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            res = false;
        } else {
            res = super.onTouchEvent(ev);
        }
        return res;
	}
	
}
