/*
 * Lays out a single child and turns it by a multiple of 90 degrees. setAngle stores the angle in
 * the range 0 to 359 and asks for a new layout. onMeasure measures the child with the width and
 * height specs swapped at 90 or 270. onLayout centres the child at its own measured size, then
 * rotates it about its centre. Only the first child is measured and laid out.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows its child turned by a multiple of 90 degrees (setAngle): at 90 or 270 the child is measured
 * with the width and height swapped, then laid out centred and turned.
 */
public class BoxRotateLayout extends ViewGroup {
    /**
     * Stays within 0 to 359 once set through setAngle; starts at 0, so the child is unturned until
     * setAngle is called.
     */
    private int angle;

    public BoxRotateLayout(Context context) {
        super(context);
    }

    public BoxRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        // Folds any int into 0 to 359 so that swapped() can compare exactly: -90 gives (-90 + 360)
        // % 360 = 270, and 450 gives (90 + 360) % 360 = 90.
        int normalized = ((angle % 360) + 360) % 360;
        // An unchanged angle skips requestLayout, so repeated calls with an equal angle cost
        // nothing.
        if (this.angle != normalized) {
            this.angle = normalized;
            requestLayout();
        }
    }

    public int getAngle() {
        return angle;
    }

    /**
     * True only for quarter turns, where the child's width ends up running along the parent's
     * height.
     */
    private boolean swapped() {
        return angle == 90 || angle == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // With no child the plain ViewGroup measurement applies and onLayout does nothing.
        if (child == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (swapped()) {
            // The parent's height spec becomes the child's width spec: for an exact 300x500 parent
            // the child is measured 500 wide and 300 high, so once turned it covers 300x500.
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            // The parent takes the child's measured height as its width and the child's width as
            // its height, each clamped by resolveSize to its own spec.
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Centring happens before the turn. In the 300x500 example left = (300 - 500) / 2 = -100
        // and top = (500 - 300) / 2 = 100. After a 90-degree turn about the centre (150, 250), the
        // child fills 0..300 by 0..500.
        int left = (r - l - w) / 2;
        int top = (b - t - h) / 2;
        child.layout(left, top, left + w, top + h);
        // The pivot is set on every layout, so a changed measured size keeps the rotation centred.
        child.setPivotX(w / 2f);
        child.setPivotY(h / 2f);
        child.setRotation(angle);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params are accepted; any others are converted through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
