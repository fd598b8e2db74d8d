package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that can keep the touches from its children (while the screen is being swiped away).
 */
public class TouchInterceptRelativeLayout extends RelativeLayout {
    private boolean mInterceptTouch;

    public TouchInterceptRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean intercept) {
        mInterceptTouch = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptTouch || super.onInterceptTouchEvent(ev);
    }
}
