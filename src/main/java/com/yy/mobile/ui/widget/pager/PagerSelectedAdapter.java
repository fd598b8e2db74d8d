package com.yy.mobile.ui.widget.pager;

import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Adapter of {@link IPagerFragment} pages; each page is told its position when it is placed.
 */
public abstract class PagerSelectedAdapter extends FixedPageFragmentAdapter {

    public PagerSelectedAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract IPagerFragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof IPagerPosition) {
            ((IPagerPosition) page).setPosition(position);
        }
        return page;
    }
}
