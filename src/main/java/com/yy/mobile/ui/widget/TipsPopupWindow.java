/*
 * The constructor builds the content: a LinearLayout holding the bubbled TextView and an ArrowView
 * in the same colour, ordered so the arrow sits on the side facing the anchor. The window wraps
 * its content, and setText changes the text afterwards. getTextHeight measures the content, arrow
 * included, so a caller can place the tip before it is shown.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short tip shown next to a view: the text in a dark bubble with an arrow pointing at the view.
 */
public class TipsPopupWindow extends PopupWindow {
    /** The tip is below the view, its arrow points up. */
    public static final int ARROW_UP = 1;
    /** The tip is above the view, its arrow points down. */
    public static final int ARROW_DOWN = 2;
    /** The tip is right of the view, its arrow points left. */
    public static final int ARROW_LEFT = 3;

    /**
     * Shared by the text bubble and the arrow so the two read as one shape.
     */
    private static final int BUBBLE_COLOR = 0xcc000000;
    private final TextView mText;

    public TipsPopupWindow(Context context, String tips) {
        this(context, tips, ARROW_UP);
    }

    public TipsPopupWindow(Context context, String tips, int arrow) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels; at density 2 the arrow's base is 32 px and its depth
        // 16 px.
        int arrowSize = (int) (8 * density);
        LinearLayout content = new LinearLayout(context);
        // Only a left arrow sits beside the text; every other value stacks arrow and text.
        content.setOrientation(arrow == ARROW_LEFT ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (8 * density);
        mText.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(BUBBLE_COLOR);
        bubble.setCornerRadius(4 * density);
        mText.setBackground(bubble);
        mText.setText(tips);
        View arrowView = new ArrowView(context, arrow);
        // A down arrow goes under the text, while up and any unrecognised value put it above; a
        // left arrow goes before the text and is turned, so its base is 2*arrowSize tall.
        if (arrow == ARROW_DOWN) {
            content.addView(mText);
            content.addView(arrowView, new LinearLayout.LayoutParams(arrowSize * 2, arrowSize));
        } else {
            content.addView(arrowView, arrow == ARROW_LEFT ? new LinearLayout.LayoutParams(arrowSize, arrowSize * 2)
                    : new LinearLayout.LayoutParams(arrowSize * 2, arrowSize));
            content.addView(mText);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is set, though transparent, so that with outside touches enabled a touch
        // outside the tip dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /** Height of the whole tip as it measures with its text. */
    public int getTextHeight() {
        // Passing the UNSPECIFIED constant as both specs lets the content take its natural size,
        // so the result holds before the window is shown or laid out.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    private static class ArrowView extends View {
        private final int mArrow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ArrowView(Context context, int arrow) {
            super(context);
            mArrow = arrow;
            mPaint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            Path path = new Path();
            // Each path is a filled triangle whose base spans the side touching the bubble and
            // whose tip lies at the middle of the opposite side; values other than down and left
            // draw the upward one.
            if (mArrow == ARROW_DOWN) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2f, h);
            } else if (mArrow == ARROW_LEFT) {
                path.moveTo(w, 0);
                path.lineTo(w, h);
                path.lineTo(0, h / 2f);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2f, 0);
            }
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }
}
