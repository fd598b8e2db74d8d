/*
 * Lets horizontally moving gestures pass through the pull-to-refresh layout to its children.
 * ACTION_DOWN records where the touch started, and each ACTION_MOVE compares the total movement on
 * both axes since then before deferring to SwipeRefreshLayout.
 */
package com.duowan.fanhe.discover.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决下拉刷新布局和其他滑动布局的冲突，如轮播、横向滑动
 */
public class MercySwipeRefreshLayout extends SwipeRefreshLayout {

    private PointF startP;

    public MercySwipeRefreshLayout(Context context) {
        super(context);
        startP = new PointF();
    }

    public MercySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        startP = new PointF();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startP.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(ev.getX() - startP.x);
                float diffY = Math.abs(ev.getY() - startP.y);
                // The direction is judged from the initial touch, not per step.
                if (diffX > diffY) {
                    // Returning false leaves the gesture with the child. For example, a move of
                    // 30px across and 10px down since the touch began is not intercepted.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
