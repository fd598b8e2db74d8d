/*
 * Base for horizontal lists; it stores the scroll listener and leaves subclasses to call it with
 * the states and counts they compute.
 */
package com.yy.mobile.ui.nobleSeat.ui.horizontallist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * A horizontal list that tells a listener about its scrolling.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        /**
         * States passed to onScrollStateChanged; a subclass decides which of them it actually
         * reports.
         */
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        /**
         * Subclasses choose what the three counts mean; see how HListView fills them in.
         */
        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Protected so subclasses can call it directly; null means nobody is listening.
     */
    protected OnScrollListener mOnScrollListener;

    public AbsHListView(Context context) {
        super(context);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }
}
