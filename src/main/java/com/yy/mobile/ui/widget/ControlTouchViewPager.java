/*
 * A ViewPager whose paging can be switched off with setCanScroll and whose touch handling logs and
 * swallows exceptions thrown by ViewPager instead of letting them propagate.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.util.log.MLog;

public class ControlTouchViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public ControlTouchViewPager(Context context) {
        super(context);
    }

    public ControlTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 捕获父类触摸处理中抛出的异常
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When scrolling is off, the event is reported as unhandled; any Throwable from
            // ViewPager is logged and also yields false.
            return isCanScroll ? super.onTouchEvent(ev) : false;
        } catch (Throwable e) {
            MLog.error(this, "lisi, onTouchEvent fix touch viewpager error happens, ev = " + ev);
        }
        return false;
    }

    /**
     * 捕获父类拦截处理中抛出的异常
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false leaves the gesture to the children; unlike onTouchEvent, only
            // Exception is caught here, so Errors still propagate.
            return isCanScroll ? super.onInterceptTouchEvent(ev) : false;
        } catch (Exception e) {
            MLog.error(this, "lisi, onInterceptTouchEvent fix touch viewpager error happens, ev= " + ev);
        }
        return false;
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
