/*
 * Drives load-more paging for a list by listening to its scrolls: onScroll records whether the end
 * of the list, within visibleThreshold items, is on screen, and when scrolling stops there
 * onScrollStateChanged asks the EndlessListener whether to load, shows a loading indicator and
 * starts the load. The mLoading flag blocks further requests until the caller reports completion
 * through onLoadComplete. The indicator is either an inflated footer added to a container or a
 * StatusLayout's load-more state, depending on the constructor used, and both scroll callbacks are
 * passed on to an optional parent listener.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yy.mobile.util.log.MLog;

/**
 *
 *  无限加载ListView
 */
public class EndlessListScrollListener implements AbsListView.OnScrollListener {

    private EndlessListener mListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private int visibleThreshold = 1;
    private boolean mLoading = false;
    private ViewGroup mLoadingViewContainer;
    private View mFooter;
    private boolean mLastItemVisible;
    private ListView mListView;
    private StatusLayout mStatus;
    /**
     * The footer is inflated once here and then added to and removed from the container on each
     * load cycle.
     */
    public EndlessListScrollListener(ViewGroup loadingViewContainer, int resourceId) {
        mLoadingViewContainer = loadingViewContainer;
        setLoadingView(resourceId);
    }

    public EndlessListScrollListener(StatusLayout layout) {
        mStatus = layout;
    }

    public void setListener (EndlessListener listener) {
        mListener = listener;
    }

    public void setParentOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    protected void setLoadingView(int resourceId) {
        if (mLoadingViewContainer != null) {
            mFooter = ((LayoutInflater) mLoadingViewContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourceId, null);
        }
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Must be called when a load ends; until then mLoading stays true and no further load is
     * requested.
     */
    public void onLoadComplete() {
        MLog.verbose(this, "onLoadComplete");

        mLoading = false;

        if (mLoadingViewContainer != null) {
            mLoadingViewContainer.removeView(mFooter);
        }

        if (mListView != null) {
            mListView.removeFooterView(mFooter);
        }

        if (mStatus != null) {
            mStatus.hideLoadMore();
        }
    }

    protected void onLoading() {
        MLog.verbose(this, "onLoading");

        mLoading = true;

        if (mLoadingViewContainer != null) {
            mLoadingViewContainer.addView(mFooter);
        }

        if (mListView != null) {
            mListView.addFooterView(mFooter);
        }

        if (mStatus != null) {
            mStatus.showLoadMore();
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {

        // Example: first 10, visible 5, total 16, threshold 1 gives 15 >= 15, so the end counts as
        // visible; an empty list (total 0) never does.
        mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - visibleThreshold);

        // Scrolling away from the end hides a StatusLayout load-more indicator, even while a load
        // is still running.
        if (!mLastItemVisible && mStatus != null) {
            mStatus.hideLoadMore();
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only a scroll that comes to rest near the end starts a load; passing the end in
        // mid-fling does nothing until the list stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
            mListener != null &&
            mLastItemVisible &&
            !mLoading &&
            mListener.shouldLoadData()) {

            // The indicator and flag are set before onLoadData, so a listener that finishes
            // synchronously can call onLoadComplete and clear them.
            onLoading();
            mListener.onLoadData();
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Overrides the value that onScroll computes, until the next onScroll call replaces it.
     */
    public void setLastItemVisible(boolean visible) {
        mLastItemVisible = visible;
    }

    public interface EndlessListener {
        boolean shouldLoadData();
        void onLoadData();
    }

}
