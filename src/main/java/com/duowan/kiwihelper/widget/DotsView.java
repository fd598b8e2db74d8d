/*
 * Shows a horizontal row of indicator dots, one ImageView per dot. setCount rebuilds the row,
 * adding one child per dot with the configured drawable and right-hand spacing. setSelectedIndex
 * clears the selected state on every child and then sets it on one.
 */
package com.duowan.kiwihelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.kiwihelper.R;

/**
 * 轮播图的指示灯
 */
public class DotsView extends LinearLayout {

    /**
     * This is the drawable resource for each dot, and it stays 0 when the one-argument constructor
     * skips readAttributes.
     */
    private int dotBackground = 0;
    private float dotSize;
    private float dotSpacing;
    /**
     * This is the number of dots currently added, and setSelectedIndex checks its index against
     * it.
     */
    private int dotCount = 0;

    public DotsView(Context context) {
        super(context);
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * 设置当前选中的指示灯
     *
     * @param selectedIndex 当前选中的指示灯，在0和总数之间
     */
    public void setSelectedIndex(int selectedIndex) {
        // An out-of-range index, including any index while the count is 0, leaves the current
        // selection unchanged.
        if (selectedIndex < 0 || selectedIndex >= dotCount) {
            return;
        }
        clearSelection();
        getChildAt(selectedIndex).setSelected(true);
    }

    /**
     * @param dotCount 指示灯总数，为0的时候即不显示指示灯
     */
    public void setCount(int dotCount) {
        // Old dots are removed before new ones are added. A count of 0 or below clears the row and
        // stores 0, so setCount(-2) ends with no dots.
        if (this.dotCount != 0) {
            removeDots();
        }
        this.dotCount = dotCount > 0 ? dotCount : 0;
        addDots();
    }

    /**
     * 清空选中状态
     */
    private void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * 读取外部设置的dot属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotsView);
        dotSize = typedArray.getDimensionPixelSize(R.styleable.DotsView_dot_size, 0);
        dotSpacing = typedArray.getDimensionPixelSize(R.styleable.DotsView_dot_space, 0);
        int resId = R.drawable.state_banner_dot;
        // When the attribute is absent, R.drawable.state_banner_dot is used.
        dotBackground = typedArray.getResourceId(R.styleable.DotsView_dot_background, resId);
        typedArray.recycle();
    }

    private void removeDots() {
        removeAllViews();
    }

    private void addDots() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = createDot();
            addView(imageView);
        }
        invalidate();
    }

    private ImageView createDot() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(dotBackground);
        // Only the right side is padded, so dots are spaced by dotSpacing, with the same gap after
        // the last one.
        imageView.setPadding(0, 0, (int) dotSpacing, 0);
        return imageView;
    }

}
