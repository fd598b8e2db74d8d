/*
 * A RelativeLayout that reports finger drags over itself to an OnDragListener while an outside
 * caller has switched drag mode on. setDragging(true) makes onInterceptTouchEvent claim every
 * event from the children, and setDraggingView supplies the view handed to the listener.
 * onTouchEvent then reports onDrag for each move of at least 10 px on either axis and onDrop on
 * ACTION_UP, with offsets measured from the last reported point. A new ACTION_DOWN, ACTION_CANCEL
 * or ACTION_UP switches drag mode off again.
 */
package com.yy.mobile.ui.meidabasicvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.util.log.MLog;

public class MediaVideoDragLayout extends RelativeLayout {
    /**
     * Compared directly with pixel offsets, not converted from dp.
     */
    private static final float GESTURE_STEP = 10;

    private int lastX;
    private int lastY;

    private VelocityTracker mVelocityTracker;
    private int mFlingSlop;

    private OnDragListener mDragListener;

    private View mDraggingView;
    private boolean mDragging = false;

    public MediaVideoDragLayout(Context context) {
        super(context);
        init(context);
    }

    public MediaVideoDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaVideoDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (mDragging) {
            intercepted = true;
        } else {
            // While not dragging, each event passed through refreshes the reference point, so a
            // drag that starts later measures from where the finger last was.
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
            try {
                intercepted = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                MLog.error(this, "onInterceptTouchEvent error! " + e);
            }
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                if (mDragging) {
                    mDragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mDragging && mDraggingView != null) {
                    int dx = x - lastX;
                    int dy = y - lastY;
                    int absDeltaX = Math.abs(dx);
                    int absDeltaY = Math.abs(dy);
                    // Example: from a last point of (100,100), a move to (106,104) is under 10 px
                    // on both axes and reports nothing; a later move to (112,100) reports dx 12,
                    // dy 0 and makes (112,100) the new reference.
                    if (mDragListener != null && (absDeltaX >= GESTURE_STEP || absDeltaY >= GESTURE_STEP)) {
                        mDragListener.onDrag(mDraggingView, event, dx, dy);
                        lastX = (int) event.getX();
                        lastY = (int) event.getY();
                    }
                    // Moves in drag mode are consumed here and never reach the RelativeLayout
                    // handling below.
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                int dx = (int) event.getX() - lastX;
                int dy = (int) event.getY() - lastY;
                int absDeltaX = Math.abs(dx);
                int absDeltaY = Math.abs(dy);
                if (mDragging) {
                    mDragging = false;
                }
                // onDrop fires whenever the finger lifts 10 px or more from the reference point,
                // whether or not drag mode was on, and the view passed is null if none was set.
                if (mDragListener != null && (absDeltaX >= GESTURE_STEP || absDeltaY >= GESTURE_STEP)) {
                    mDragListener.onDrop(mDraggingView, event, dx, dy);
                }
                break;
            default:
                break;

        }

        boolean touched = false;
        try {
            // All other cases fall through to the default handling; any error it throws is logged
            // and turned into false.
            touched = super.onTouchEvent(event);
        } catch (Throwable e) {
            MLog.error(this, "onTouchEvent error! " + e);
        }
        return touched;
    }

    public void setDragging(boolean dragging) {
        mDragging = dragging;
    }

    public void setDraggingView(View draggingView) {
        mDraggingView = draggingView;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        mDragListener = onDragListener;
    }

    public interface OnDragListener {
        void onDrag(View view, MotionEvent event, int dx, int dy);

        void onDrop(View view, MotionEvent event, int dx, int dy);
    }
}
