package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

/**
 * A page of the header pager: its scrolling view and the delegate telling when that view is at
 * its top.
 */
public interface ScrollableListener<T extends View> {
    ViewDelegate<T> getViewDelegate();

    T getDelegateView();
}
