/*
 * Wraps a ViewPager so that swiping can be switched off. While canScroll is false, both touch
 * methods return false without calling the pager, so it neither intercepts nor consumes touches
 * and swiping between pages stops.
 */
package com.yy.mobile.ui.channel.noble;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.util.log.MLog;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts as true, so the pager swipes like a plain ViewPager until setCanScroll(false) is
     * called.
     */
    boolean canScroll = true;

    public NoScrollViewPager(Context context){
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        boolean result = false;
        // Any Exception thrown by the pager's handling is logged and reported as not consumed.
        try{
            if(this.canScroll){
                result = super.onTouchEvent(ev);
            }
        }catch(Exception e){
            MLog.error(this, "devtester, onInterceptTouchEvent fix touch viewpager error happens, ev= " + ev);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        boolean result = false;
        // Only IllegalArgumentException is caught here; any other exception still propagates to
        // the caller.
        try{
            if(this.canScroll){
                result = super.onInterceptTouchEvent(ev);
            }
        }catch(IllegalArgumentException e){
            MLog.error(this, "devtester, onTouchEvent fix touch viewpager error happens, ev = " + ev);
        }
        return result;
    }
}
