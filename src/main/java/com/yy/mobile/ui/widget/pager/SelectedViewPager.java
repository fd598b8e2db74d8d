package com.yy.mobile.ui.widget.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager telling its pages ({@link IPagerPosition}) when they are selected and left, and when
 * the pager has settled on one.
 */
public class SelectedViewPager extends ViewPager {
    private int mSelected = -1;

    public SelectedViewPager(Context context) {
        this(context, null);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    IPagerPosition page = page(getCurrentItem());
                    if (page != null) {
                        page.onPageScrollComplete(getCurrentItem());
                    }
                }
            }
        });
    }

    /** Selects the current page, for the first page, which gets no selection event. */
    public void setFirstOnPageSelected() {
        select(getCurrentItem());
    }

    private void select(int position) {
        if (mSelected >= 0 && mSelected != position) {
            IPagerPosition last = page(mSelected);
            if (last != null) {
                last.onUnSelected(position);
            }
        }
        mSelected = position;
        IPagerPosition page = page(position);
        if (page != null) {
            page.onSelected(position);
        }
    }

    /** The page at the position (the adapter gives back the one it holds). */
    private IPagerPosition page(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        adapter.startUpdate(this);
        Object page = adapter.instantiateItem(this, position);
        adapter.finishUpdate(this);
        return page instanceof IPagerPosition ? (IPagerPosition) page : null;
    }
}
