/*
 * A sideways list built from a HorizontalScrollView that wraps a horizontal LinearLayout row.
 * fill() rebuilds the whole row whenever the adapter, its data, the footers or the divider width
 * change, handing the old child at each index back to the adapter to reuse. Scroll offset changes
 * become onScroll calls, and touch events become scroll-state changes.
 */
package com.yy.mobile.ui.nobleSeat.ui.horizontallist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that scrolls sideways: the adapter's items in a row (then the footers), a divider's width
 * apart, rebuilt when the adapter's data changes.
 */
public class HListView extends AbsHListView {
    private final HorizontalScrollView mScroll;
    private final LinearLayout mRow;
    /**
     * Footers are kept in the order they are added and are always placed after the adapter's
     * items.
     */
    private final List<View> mFooters = new ArrayList<>();
    private ListAdapter mAdapter;
    private int mDividerWidth;
    /**
     * The last state reported, so that repeats are not reported again.
     */
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Both a change and an invalidation rebuild the whole row.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroll = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mOnScrollListener != null) {
                    // Visible and total are both the full child count, footers included.
                    mOnScrollListener.onScroll(HListView.this, firstVisible(), mRow.getChildCount(), mRow.getChildCount());
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                // Only touch drives the state: a move reports TOUCH_SCROLL, and lifting or
                // cancelling reports IDLE. FLING is never reported here.
                if (action == MotionEvent.ACTION_MOVE) {
                    scrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    scrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                return super.onTouchEvent(ev);
            }
        };
        mScroll.setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content width, so it can grow wider than the scroll view and scroll.
        mScroll.addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void scrollState(int state) {
        // Only a real change notifies, so a stream of MOVE events reports TOUCH_SCROLL just once.
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    /**
     * Returns the first child whose right edge passes the scroll offset. With 100px items and 10px
     * dividers the right edges are 100, 210 and 320; at scrollX 150 the result is 1. It returns 0
     * when none passes, as with an empty row.
     */
    private int firstVisible() {
        for (int i = 0; i < mRow.getChildCount(); i++) {
            if (mRow.getChildAt(i).getRight() > mScroll.getScrollX()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its changes stop rebuilding this row; a null
        // adapter leaves only the footers.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        fill();
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        fill();
    }

    public void setSelector(int resId) {
    }

    public void setSelector(Drawable selector) {
    }

    private void fill() {
        // The old children are snapshotted before removeAllViews so each can be offered back to
        // the adapter at the same index.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < mRow.getChildCount(); i++) {
            old.add(mRow.getChildAt(i));
        }
        mRow.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Footers are never passed to the adapter as views to reuse.
            View convert = i < old.size() && !mFooters.contains(old.get(i)) ? old.get(i) : null;
            // mAdapter is non-null here, because count is above zero only when an adapter is set.
            View item = mAdapter.getView(i, convert, mRow);
            // Listeners are set afresh on every rebuild, each capturing its own position.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position);
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return performItemLongClick(v, position);
                }
            });
            add(item, i);
        }
        for (View footer : mFooters) {
            // A view that still has a parent cannot be added again, so a footer is detached from
            // wherever it sits first.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            add(footer, mRow.getChildCount());
        }
    }

    private void add(View view, int index) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every child but the first gets the divider as its left margin, so there are gaps between
        // children but none before the first one.
        lp.leftMargin = index > 0 ? mDividerWidth : 0;
        mRow.addView(view, lp);
    }
}
