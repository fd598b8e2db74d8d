package com.yy.mobile.ui.widget.tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;

/**
 * A tip in a bubble next to a view; the direction says where the tip sits (0 above the view, 1 to
 * its left, 2 below it, 3 to its right) and its arrow points back at the view.
 */
public class TipsStyleWindow extends PopupWindow {
    private static final int[] ARROW_FOR_DIRECTION = {BubbleLayout.ARROW_BOTTOM, BubbleLayout.ARROW_RIGHT,
            BubbleLayout.ARROW_TOP, BubbleLayout.ARROW_LEFT};

    private final BubbleLayout mBubble;
    private final TextView mText;

    /**
     * @param touchable     the tip takes touches
     * @param outsideCancel a touch outside closes the tip
     * @param focusable     the tip takes the focus
     */
    public TipsStyleWindow(Context context, boolean touchable, boolean outsideCancel, boolean focusable, int direction) {
        this(context, touchable, outsideCancel, focusable, direction, false);
    }

    /**
     * @param big a larger tip (bigger text)
     */
    public TipsStyleWindow(Context context, boolean touchable, boolean outsideCancel, boolean focusable, int direction, boolean big) {
        super(context);
        mBubble = new BubbleLayout(context);
        mBubble.setArrowDirection(ARROW_FOR_DIRECTION[Math.max(0, Math.min(3, direction))]);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, big ? 16 : 13);
        mBubble.addView(mText);
        setContentView(mBubble);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(touchable);
        setOutsideTouchable(outsideCancel);
        setFocusable(focusable);
    }

    public void setNotifyText(String text) {
        mText.setText(text);
        mBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        boolean sideways = mBubble.getPaddingLeft() != mBubble.getPaddingRight();
        mBubble.setArrowPosition(sideways ? mBubble.getMeasuredHeight() / 2 - mBubble.getPaddingTop() / 2
                : mBubble.getMeasuredWidth() / 2 - mBubble.getPaddingLeft());
    }

    public int getMeasuredWidth() {
        mBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mBubble.getMeasuredWidth();
    }

    public int getMeasuredHeight() {
        mBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mBubble.getMeasuredHeight();
    }
}
