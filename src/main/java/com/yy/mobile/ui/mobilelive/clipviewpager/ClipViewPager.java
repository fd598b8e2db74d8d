package com.yy.mobile.ui.mobilelive.clipviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager showing the side pages around the current one; it knows when it is moving to another
 * page, so a tap during that move is not taken as a tap on a page.
 */
public class ClipViewPager extends ViewPager {
    private boolean mChanging;

    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mChanging = state != SCROLL_STATE_IDLE;
            }
        });
    }

    public boolean isChangeCurrentItem() {
        return mChanging;
    }
}
