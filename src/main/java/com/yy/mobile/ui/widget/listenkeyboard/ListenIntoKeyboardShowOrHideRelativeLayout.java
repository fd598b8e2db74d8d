package com.yy.mobile.ui.widget.listenkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A screen's root layout that sees the soft keyboard come and go: the window shrinks by more than a
 * quarter of the screen while the keyboard shows.
 */
public class ListenIntoKeyboardShowOrHideRelativeLayout extends RelativeLayout {
    private KeyboardStateListener mListener;

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context) {
        super(context);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int screen = getResources().getDisplayMetrics().heightPixels;
        if (oldh - h > screen / 4) {
            mListener.stateChange(true);
        } else if (h - oldh > screen / 4) {
            mListener.stateChange(false);
        }
    }
}
