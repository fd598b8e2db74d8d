package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garvato.yylive.R;

/**
 * A pager inside a scrolling page: as tall as its tallest page, each page (a list that scrolls
 * itself) measured at the room it shows once the tab strip sticks under the title bar (the scroll
 * view less the title bar and the strip). It adds no room for the page's bottom bar: the scroll
 * view already ends above that bar, so showOrHideBottom only measures the pages again.
 */
public class CustomHeightViewPager extends ViewPager {
    public CustomHeightViewPager(Context context) {
        super(context);
    }

    public CustomHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showOrHideBottom(boolean hasBottom) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int room = ((View) getParent().getParent()).getHeight() - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)
                - ((View) getParent()).findViewById(R.id.tabs_anchor_info).getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(room, 0), MeasureSpec.EXACTLY));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
