package com.yy.mobile.ui.widget.headerviewpager;

import android.widget.ScrollView;

/**
 * A scroll view is at its top when it is not scrolled.
 */
public class ScrollViewDelegate implements ViewDelegate<ScrollView> {

    @Override
    public boolean isReadyForPull(ScrollView view, float x, float y) {
        return view.getScrollY() <= 0;
    }
}
