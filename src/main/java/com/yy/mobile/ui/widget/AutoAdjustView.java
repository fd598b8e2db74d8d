package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cover over a header image; while auto adjust is on it takes the size of the view before it
 * in its parent (the image).
 */
public class AutoAdjustView extends View {
    private boolean mAutoAdjust = true;

    public AutoAdjustView(Context context) {
        super(context);
    }

    public AutoAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoAdjust(boolean autoAdjust) {
        mAutoAdjust = autoAdjust;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAutoAdjust && getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup parent = (android.view.ViewGroup) getParent();
            int index = parent.indexOfChild(this);
            View image = index > 0 ? parent.getChildAt(index - 1) : null;
            if (image != null && image.getMeasuredHeight() > 0) {
                setMeasuredDimension(image.getMeasuredWidth(), image.getMeasuredHeight());
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
