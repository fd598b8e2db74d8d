package com.yy.mobile.ui.widget.pager;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * A page of a {@link SelectedViewPager}: told its position, and when it is selected, left, and
 * when the pager has settled on it.
 */
public class IPagerFragment extends BaseLinkFragment implements IPagerPosition {
    private int mPosition;

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onRestore() {
    }

    @Override
    public void onSelected(int currPos) {
    }

    @Override
    public void onUnSelected(int currPos) {
    }

    @Override
    public void onPageScrollComplete(int currentPosition) {
    }
}
