/*
 * Shows a paged list of live rows for one label, requested from the live core by label, page
 * number and module id, with results coming back through the onRequestLabelPage core event.
 * newInstance packs the label navigation info into arguments, onCreate unpacks them and sends a
 * statistic event, and onCreateView builds the list and asks for page one. Pull-to-refresh, the
 * retry click listener and refreshData reload page one, while the endless scroll listener asks for
 * the next page until a response reports the last page. Each request posts a ten-second timeout
 * task on the fragment handler, and a response removes it.
 */
package com.yy.mobile.ui.home.label;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 直播更多显示内容Fragment
 */
public class LivingLabelPageFragment extends PagerFragment implements IRefreshToHead {

    /**
     * Bundle keys written by newInstance and onSaveInstanceState and read back in onCreate and
     * onCreateView.
     */
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_LABEL = "key_label";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String KEY_MODULE_ID = "key_module_id";

    //第几页
    private int mPageNo = 0;

    /**
     * onRequestLabelPage ignores every event while this equals -1; it starts at 1000.
     */
    private int index = 1000;
    /**
     * Set from isLast in each response; while true, shouldLoadData refuses further pages and an
     * end row is appended to the list.
     */
    private boolean isLastPage = false;
    /**
     * Assigned in onCreateView before the first request, sent with every request and compared with
     * the tag of each response, so events for other requesters are dropped.
     */
    private String TAG = "";
    /*同类数据，上下拖动刷新的偏移量*/
    private int scrollUpCount = 0;
    /**
     * Tells onScroll whether the list is being dragged by touch, which picks whether positions go
     * into the first* or the last* fields.
     */
    private int state=1;
    /**
     * firstPos and firstTop hold the first visible item and its top offset while dragging; lastPos
     * and lastTop hold them afterwards, for the idle comparison.
     */
    private int firstPos,lastPos ,firstTop,lastTop= 0;

    private LivingLabelPageAdapter mAdapter;
    private PullToRefreshListView mListView;
    private EndlessListScrollListener mEndlessListScrollListener;


    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavInfo;
    private int moduleId;
    private String label;
    private String from;
    private Property property;

    /**
     * A null labelNavInfo gives empty arguments, so after onCreate label and from are null and
     * moduleId is 0.
     */
    public static LivingLabelPageFragment newInstance(LabelNavInfo labelNavInfo) {
        LivingLabelPageFragment fragment = new LivingLabelPageFragment();

        Bundle args = new Bundle();

        if ( labelNavInfo != null ){
            args.putParcelable(KEY_NAV_INFO, labelNavInfo.liveNavInfo);
            args.putParcelable(KEY_SUB_NAV_INFO, labelNavInfo.subLiveNavItem);
            args.putInt(KEY_MODULE_ID, labelNavInfo.moduleId);
            args.putString(KEY_LABEL, labelNavInfo.label);
            args.putString(KEY_FROM, labelNavInfo.from);
        }


        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            navInfo = bundle.getParcelable(KEY_NAV_INFO);
            subNavInfo = bundle.getParcelable(KEY_SUB_NAV_INFO);
            moduleId = bundle.getInt(KEY_MODULE_ID);
            label = bundle.getString(KEY_LABEL);
            from = bundle.getString(KEY_FROM);
        }

