/*
 * Callbacks a pager page receives with its index, on restore, on selection changes, and when
 * scrolling settles.
 */
package com.yy.mobile.ui.widget.pager;

/**
 * Pager fragment position interface
 */
public interface IPagerPosition {

    public void setPosition(int position);

    public void onRestore();

    public void onSelected(int currPos);

    public void onUnSelected(int currPos);

    public void onPageScrollComplete(int currentPosition);
}
