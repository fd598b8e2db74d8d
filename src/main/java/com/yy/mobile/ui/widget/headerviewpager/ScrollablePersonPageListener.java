package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

/**
 * A page of the person page's pager, which also says whether its content is at the top.
 */
public interface ScrollablePersonPageListener<T extends View> extends ScrollableListener<T> {
    boolean isSlidingTop();
}