        // Runs on every onCreate, so a recreated fragment sends the event again.
        initStatics(label, from);
    }

    private void initStatics(String label , String from) {

        if ( property == null )
            property = new Property();

        // The label is percent-encoded with Uri.encode before going into the event; an existing
        // Property is reused and its keys are overwritten.
        property.putString("key1",  Uri.encode(label));
        property.putString("key2", from);

        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),
                "52201", "0001", property);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_living_more_page, container, false);
        initListView(view);
        // Set after initListView but before loadFirstPage, so the first request already carries
        // it.
        TAG = "fragment_tag_label";

        // Saved state restores navInfo, subNavInfo, moduleId, label and from, all written in
        // onSaveInstanceState. Both branches load the first page.
        if (savedInstanceState != null) {
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavInfo = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            moduleId = savedInstanceState.getInt(KEY_MODULE_ID);
            label = savedInstanceState.getString(KEY_LABEL);
            from = savedInstanceState.getString(KEY_FROM);
            loadFirstPage(true,view);
        }else{
            loadFirstPage(true,view);
        }
        return view;
    }

    private void initListView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.living_more_page_list_view);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without navInfo the uid report and scroll statistic are skipped, but the counter
                // is still reset and page one reloads without the loading status.
                if (navInfo != null) {
                    CoreManager.getCore(ILiveCore.class).sendNoViewUids(TAG, navInfo.biz);
                    LivingStatistic.sendScrollStatics(navInfo.biz, true, scrollUpCount);
                }
                scrollUpCount = 0;
                loadFirstPage(false, getView());
            }
        });
        mAdapter = new LivingLabelPageAdapter(getActivity());
        // Gets the navInfo from onCreate; in the saved-state branch of onCreateView the fields are
        // restored only after this call.
        mAdapter.setNav(navInfo, subNavInfo);
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(R.drawable.transparent);
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.living_more_page_container));
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            public void onLoadData() {
                // When checkNetToast fails, both loading indicators are ended at once so the list
                // footer and header do not stay in their loading state.
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMorePage(false, getView());
                    }

                } else {
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();

                }
            }

            // Loading is allowed only when checkNetToast passes and the last page has not been
            // reached.
            public boolean shouldLoadData() {
                if (checkNetToast()) {
                    if (!isLastPage) return true;
                    else return false;
                } else return false;
            }
        });
        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        state=AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    // Counts one upward scroll when the drag ended on a later item, e.g. firstPos
                    // 2 and lastPos 5, or on the same item moved up, e.g. firstTop 0 and lastTop
                    // -40; the count is sent and reset on pull-to-refresh.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        state=0;
                        if (firstPos < lastPos) {
                            scrollUpCount++;
                        } else if (firstPos == lastPos) {
                            if (firstTop > lastTop) {
                                scrollUpCount++;
                            }
                        }
                        break;
                    default:
                        state=0;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Each touch-scroll event overwrites firstPos and firstTop, so they hold the last
                // position seen while dragging; events in any other state write lastPos and
                // lastTop.
                if(state==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    firstPos=firstVisibleItem;
                    if(view.getChildAt(0)!=null){
                        firstTop=view.getChildAt(0).getTop();
                    }
                }else{
                    lastPos=firstVisibleItem;
                    if(view.getChildAt(0)!=null){
                        lastTop=view.getChildAt(0).getTop();
                    }
                }
            }
        });

        // The endless listener is passed in as the delegate, so its callbacks and the parent
        // listener above still receive scroll events.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);
        outState.putInt(KEY_MODULE_ID, moduleId);
        outState.putString(KEY_LABEL, label);
        outState.putString(KEY_FROM, from);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending timeout so it cannot run against the list after the view is gone.
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends a running pull refresh so the header is not left refreshing when the fragment
        // returns.
        if (mListView.isRefreshing()){
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadMorePage(boolean showLoading, View view){
        // Incremented before the request; a failed response decrements it, e.g. page 3 fails and
        // mPageNo goes back to 2, so the next load asks for 3 again.
        mPageNo++;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        // 10秒后检查如果还是liststatus还是显示加载中，请求超时
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
        CoreFactory.getCore(ILiveCore.class).requestLabelPage(label, mPageNo, moduleId, TAG);
    }

    private void loadFirstPage(boolean showLoading, View view) {
        // Reset to 1 so the response replaces the adapter data instead of appending to it.
        mPageNo = 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        // 10秒后检查如果还是liststatus还是显示加载中，请求超时
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
        CoreFactory.getCore(ILiveCore.class).requestLabelPage(label, mPageNo, moduleId, TAG);
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestLabelPage(List<LineData> data, int isLast, String tag) {
        if (index == -1 || !TAG.equals(tag)) {
            return;
        }

        if (isLast == 1) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }
        // Every accepted response cancels the timeout, ends both loading indicators and hides the
        // status view before the data is inspected.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();
        if (data != null) {

            // An empty first page drops mPageNo to 0 and clears the list, so a later loadMorePage
            // asks for page 1 again.
            if(mPageNo == 1) {
                mAdapter.setTag(TAG);
                getHandler().removeCallbacks(checkRequestTimeoutTask);

                if (FP.empty(data)) {
                    mPageNo --;
                    mAdapter.clearData();
                    showNoData(R.drawable.icon_no_anchors, R.string.str_no_label_data_mesaage);
                } else {
                    if (isLastPage) {
                        // add isLastLabel
                        LineData lineData = new LineData(0, 109,
                                DataParser.typeList.indexOf(Integer.valueOf(109)) + 1);
                        // The end row is added to the list passed in by the caller, after the
                        // received rows, so it is shown last.
                        data.add(lineData);
                    }
                    mAdapter.setData(data, true);
                }
            } else {
                if (isLastPage) {
                    // add isLastLabel
                    LineData lineData = new LineData(0, 109,
                            DataParser.typeList.indexOf(Integer.valueOf(109)) + 1);
                    data.add(lineData);
                }
                // false appends this page to the rows already in the adapter, unlike the true used
                // for page one.
                mAdapter.setData(data, false);
            }
        } else {// 请求错误

            // A failed first page keeps any rows already shown and only checks the network; with
            // an empty list it shows the network error view when offline and the no-data view
            // otherwise.
            if (mPageNo == 1) {
                getHandler().removeCallbacks(checkRequestTimeoutTask);
                if (mAdapter != null && mAdapter.getCount() > 0) {//请求错误，提示网络挂了
                    checkNetToast();
                } else {

                    if (isNetworkAvailable()) {
                        showNoData(R.drawable.icon_no_anchors, R.string.str_no_label_data_mesaage);

                    } else {
                        showNetworkErr();

                    }
                }
            } else {
                // Restores the page number that loadMorePage advanced, so the same page is
                // requested next time.
                mPageNo --;
                checkNetToast();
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


    /**
     * Shared by the load and no-data retry buttons; reloads page one with the loading status.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFirstPage(true,getView());
        }
    };

    /**
     * Every request posts this same instance, so one removeCallbacks cancels all pending timeouts
     * at once. It only ends the indicators, and shows the no-data view when the list is empty.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();

            if (mAdapter == null || mAdapter.getCount() == 0) {
                showNoData(R.drawable.icon_no_anchors, R.string.str_no_label_data_mesaage);
            }
        }
    };

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
    }

    @Override
    public void refreshData() {
        // Does nothing before the list exists; otherwise scrolls to the top after a 10 ms delay
        // and reloads page one without the loading status.
        if (mListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.getRefreshableView().setSelection(0);
                }
            }, 10);

            loadFirstPage(false,getView());
        }
    }

}
