/*
 * Drives a pull-to-refresh, load-more RecyclerView list whose subclasses register item types and
 * fetch data through onLoadData. onViewCreated binds the views, then onBaseAfterViews wraps the
 * adapter to add a footer and an optional header and, by default, starts a refresh. Subclasses
 * hand results back through refreshComplete or asyncLoadMore, which pass them to handleResponse to
 * merge items, record hasMore and morePage, and update the footer. The mHasMore and mLoadMore
 * flags stop scrolling from starting a second page load while one is pending.
 */
package com.duowan.fanhe.video.fragment;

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
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.view.StatefulLayout;
import com.eyeem.recyclerviewtools.LoadMoreOnScrollListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class IndexBaseFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * mHasMore holds the last response's hasMore; mLoadMore is set while a scroll-triggered load
     * is pending and cleared by refreshComplete, noMore or reset.
     */
    private boolean mHasMore, mLoadMore;
    /**
     * Tells handleResponse whether new items are put in front with a full redraw (refresh) or
     * appended (load more).
     */
    private boolean isRefresh;
    /**
     * Cursor from the last response, passed back to onLoadData; reset sets it to null before a
     * refresh.
     */
    protected String morePage;

    private TextView mfooterTips;
    private ProgressBar mfooterProgress;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected StatefulLayout statefulLayout;


    protected MultiTypeAdapter multiTypeAdapter;
    protected WrapAdapter mWrapAdapter;
    /**
     * Shared with the MultiTypeAdapter and changed in place, never reassigned, so the adapter
     * keeps reading the same list.
     */
    protected final List items = new ArrayList();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout =(SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.statefulLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPrimary));

        onBaseAfterViews();
    }

    /**
     * Completions deferred by asyncLoadMore while the list scrolls, run in arrival order once
     * scrolling goes idle.
     */
    List<Runnable> runnables = new ArrayList<>();
    /**
     * Order matters: onCreateRecyclerView runs first so a subclass can set its own adapter or
     * layout manager, and the defaults are only built when it did not.
     */
    protected void onBaseAfterViews() {

        refreshLayout.setOnRefreshListener(this);

        final Context context = recyclerView.getContext();

        onCreateRecyclerView(recyclerView);

        recyclerView.setItemAnimator(null);

        if (recyclerView.getAdapter() == null) {
            multiTypeAdapter = new MultiTypeAdapter(items);
            registerRecyclerViewType(multiTypeAdapter);
            recyclerView.setAdapter(multiTypeAdapter);
        }

        // Whatever adapter is present gets wrapped, so header and footer rows sit around the data
        // rows.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        mWrapAdapter = new WrapAdapter(adapter);


        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        }
        // For grids the wrapper supplies the span lookup, built from the existing one when
        // present, so the extra header and footer positions are counted.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            if (gridLayoutManager.getSpanSizeLookup() != null) {
                gridLayoutManager.setSpanSizeLookup(
                        mWrapAdapter.createSpanSizeLookup(
                                gridLayoutManager.getSpanSizeLookup(),
                                gridLayoutManager.getSpanCount()
                        )
                );
            } else {
                gridLayoutManager.setSpanSizeLookup(
                        mWrapAdapter.createSpanSizeLookup(
                                gridLayoutManager.getSpanCount()
                        )
                );
            }
        }

        // The footer's text and spinner are what onRefresh, the load-more listener and noMore
        // update.
        View footer = LayoutInflater.from(context).inflate(R.layout.base__view_recycler_view_footer, recyclerView, false);
        mfooterTips = ((TextView) footer.findViewById(R.id.footer_tips));
        mfooterProgress = ((ProgressBar) footer.findViewById(R.id.footer_progress));
        mWrapAdapter.addFooter(footer);

        View headerView = getHeaderView();
        if(headerView!=null) {
            mWrapAdapter.addHeader(headerView);
        }
        recyclerView.setAdapter(mWrapAdapter);
        recyclerView.addOnScrollListener(loadMoreOnScrollListener);

        // If the adapter already holds items, content is shown at once rather than after a
        // response.
        if (adapter.getItemCount() != 0) {
            statefulLayout.showContent();
        }

        if(isAutoRefresh()) {
            onRefresh();
        }
    }

    public boolean isAutoRefresh(){
        return true;
    }

    public View getHeaderView(){
        return null;
    }

    protected abstract void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter);

    protected abstract void onCreateRecyclerView(RecyclerView recyclerView);

    @Override
    public void onRefresh() {
        // Clearing paging state first makes morePage null, so this request starts from the
        // beginning; the footer spinner stays hidden during a refresh.
        reset();
        isRefresh = true;
        if (mfooterTips != null) {
            mfooterTips.setText("");
        }
        if (mfooterProgress != null) {
            mfooterProgress.setVisibility(View.INVISIBLE);
        }
        onLoadData(morePage);
    }

    protected abstract void onLoadData(String morePage);

    @Override
    public void onDestroyView() {
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Acts only when more pages exist and none is pending; it marks the load as an append and
     * shows the footer spinner.
     */
    final LoadMoreOnScrollListener.Listener mLoadMoreListener = new LoadMoreOnScrollListener.Listener() {

        @Override
        public void onLoadMore(RecyclerView recyclerView) {
            if (mHasMore && !mLoadMore) {
                isRefresh = false;
                mLoadMore = true;
                if (mfooterTips != null) {
                    mfooterTips.setText("");
                }
                if (mfooterProgress != null) {
                    mfooterProgress.setVisibility(View.VISIBLE);
                }
                onLoadData(morePage);
            }
        }
    };

    LoadMoreOnScrollListener loadMoreOnScrollListener = new LoadMoreOnScrollListener(mLoadMoreListener, 5) {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Results that arrived mid-scroll are applied only once scrolling stops, so rows are
            // not inserted during a scroll.
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                while(!runnables.isEmpty()){
                    runnables.remove(0).run();
                }
            }
        }
    };


    /**
     * Posted to the SwipeRefreshLayout's queue, so the change runs later on the UI thread instead
     * of immediately.
     */
    public void setRefreshing(final boolean refreshing) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }


    /**
     * Applies the response now if the list is idle; otherwise queues it until the scroll listener
     * sees SCROLL_STATE_IDLE.
     */
    public void asyncLoadMore(final ResponseItems response) {
        if(recyclerView.getScrollState()==RecyclerView.SCROLL_STATE_IDLE){
            refreshComplete(response);
        }else{
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    refreshComplete(response);
            }});
        }
    }


    /**
     * The pending flag and swipe indicator are cleared even for a null response, so a failed
     * request still lets a later load start.
     */
    public void refreshComplete(ResponseItems response) {
        mLoadMore = false;
        refreshLayout.setRefreshing(false);

        if(response!=null)
            handleResponse(response);

    }

    /**
     * The end-of-list text appears only when no more pages exist; in both cases the spinner hides
     * and the pending flag clears.
     */
    public void noMore() {
        if (mfooterTips != null) {
            if (mHasMore) {
                mfooterTips.setText("");
            } else {
                mfooterTips.setText(R.string.default_footer_end);
            }
        }
        if (mfooterProgress != null) {
            mfooterProgress.setVisibility(View.INVISIBLE);
        }
        mLoadMore = false;
    }

    /**
     * On refresh, items [c, d] and new [a, b] become [a, b, c, d]; the old items are kept. On load
     * more they become [c, d, a, b].
     */
    public void handleResponse(ResponseItems response) {

        if (response != null) {
            mHasMore = response.hasMore();
            morePage = response.getMorePage();
            List newItems;
            int dataSize = items.size();
            if (null != (newItems = response.getItems()) && !newItems.isEmpty()) {
                if (isRefresh) {

                    List mItems = new ArrayList();
                    mItems.addAll(newItems);
                    mItems.addAll(items);

                    items.clear();
                    items.addAll(mItems);
                } else {
                    items.addAll(newItems);
                }

                // A full redraw is used when the list was empty or on refresh; an append notifies
                // only the inserted range, e.g. 10 items after 20 with one header cover positions
                // 21 to 30.
                if(dataSize==0){
                    mWrapAdapter.notifyDataSetChanged();
                }else if(isRefresh){
                    mWrapAdapter.notifyDataSetChanged();
                }else{
                    // The offset counts the header rows placed before the data, if any.
                    mWrapAdapter.notifyItemRangeInserted(dataSize+mWrapAdapter.getHeaderCount(), newItems.size());
                }

            } else {
                // With no new items, only an empty list or a refresh forces a redraw; an empty
                // load-more changes nothing.
                if(isRefresh || dataSize==0) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }

            noMore();
        }
    }

    /**
     * isRefresh is left alone here; the caller sets it after this.
     */
    protected void reset() {
        mHasMore = false;
        mLoadMore = false;
        morePage = null;
    }
}
