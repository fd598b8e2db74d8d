/*
 * Base fragment for one user's list pages, built on a pull-to-refresh list. onCreateView inflates
 * the layout, wires the empty view and its button, and adds a header view that takes the top
 * offset. It then binds the subclass adapter, registers itself as listener and calls initListeners
 * and reloadData, in that order. The two pull callbacks forward to onRefresh and onLoadMore, which
 * subclasses fill in, and loadDone ends the pull. Every scroll event passes the list and tabIndex
 * to an optional outside OffsetScrollable.
 */
package com.duowan.lolbox.moment.view;

import MDW.UserId;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountModel;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.moment.OffsetScrollable;
import com.duowan.lolbox.moment.RefreshableMoment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class MomentSomeonBaseFragment extends BoxBaseFragment implements AbsListView.OnScrollListener, RefreshableMoment, PullToRefreshBase.d<ListView>,
        OffsetScrollable {
    private MomentSomeoneListViewHeader headerView;
    protected Button emptyButton;
    public int tabIndex = 0;
    private int lastRequestCount = 0;
    /**
     * Offset stored by setTopMargin so it can reach headerView once onCreateView has built it.
     */
    private int pendingScrollPosition = 0;
    protected PullToRefreshListView listView;
    /** 0 while no load runs. */
    protected int loadState = 0;
    /** 1 for the video page, 0 for the moment page. */
    protected int fragmentType = 0;
    private OffsetScrollable scrollCallback;

    /**
     * True only when a current user id exists with yyuid of 1 or more; the model manager is
     * initialized before the id is read.
     */
    static boolean isUserLoggedIn() {
        ModelManager.getInstance().ensureInitialized();
        UserId id = AccountModel.getCurrentUserId();
        return id != null && id.yyuid >= 1L;
    }

    @Override
    public final void bindAdapter() {
        // A null adapter leaves the list unbound.
        if(null != getListAdapter()) {
            listView.setAdapter(getListAdapter());
        }
    }

    public abstract BaseAdapter getListAdapter();
    

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.box_someone_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.box_moment_someone_momemt_list);
        RelativeLayout emptyView = (RelativeLayout) view.findViewById(R.id.box_someone_empty_rl);
        emptyButton = (Button) view.findViewById(R.id.box_someone_empty_btn);
        listView.setEmptyView(emptyView);
        emptyButton.setOnClickListener(new EmptyButtonClickListener(this));
        
        headerView = new MomentSomeoneListViewHeader(getActivity());
        listView.getRefreshableView().setOnScrollListener(this);
        // The header is added before bindAdapter sets the adapter, the order ListView needs on
        // older Android releases.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.b(false);
        // Zero means no offset was stored before the view existed.
        if (pendingScrollPosition != 0) {
            headerView.setScrollPosition(pendingScrollPosition);
        }
        bindAdapter();
        listView.a(this);
        initListeners();
        reloadData();
        
        return view;
    }

    /** The room left above the list for the screen's header. */
    public void setTopMargin(int topMargin) {
        pendingScrollPosition = topMargin;
        // Before onCreateView headerView is null, so the offset is only stored and applied later.
        if (headerView != null) {
            headerView.setScrollPosition(topMargin);
        }
    }

    public void setScrollCallback(OffsetScrollable scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /** The page's first load (from the cache, then the server); a page sends its request. */
    public void reloadData() {
        // Subclasses override this to send their request; loadDone sets the state back to 0.
        loadState = 1;
    }

    /** Pulled down: the page loads again from the server. */
    public void onRefresh() {
    }

    /** Pulled up: the page loads its next page. */
    public void onLoadMore() {
    }

    public void initListeners() {
    }

    /** A load answered from the server (or failed): the pull ends. */
    public void loadDone() {
        loadState = 0;
        // listView is null when the view has not been created.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void a_() {
        // Forwards the pull-down callback to onRefresh.
        onRefresh();
    }

    @Override
    public void b() {
        onLoadMore();
    }

    public PullToRefreshListView getPullListView() {
        return listView;
    }

    public ListView getRefreshListView() {
        return listView.getRefreshableView();
    }

    @Override
    public int getScrollPosition() {
        // Header rows count as positions, so 0 can mean the header is still showing.
        return listView == null ? 0 : listView.getRefreshableView().getFirstVisiblePosition();
    }

    @Override
    public void setHeaderOffset(int scrollOffset) {
        setTopMargin(scrollOffset);
    }

    @Override
    public void updateHeaderOffset(AbsListView listView, int targetIndex) {
        if (scrollCallback != null) {
            scrollCallback.updateHeaderOffset(listView, targetIndex);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll passes tabIndex to the outside callback, if one is set.
        updateHeaderOffset(view, tabIndex);
    }



	
}
