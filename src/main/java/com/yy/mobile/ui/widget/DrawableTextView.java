/*
 * Sends a release over the right drawable to its own listener and lets other touches reach the
 * usual text view handling.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A text whose right drawable takes its own clicks.
 */
public class DrawableTextView extends TextView {

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    private DrawableRightListener mRightListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one.
        Drawable right = getCompoundDrawables()[2];
        // Only the release is tested; the hit area runs from the drawable's width inside the right
        // padding to the edge: width 300, right padding 10 and icon 40 accept x from 250.
        if (mRightListener != null && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            mRightListener.onDrawableRightClick(this);
            // The release is consumed here and never reaches TextView.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
