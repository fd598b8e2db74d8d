package com.duowan.fanhe.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.view.StatefulLayout;
import com.eyeem.recyclerviewtools.LoadMoreOnScrollListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * List screen (R.id.statefulLayout around R.id.refreshLayout around R.id.recyclerView): it loads
 * its first page once it is visible and on pull-to-refresh, the next page when the list is scrolled
 * near its end while the last page said more follow. Subclasses fetch a page in onLoadData and hand
 * it to refreshComplete: a refresh replaces the items, a next page adds to them; an empty list
 * shows the empty state, and a page that failed (null) on an empty list the error state, which
 * reloads on a tap. A hosting screen that is an OnScrollTopListener hears when the list comes to rest
 * at its top.
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private boolean mHasMore, mLoadMore, isRefresh, loaded;
    protected String morePage;

    private TextView mFooterTips;
    private ProgressBar mFooterProgress;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected StatefulLayout statefulLayout;

    protected MultiTypeAdapter multiTypeAdapter;
    protected WrapAdapter mWrapAdapter;
    protected final List items = new ArrayList();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.statefulLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        onBaseAfterViews();
    }

    protected void onBaseAfterViews() {
        refreshLayout.setOnRefreshListener(this);
        statefulLayout.setErrorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statefulLayout.showProgress();
                onRefresh();
            }
        });

        Context context = recyclerView.getContext();
        onCreateRecyclerView(recyclerView);
        if (recyclerView.getAdapter() == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);
            registerRecyclerViewType(multiTypeAdapter);
            recyclerView.setAdapter(multiTypeAdapter);
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        mWrapAdapter = new WrapAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(grid.getSpanSizeLookup() != null
                    ? mWrapAdapter.createSpanSizeLookup(grid.getSpanSizeLookup(), grid.getSpanCount())
                    : mWrapAdapter.createSpanSizeLookup(grid.getSpanCount()));
        }

        View footer = LayoutInflater.from(context).inflate(R.layout.base__view_recycler_view_footer, recyclerView, false);
        mFooterTips = (TextView) footer.findViewById(R.id.footer_tips);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        mWrapAdapter.addFooter(footer);
        View header = getHeaderView();
        if (header != null) {
            mWrapAdapter.addHeader(header);
        }
        recyclerView.setAdapter(mWrapAdapter);
        recyclerView.addOnScrollListener(new LoadMoreOnScrollListener(new LoadMoreOnScrollListener.Listener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                if (mHasMore && !mLoadMore) {
                    isRefresh = false;
                    mLoadMore = true;
                    mFooterTips.setText("");
                    mFooterProgress.setVisibility(View.VISIBLE);
                    onLoadData(morePage);
                }
            }
        }, 5) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getActivity() instanceof OnScrollTopListener && atTop()) {
                    ((OnScrollTopListener) getActivity()).onScrollTop();
                }
            }
        });

        if (adapter.getItemCount() != 0) {
            statefulLayout.showContent();
        }
        if (isLazyLoad()) {
            onRefresh();
        }
    }

    private boolean atTop() {
        View first = recyclerView.getChildAt(0);
        return first == null || (recyclerView.getChildLayoutPosition(first) == 0 && first.getTop() >= recyclerView.getPaddingTop());
    }

    /** Whether the list may load now: it is the page the user sees. */
    protected boolean isLazyLoad() {
        return getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && recyclerView != null && !loaded && !isRefresh) {
            onRefresh();
        }
    }

    public View getHeaderView() {
        return null;
    }

    protected abstract void onCreateRecyclerView(RecyclerView recyclerView);

    protected abstract void registerRecyclerViewType(MultiTypeAdapter adapter);

    protected abstract void onLoadData(String morePage);

    @Override
    public void onRefresh() {
        reset();
        isRefresh = true;
        if (mFooterTips != null) {
            mFooterTips.setText("");
            mFooterProgress.setVisibility(View.INVISIBLE);
        }
        onLoadData(morePage);
    }

    /** Reloads the first page, showing the pull-to-refresh spinner while it loads when refreshing. */
    public void onRefresh(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        onRefresh();
    }

    /** Clears the paging cursor so that the next onLoadData asks for the first page. */
    protected void reset() {
        mHasMore = false;
        mLoadMore = false;
        morePage = null;
    }

    /** Ends the load: the page, or null when it failed. */
    protected void refreshComplete(ResponseItems response) {
        mLoadMore = false;
        refreshLayout.setRefreshing(false);
        if (response != null) {
            handleResponse(response);
        } else {
            isRefresh = false;
            mFooterProgress.setVisibility(View.INVISIBLE);
            if (items.isEmpty()) {
                statefulLayout.setState(StatefulLayout.STATE_ERROR, true);
            }
        }
    }

    protected void handleResponse(ResponseItems response) {
        loaded = true;
        mHasMore = response.hasMore();
        morePage = response.getMorePage();
        if (isRefresh) {
            items.clear();
            isRefresh = false;
        }
        List newItems = response.getItems();
        if (newItems != null) {
            items.addAll(newItems);
        }
        mWrapAdapter.notifyDataSetChanged();
        statefulLayout.setState(items.isEmpty() ? StatefulLayout.STATE_EMPTY : StatefulLayout.STATE_CONTENT, true);
        mFooterProgress.setVisibility(View.INVISIBLE);
        if (mHasMore) {
            mFooterTips.setText("");
        } else {
            mFooterTips.setText(R.string.default_footer_end);
        }
    }

    @Override
    public void onDestroyView() {
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    /** The screen hosting a list that wants to know when the list is scrolled back to its top. */
    public interface OnScrollTopListener {
        void onScrollTop();
    }

    /** Subscriber of a page call: the page (or the failure) ends the load through refreshComplete. */
    public class ResponseSubscriber<T> extends com.duowan.fanhe.apiservice.ResponseSubscriber<T> {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            refreshComplete(null);
        }

        @Override
        public void onNext(T t) {
            refreshComplete((ResponseItems) t);
        }
    }
}
