package com.yy.mobile.ui.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * A pager's scroller turning pages in a fixed time, or in the pager's own time once
 * setOrgDuration(true) (for the user's own swipes).
 */
public class FixedSpeedScroller extends Scroller {
    private final int mDuration;
    private boolean mOrgDuration;

    public FixedSpeedScroller(Context context, int duration) {
        super(context);
        mDuration = duration;
    }

    public void setOrgDuration(boolean orgDuration) {
        mOrgDuration = orgDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mOrgDuration ? duration : mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, mDuration);
    }
}
