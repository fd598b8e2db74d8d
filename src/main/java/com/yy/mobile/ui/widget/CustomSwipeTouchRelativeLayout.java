/*
 * Mirrors each touch event reaching this layout to a separately registered view, so that view can
 * react to gestures made over the layout's children, while a view is registered and mirroring is
 * not switched off with setInterceptTouch(true).
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomSwipeTouchRelativeLayout extends RelativeLayout{
    private static final String TAG = CustomSwipeTouchRelativeLayout.class.getSimpleName();

    private View view;

    private boolean isInterceptTouch;

    public CustomSwipeTouchRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeTouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwipeTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The other view's return value is ignored and super dispatch always runs, so the children
        // still receive the event; the copy is delivered first, before any child sees it.
        if(!isInterceptTouch && view != null){
            view.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchView(View view){
        this.view = view;
    }

    public void setInterceptTouch(boolean isInterceptTouch){
        this.isInterceptTouch = isInterceptTouch;
    }

}
