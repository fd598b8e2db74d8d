/*
 * Turns each Label into a bordered TextView child and lays the children out left to right,
 * wrapping to a new row when the next one does not fit. onMeasure and onLayout walk the children
 * with the same wrap rule, so the measured height matches the rows placed. Children past
 * mLimitRows add nothing to the height and get no place. Each label's click reports the label and
 * the index it was added at.
 */
package com.yy.mobile.ui.widget.labelView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels laid out in rows that wrap, up to a number of rows; a tap on a label is reported.
 */
public class LabelView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(Label label, int position);
    }

    private OnLabelClickListener mListener;
    /**
     * Unlimited rows by default.
     */
    private int mLimitRows = Integer.MAX_VALUE;
    private float mLineMargin;
    private float mLabelMargin;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mListener = listener;
    }

    public void setLimitRows(int rows) {
        mLimitRows = rows;
        requestLayout();
    }

    public void setLineMargin(float margin) {
        mLineMargin = margin;
        requestLayout();
    }

    public void setLabelMargin(float margin) {
        mLabelMargin = margin;
        requestLayout();
    }

    public void clearAllLabels() {
        removeAllViews();
    }

    public void addAll(List<Label> labels) {
        for (final Label label : labels) {
            // The index is the child count at the moment this label is added, so after
            // clearAllLabels the numbering starts again at 0.
            final int position = getChildCount();
            TextView view = new TextView(getContext());
            view.setText(label.text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // 8dp in pixels, e.g. 16 on a density-2 screen: 16 on the sides, 8 above and below,
            // and a corner radius of 16.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setStroke(1, 0xffcccccc);
            background.setCornerRadius(padding);
            view.setBackground(background);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onLabelClick(label, position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rows = 1;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label may be as wide as the row and any height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps a label wider than the row on the row it starts, instead of
            // wrapping to leave an empty row first. Example: width 300, label margin 10, labels
            // 120 wide. The first ends at x 130. The second fits (130 + 120 ≤ 300) and x becomes
            // 260. The third (260 + 120 > 300) starts row 2.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                rows++;
                height += rowHeight + (int) mLineMargin;
                x = 0;
                rowHeight = 0;
            }
            // The label that opens a row beyond the limit stops the walk; it and all later labels
            // add nothing to the height.
            if (rows > mLimitRows) {
                break;
            }
            x += child.getMeasuredWidth() + (int) mLabelMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted height within what the parent's spec allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the widths measured in onMeasure, so the wrap points match those of the last
        // measure.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rows = 1;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                rows++;
                y += rowHeight + (int) mLineMargin;
                x = 0;
                rowHeight = 0;
            }
            if (rows > mLimitRows) {
                // Labels past the limit get empty bounds at the origin and draw nothing; the loop
                // goes on so every later label is hidden the same way.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + (int) mLabelMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
