/*
 * ViewPager that blocks swiping: it drops every move event in both onInterceptTouchEvent and
 * onTouchEvent, so a drag can never start and pages change only from code. All other events go to
 * the normal handling. Any error that handling throws is logged, and the event is reported as not
 * handled.
 */
package com.yy.mobile.ui.report;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.util.log.MLog;

public class ReportViewPager extends ViewPager {
    public ReportViewPager(Context context) {
        super(context);
    }

    public ReportViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       try {
           // never allow swiping
           if (event.getAction() == MotionEvent.ACTION_MOVE) {
               // Returning false for moves means ViewPager never sees drag motion, so it cannot
               // start a page swipe.
               return false;
           }
           return super.onTouchEvent(event);
       } catch (Throwable e){
           MLog.error(this,"onTouchEvent error = " +  event);
       }
       return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
       try {
           // never allow swiping
           if (event.getAction() == MotionEvent.ACTION_MOVE) {
               return false;
           }
           return super.onInterceptTouchEvent(event);
       } catch (Exception e) {
           MLog.error(this,"onInterceptTouchEvent error = " +  event);

       }
        return false;
    }
}
