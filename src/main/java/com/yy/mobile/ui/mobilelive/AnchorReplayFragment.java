/*
 * Shows an anchor's replay list as a paged, pull-to-refresh list inside a pager. Page 1 is loaded
 * on creation, on pull-down, from the retry listener, or when the pager settles here while the
 * list is still empty. Further pages load when the endless scroll listener nears the end of the
 * list. Every request goes to IMobileLiveCore.queryRecordListInfoHistory with an offset taken from
 * mPageNo. The reply arrives in onQueryRecordListInfo, which fills the adapter, mirrors rows into
 * mReplayList, updates isLastPage and adds the end-of-list footer. mPageNo must be set before each
 * request, since the reply handler reads it to tell a first page from an appended one.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.common.MobileLiveNoDataFragment;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

/**
 * 主播回放列表Fragment
 */
public class AnchorReplayFragment extends PagerFragment {
    private static final String REPLAY_LIST = "replay_list";
    public static final String KEY_PAGE_NO = "KEY_PAGE_NO";
    public static final String KEY_IS_LAST_PAGE = "KEY_IS_LAST_PAGE";
    /**
     * Page size: a request for page n asks for offset (n - 1) * 20 and count 20, so page 3 starts
     * at offset 40.
     */
    private static final int PAGER_SIZE = 20;
    private int index = 0;

    private EndlessListScrollListener mEndlessListScrollListener;
    private PullToRefreshListView mListView;
    private AnchorReplayAdapter mAdapter;
    /**
     * 加载更多的TIPS
     */
    private View mFootView;
    /**
     * 当前加载的页数
     */
    private int mPageNo = 1;

    /**
     * Copy of every row shown so far; it is saved in onSaveInstanceState and handed back to the
     * adapter when the view is rebuilt.
     */
    private ArrayList<AnchorReplayInfo.AnchorReplayPageInfo> mReplayList = new ArrayList<>();

    /**
     * 是否已经到末尾了
     */
    private boolean isLastPage = false;

    /**
     * 是否第一次加载数据
     */
    private boolean isFirstLoadData = true;

    //主播UID
    private long mUid;

    public static final String PARAM_UID = "anchorReplayFragment_param_uid";


