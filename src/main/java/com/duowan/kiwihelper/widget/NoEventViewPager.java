/*
 * Decides once per gesture whether a parent may intercept touches. The down event forbids
 * interception, then the first move positions are sampled, and if the motion is more vertical than
 * horizontal the parent is allowed to take over. The up event lifts the lock. touchPoints holds
 * the samples and tracking marks that the decision is still pending, and every event is still
 * passed on to normal ViewPager handling.
 */
package com.duowan.kiwihelper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据手势方向决定是否允许父控件拦截事件的ViewPager
 */
public class NoEventViewPager extends ViewPager {

    private class TouchPoint {
        public float posX;
        public float posY;
    }

    /**
     * This is true from the down event until the decision is made, and later moves of the same
     * gesture are ignored.
     */
    private boolean tracking = false;
    private List<TouchPoint> touchPoints = new ArrayList<TouchPoint>();

    public NoEventViewPager(Context context) {
        super(context);
    }

    public NoEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The request goes up through every ancestor, so none of them can take the gesture
                // until this view decides.
                getParent().requestDisallowInterceptTouchEvent(true);
                tracking = true;
                touchPoints.clear();

                TouchPoint curPoint = new TouchPoint();
                curPoint.posX = ev.getX();
                curPoint.posY = ev.getY();
                touchPoints.add(curPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    // 先收集六个点，再取第三个点以后的平均位置分析当前手势
                    if (touchPoints.size() < 6) {
                        TouchPoint curMovePoint = new TouchPoint();
                        curMovePoint.posX = ev.getX();
                        curMovePoint.posY = ev.getY();
                        touchPoints.add(curMovePoint);
                    } else {
                        // By now the list holds the down position plus five moves. The decision is
                        // made on the sixth move, and that move's own position is not used.
                        tracking = false;

                        int count = 0;
                        float avgX = 0;
                        float avgY = 0;
                        // This averages indexes 2 to 5, four points, skipping the down point and
                        // the first move. For example, a down at (100, 100) and an average of
                        // (110, 160) gives |10| < |60|, so the parent may intercept.
                        for (int i = 2; i < touchPoints.size(); i++) {
                            avgX += touchPoints.get(i).posX;
                            avgY += touchPoints.get(i).posY;
                            count++;
                        }
                        avgX /= count;
                        avgY /= count;
                        // X的平均移动小于Y的平均移动时允许父窗口获取事件
                        if (Math.abs(avgX - touchPoints.get(0).posX) < Math.abs(avgY - touchPoints.get(0).posY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the flag here means the next gesture starts with interception allowed
                // again until its down event.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
