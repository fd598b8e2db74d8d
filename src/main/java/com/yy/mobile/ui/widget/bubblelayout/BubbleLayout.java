/*
 * Draws a speech-bubble background behind a FrameLayout's children: a rounded translucent box with
 * a triangular arrow sticking out of one side. The arrow's depth is reserved twice: once as extra
 * padding so the children stay inside the box, and once in onDraw, where the box shrinks by the
 * same amount on that side. Size and direction changes go through updatePadding, which also
 * redraws. A position change only redraws, since it does not move the box.
 */
package com.yy.mobile.ui.widget.bubblelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tip's bubble: a rounded dark box with an arrow on one side (0 left, 1 right, 2 top, 3
 * bottom), at the given offset along that side.
 */
public class BubbleLayout extends FrameLayout {
    public static final int ARROW_LEFT = 0;
    public static final int ARROW_RIGHT = 1;
    public static final int ARROW_TOP = 2;
    public static final int ARROW_BOTTOM = 3;

    /**
     * One paint fills both the box and the arrow, so the two merge into a single shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the arrow's length along its base for top and bottom arrows, but its depth for left
     * and right ones; mArrowHeight swaps roles the same way.
     */
    private int mArrowWidth;
    private int mArrowHeight;
    private int mArrowDirection = ARROW_BOTTOM;
    /**
     * Pixel coordinate where the arrow's base starts (not its middle), measured from the view's
     * left edge for top and bottom arrows, or from its top edge for left and right ones.
     */
    private int mArrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the bubble would never be painted.
        setWillNotDraw(false);
        mPaint.setColor(0xcc000000);
        float density = getResources().getDisplayMetrics().density;
        mArrowWidth = (int) (12 * density);
        mArrowHeight = (int) (6 * density);
        // Reserves room for the default bottom arrow at once; at density 2, for example, the base
        // is 16 px and the arrow 12 px, giving padding 16, 16, 16, 28.
        updatePadding();
    }

    /** Pixels (fractions are rounded). */
    public void setArrowSize(float width, float height) {
        mArrowWidth = Math.round(width);
        mArrowHeight = Math.round(height);
        updatePadding();
    }

    public void setArrowDirection(int direction) {
        mArrowDirection = direction;
        updatePadding();
    }

    public void setArrowPosition(int position) {
        mArrowPosition = position;
        invalidate();
    }

    private void updatePadding() {
        int base = (int) (8 * getResources().getDisplayMetrics().density);
        boolean sideways = mArrowDirection == ARROW_LEFT || mArrowDirection == ARROW_RIGHT;
        // The arrow's depth: its width when it points sideways, its height otherwise.
        int arrow = sideways ? mArrowWidth : mArrowHeight;
        setPadding(base + (mArrowDirection == ARROW_LEFT ? arrow : 0), base + (mArrowDirection == ARROW_TOP ? arrow : 0),
                base + (mArrowDirection == ARROW_RIGHT ? arrow : 0), base + (mArrowDirection == ARROW_BOTTOM ? arrow : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean sideways = mArrowDirection == ARROW_LEFT || mArrowDirection == ARROW_RIGHT;
        float arrow = sideways ? mArrowWidth : mArrowHeight;
        // The box takes the whole view except the arrow's depth on the arrow side; a direction
        // outside 0..3 removes nothing.
        RectF box = new RectF(mArrowDirection == ARROW_LEFT ? arrow : 0, mArrowDirection == ARROW_TOP ? arrow : 0,
                w - (mArrowDirection == ARROW_RIGHT ? arrow : 0), h - (mArrowDirection == ARROW_BOTTOM ? arrow : 0));
        float radius = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(box, radius, radius, mPaint);
        Path path = new Path();
        float p = mArrowPosition;
        switch (mArrowDirection) {
            case ARROW_LEFT:
                path.moveTo(box.left, p);
                path.lineTo(0, p + mArrowHeight / 2f);
                path.lineTo(box.left, p + mArrowHeight);
                break;
            case ARROW_RIGHT:
                path.moveTo(box.right, p);
                path.lineTo(w, p + mArrowHeight / 2f);
                path.lineTo(box.right, p + mArrowHeight);
                break;
            case ARROW_TOP:
                // Example for a top arrow with p = 20 and width 24: the base runs from x 20 to 44
                // along box.top, and the tip sits at (32, 0).
                path.moveTo(p, box.top);
                path.lineTo(p + mArrowWidth / 2f, 0);
                path.lineTo(p + mArrowWidth, box.top);
                break;
            // Also reached by any value outside 0..3; the box then fills the view, so all three
            // points lie on the bottom edge and no arrow shows.
            default:
                path.moveTo(p, box.bottom);
                path.lineTo(p + mArrowWidth / 2f, h);
                path.lineTo(p + mArrowWidth, box.bottom);
                break;
        }
        path.close();
        canvas.drawPath(path, mPaint);
        // Children are drawn after onDraw returns, so the bubble stays behind them.
        super.onDraw(canvas);
    }
}
