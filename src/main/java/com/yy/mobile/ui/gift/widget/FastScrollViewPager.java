/*
 * Wraps ViewPager so that page changes animate over a fixed, settable duration and a fling becomes
 * a single page step. The constructor swaps the pager's private scroller for FixedSpeedScroller
 * through reflection, and every later scroll the pager starts then uses mScrollDuration. Touch
 * handling can be switched off with setPagingEnabled. Errors thrown by the base touch code or the
 * gesture detector are logged instead of propagated.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.yy.mobile.util.log.MLog;

import java.lang.reflect.Field;

public class FastScrollViewPager extends ViewPager {
    /**
     * Duration in milliseconds for every page scroll; it is read each time a scroll starts, so
     * setScrollDuration affects later scrolls.
     */
    private int mScrollDuration = 500;


    private GestureDetectorCompat mGestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector
            .SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A positive distance means the finger moved left, so the pager steps to the next
            // page; movements within 5 px either way are ignored. Returning false leaves the event
            // stream to ViewPager.
            float distance = e1.getX() - e2.getX();
            if (distance > 5) {
                arrowScroll(FOCUS_RIGHT);
            } else if (distance < -5) {
                arrowScroll(FOCUS_LEFT);
            }
            return false;
        }
    });
    /**
     * Field initializers run before the constructor bodies, so this scroller already exists when
     * fixScrollSpeed installs it.
     */
    FixedSpeedScroller mFixedSpeedScroller = new FixedSpeedScroller(getContext());

    public FastScrollViewPager(Context context) {
        super(context);
        fixScrollSpeed();
    }

    public FastScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixScrollSpeed();
    }

    private boolean isPagingEnabled = true;

    public void setPagingEnabled(boolean bool) {
        isPagingEnabled = bool;
    }

    /**
     * With paging disabled, the event is not passed to ViewPager and false is returned; a
     * Throwable from the base class also yields false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (isPagingEnabled) {
            try {
                result = super.onTouchEvent(ev);
            } catch (Throwable throwable) {
                MLog.error(this, "haotian, onTouchEvent fix touch viewpager error happens, ev = " + ev);
            }
        }
        return result;
    }

    /**
     * Never intercepts and only feeds the gesture detector, so children keep their touches. When
     * paging is disabled, the next ACTION_UP switches it back on.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MLog.debug(this, "onInterceptTouchEvent ev = " + ev);
        if (isPagingEnabled) {
            try {
                mGestureDetectorCompat.onTouchEvent(ev);
            } catch (Exception e) {
                MLog.error(this, "onInterceptTouchEvent error", e);
            }
            
        } else {
            if (!isPagingEnabled && ev.getAction() == MotionEvent.ACTION_UP) {
                MLog.verbose(this, "isPagingEnabled to true");
                isPagingEnabled = true;
            }
            
        }
        return false;
    }

    public void setScrollDuration(int scrollDuration) {
        if (scrollDuration >= 0) {
            mScrollDuration = scrollDuration;
        }
    }

    // replace ViewPager's scroller via reflection so page scrolls use a fixed duration
    private void fixScrollSpeed() {
        try {
            // Depends on ViewPager's private field being named mScroller; if the lookup fails, the
            // error is logged and the default scroll speed remains.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mFixedSpeedScroller);
        } catch (Throwable throwable) {
            MLog.error(this, "fixScrollSpeed error! " + throwable);
        }
    }

    private class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration ViewPager passes in is discarded in favour of mScrollDuration.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
}
