/*
 * GridView that measures to the full height of all its rows and ignores move events, so it can sit
 * inside a scrolling parent.
 */
package com.duowan.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NonScrollGridView extends GridView {

    public NonScrollGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The top two bits of a measure spec hold the mode, so MAX_VALUE >> 2 is the largest
            // size that fits; AT_MOST with it lets every row be laid out.
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                            MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	int action = ev.getAction();
    	// Refusing moves stops the grid from scrolling itself.
    	if(action == MotionEvent.ACTION_MOVE)
    	{
    		return false;
    	}
    	
    	return super.onTouchEvent(ev);
    }
}
