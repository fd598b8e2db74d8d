/*
 * RecyclerView that stops intercepting a touch stream whenever a move step is more horizontal than
 * vertical, so the child views keep it. In every other case the default interception applies. The
 * start point is reset on each move, so each comparison measures the distance since the previous
 * event, not since the first press.
 */
package com.duowan.fanhe.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动时不拦截触摸事件的RecyclerView
 */
public class MercyRecyclerView extends RecyclerView {


    public MercyRecyclerView(Context context) {
        super(context,null);
    }

    public MercyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last touch position, written on each down and each move event.
     */
    private PointF startP = new PointF();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float xDistance, yDistance;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startP.set( e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the previous point is (10,10) and the current one is (18,13). Then dx 8
                // is greater than dy 3, so the method returns false and super is not consulted for
                // this event.
                xDistance = Math.abs( e.getX() - startP.x);
                yDistance = Math.abs(e.getY() - startP.y);
                startP.set( e.getX(), e.getY());
                // 横向移动大于纵向移动时交给子view处理
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
