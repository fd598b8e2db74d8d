package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list is at its top when it is empty or its first item shows in full.
 */
public class AbsListViewDelegate implements ViewDelegate<AbsListView> {

    @Override
    public boolean isReadyForPull(AbsListView view, float x, float y) {
        if (view.getCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        return view.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= view.getPaddingTop();
    }
}