    /**
     * Stores the anchor uid in the arguments, where onCreate reads it.
     */
    public static AnchorReplayFragment newInstance(long uid) {
        AnchorReplayFragment fragment = new AnchorReplayFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    public AnchorReplayFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence; the saved bundle is read only when no arguments were set, and
        // mUid stays 0 if neither holds the key.
        if (getArguments() != null) {
            mUid = getArguments().getLong(PARAM_UID, mUid);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(PARAM_UID, mUid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstLoadData = true;
        View view = inflater.inflate(R.layout.fragment_anchor_replay, container, false);
        // The footer is inflated without a parent and is attached to the list only once a reply
        // reports the last page.
        mFootView = inflater.inflate(R.layout.item_anchor_replay_footer, null, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lvbc_listview_h);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1 without the full-screen loading view.
                loadFirstPage(false, getView());
            }
        });
        mAdapter = new AnchorReplayAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.lvbc_container_h));
        // Threshold of 3 handed to the scroll listener that decides when to call onLoadData.
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    // mPageNo is raised before the request so the reply handler treats the answer
                    // as an appended page; onQueryRecordListInfo steps it back if the request
                    // fails.
                    mPageNo++;
                    CoreFactory.getCore(IMobileLiveCore.class).queryRecordListInfoHistory(mUid, (mPageNo - 1) * PAGER_SIZE, PAGER_SIZE);
                } else {
                    // Without network the load is ended at once, so neither the scroll listener
                    // nor the pull spinner stays in the loading state.
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // More pages are requested only while checkNetToast passes and the last page has
                // not been reached.
                return !(!checkNetToast() || isLastPage);
            }
        });
        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // PauseOnScrollListener wraps the endless listener and passes scroll events on to it.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true,
                mEndlessListScrollListener));

        // After recreation the saved rows, page number and last-page flag are restored and shown,
        // and no request is sent.
        if (savedInstanceState != null) {
            isFirstLoadData = false;
            mReplayList = savedInstanceState.getParcelableArrayList(REPLAY_LIST);
            mPageNo = savedInstanceState.getInt(KEY_PAGE_NO, 1);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE, false);
            mAdapter.setData(mReplayList, true);
        }else {
            if (isFirstLoadData) {
                isFirstLoadData = false;
                loadFirstPage(true, view);
            }
        }

        view.setId(index);

        final TextView loadMoreTips = (TextView) mFootView.findViewById(R.id.home_footer_tips);
        loadMoreTips.setTextColor(0x80FFFFFF);

        return view;
    }


    /**
     * Shared by the loading and no-data retry views; reloads page 1 with the loading view shown.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFirstPage(true, getView());
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(REPLAY_LIST, mReplayList);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        outState.putInt(KEY_PAGE_NO, mPageNo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends a pull refresh still running when the fragment pauses, so the spinner does not stay
        // on screen.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        // Loads page 1 when the pager settles here for the first time or while the list is empty,
        // and only with network; the first-load flag is cleared either way.
        if (isFirstLoadData || (mAdapter != null && mAdapter.getCount() == 0)) {
            if (isNetworkAvailable()) {
                loadFirstPage(true, getView());
            }
        }
        isFirstLoadData = false;
    }

    private void loadFirstPage(boolean isShow, View view) {
        // Resets to page 1 before the request, so the reply replaces the list instead of appending
        // to it.
        mPageNo = 1;
        if (isShow) {
            showLoading(view, 0, 0);
        }
        // The end-of-list footer is taken off until the new reply says again whether this is the
        // last page.
        if (null != mListView && null != mListView.getRefreshableView() && null != mFootView) {
            mListView.getRefreshableView().removeFooterView(mFootView);
        }
        CoreFactory.getCore(IMobileLiveCore.class).queryRecordListInfoHistory(mUid, (mPageNo - 1) * PAGER_SIZE, PAGER_SIZE);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onQueryRecordListInfo(int ret, long anchorId, AnchorReplayInfo replayInfo) {
        // Loading states are ended first, for success and failure alike.
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();
        if (ret == 0 && replayInfo != null) {
            // Page 1 replaces the adapter's data, or shows the no-data view when empty, and clears
            // mReplayList before the rows are added back below.
            if (mPageNo == 1) {
                if (FP.empty(replayInfo.replayList)) {
                    mAdapter.clearData();
                    showNoData();
                }else {
                    mAdapter.setData(replayInfo.replayList, true);
                }
                mReplayList.clear();
            }else {
                mAdapter.setData(replayInfo.replayList, false);
            }
            mReplayList.addAll(replayInfo.replayList);
            isLastPage = replayInfo.isLastPage();
        } else {
            // On a failed first page, rows already on screen are kept and only the network toast
            // check runs; with an empty list the no-data or network-error view is shown.
            if (mPageNo == 1) {
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    checkNetToast();
                } else {
                    if (isNetworkAvailable()) {
                        showNoData();
                    } else {
                        showNetworkErr();
                    }
                }
            } else {
                // A failed later page rolls mPageNo back: after failing on page 3 it is 2 again,
                // and the next scroll asks for offset 40 once more.
                mPageNo--;
                checkNetToast();
            }
        }
        if (isLastPage) {
            // Removing before adding keeps a single footer when several replies report the last
            // page; it is added only when rows exist, and the false flag makes it unselectable.
            if (mFootView != null && mListView != null && mListView.getRefreshableView() != null && mAdapter != null && mAdapter.getCount() > 0) {
                mListView.getRefreshableView().removeFooterView(mFootView);
                mListView.getRefreshableView().addFooterView(mFootView, null, false);
            }
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return mOnclick;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return mOnclick;
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
    }

    @Override
    public void showNoData() {
        // Puts a no-data fragment, whose listener reloads page 1, into the status_layout
        // container; nothing happens without a view or with a container id that is not positive.
        if (checkActivityValid()) {
            View parent = getView();
            if (parent == null) {
                MLog.error(this, "xuwakao, showNoData view is NULL");
            } else {
                View layout = parent.findViewById(R.id.status_layout);
                int id = layout.getId();
                if (id <= 0) {
                    MLog.error(this, "xuwakao, had not set layout id ");
                } else {
                    MobileLiveNoDataFragment mobileLiveNoDataFragment = new MobileLiveNoDataFragment();
                    mobileLiveNoDataFragment.setListener(getLoadListener());
                    // commitAllowingStateLoss lets this run even after state was saved, though the
                    // change may then be lost on restore.
                    getChildFragmentManager().beginTransaction().replace(id, mobileLiveNoDataFragment, "STATUS_TAG").commitAllowingStateLoss();
                }
            }
        }
    }

}
