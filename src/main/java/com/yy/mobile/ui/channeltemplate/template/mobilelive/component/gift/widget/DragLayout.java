package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.util.log.MLog;

/**
 * Once dragging is set from outside, it takes all touch events from its children and reports moves
 * and the release to the listener.
 */
public class DragLayout extends RelativeLayout {

    private boolean mDragging = false;
    private View mDraggingView;
    private OnDragListener mDragListener;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, intercepts so that children stop receiving the gesture.
        boolean ret = false;
        if (mDragging)
            ret = true;
        else {
            try {
                ret = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the parent is logged and the event is not
                // intercepted.
                MLog.error(this, "onInterceptTouchEvent error! " + e);
            }
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Move events during a drag are consumed here and never passed to RelativeLayout.
                if (mDragging && mDraggingView != null) {
                    if (mDragListener != null)
                        mDragListener.onDrag(mDraggingView, ev);
                    ret = true;

                    return ret;
                }
                break;

            case MotionEvent.ACTION_UP:
                // onDrop runs on every ACTION_UP, even when no drag was active, and the view may
                // be null.
                if (mDragging)
                    mDragging = false;
                if (mDragListener != null)
                    mDragListener.onDrop(mDraggingView, ev);
                break;

            case MotionEvent.ACTION_DOWN:
                // A new down or a cancel ends any drag that was left set.
                if (mDragging)
                    mDragging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mDragging)
                    mDragging = false;
                break;

            default:
                break;
        }

        // Any throwable from the parent handler is logged, and the method then returns false.
        try {
            ret = super.onTouchEvent(ev);
        } catch (Throwable e) {
            MLog.error(this, "onTouchEvent error! " + e);
        }

        return ret;
    }

    public void setDragging(boolean dragging) {
        mDragging = dragging;
    }

    public void setDraggingView(View view) {
        mDraggingView = view;
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public interface OnDragListener {
        void onDrag(View view, MotionEvent ev);

        void onDrop(View view, MotionEvent ev);
    }
}
