/*
 * Places its first child at coordinates reported by a drag once one has happened, and uses the
 * normal RelativeLayout rules before that. onDragChanged stores the four edges and requests
 * layout, and onLayout then applies the stored edges to the child at index 0.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class DragParentLayout extends RelativeLayout implements DragLayout.OnDragChangedListener {

    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    /**
     * Set to true by the first onDragChanged call and never set back in this class, so after one
     * drag the stored edges replace the relative layout every time.
     */
    private boolean mHasDrag = false;

    public DragParentLayout(Context context) {
        super(context);
    }

    public DragParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragParentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(mHasDrag) {
            View child = getChildAt(0);
            if(child != null) {
                child.layout(mLeft, mTop, mRight, mBottom);
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onDragChanged(int l, int t, int r, int b) {
        mHasDrag = true;
        mLeft = l;
        mTop = t;
        mRight = r;
        mBottom = b;
        requestLayout();
    }
}
