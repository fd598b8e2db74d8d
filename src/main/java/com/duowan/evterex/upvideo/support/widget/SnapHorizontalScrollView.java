package com.duowan.evterex.upvideo.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports its scroll offset to the controller when a touch ends and
 * as it goes on scrolling after it (a fling).
 */
public class SnapHorizontalScrollView extends HorizontalScrollView {

    int scrollerX;
    int lastScrollerX;
    boolean touching;

    public interface IScrollerCallback {
        public void snapHorizontalScrollViewScroll(int scrollerX);
    }

    IScrollerCallback mController;

    public SnapHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // While a finger is down the latest offset is only remembered here; it is reported on touch end.
        scrollerX = l;
        if (!touching && mController != null && scrollerX != lastScrollerX) {
            mController.snapHorizontalScrollViewScroll(scrollerX);
            lastScrollerX = scrollerX;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touching = true;
        if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_CANCEL == ev.getAction()) {
            touching = false;
            // Reports only when the offset changed by more than 2px since the last report, so taps
            // do not trigger a new segment. mController must be set first.
            if (Math.abs(lastScrollerX - scrollerX) > 2) {
                mController.snapHorizontalScrollViewScroll(scrollerX);
                lastScrollerX = scrollerX;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setControllerCallback(IScrollerCallback controller) {
        mController = controller;
    }
}
