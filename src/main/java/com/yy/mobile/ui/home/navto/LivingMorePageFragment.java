/*
 * Shows a paged, pull-to-refresh list of live rows for one navigation entry and sub-entry. Pages
 * are requested from the live core under the string `TAG`, and the answer comes back through the
 * `onRequestMorePage` core event, which is filtered by that tag. Each request posts a 10-second
 * timeout task, and a response removes it. The response updates the page counter and the last-page
 * flag, appends a footer row on the last page and feeds the inner adapter, which picks a row
 * layout from each row's module type. Pull-to-refresh and an endless-scroll listener start the
 * loads, and a scroll listener counts upward scrolls, which are reported on each pull refresh.
 */
package com.yy.mobile.ui.home.navto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.home.LivingBaseAdapter;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.home.module.GetHomeAdapterView;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class LivingMorePageFragment extends PagerFragment implements IRefreshToHead {

    /**
     * Bundle keys. The nav and sub-nav entries go into both the fragment arguments and the saved
     * instance state; the module id goes only into the arguments.
     */
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_MODULE_ID = "key_module_id";
    public static final String KEY_PAGE_NO = "key_page_no";

    private PullToRefreshListView mListView;
    private LivingMorePageAdapter mAdapter;
    private EndlessListScrollListener mEndlessListScrollListener;
    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavInfo;
    /**
     * Number of the last requested page. `loadFirstPage` sets it to 1 and `loadMorePage`
     * increments it. It is decremented when a page comes back empty or null, so the next load-more
     * asks for the same number again.
     */
    private int mPageNo = 0;
    /**
     * Passed unchanged with every page request. `onRequestMorePage` drops events while it is -1,
     * and nothing in this class assigns it after initialisation.
     */
    private int index = 1000;
    /**
     * Set from each response's isLast flag; while true, the endless listener neither asks for nor
     * starts another page.
     */
    private boolean isLastPage = false;
    /**
     * Stays empty until `onCreateView` assigns the fixed tag used for requests, for near-tab info
     * in the core and for matching incoming core events.
     */
    private String TAG = "";

    /**
     * The first* values are captured during a touch scroll and the last* values otherwise; they
     * are compared when scrolling turns idle to decide whether the user scrolled further down the
     * content.
     */
    private int firstPos;
    private int firstTop;
    private int lastPos;
    private int lastTop;
    /**
     * Reported with the scroll statistic on each pull refresh, then reset to 0.
     */
    private int scrollUpCount = 0;
    /**
     * Starts at 1, which is `AbsListView.SCROLL_STATE_TOUCH_SCROLL`, so scroll callbacks before
     * any state change fill the first* values.
     */
    private int state = 1;
    private int moduleId;

    /**
     * The values packed here are read back in `onCreate`.
     */
    public static LivingMorePageFragment newInstance(LiveNavInfo info, SubLiveNavItem subLiveNavItem, int modId) {
        LivingMorePageFragment fragment = new LivingMorePageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAV_INFO, info);
        bundle.putParcelable(KEY_SUB_NAV_INFO, subLiveNavItem);
        bundle.putInt(KEY_MODULE_ID, modId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, `navInfo` stays null and `onRequestMorePage` ignores every response.
        if (args != null) {
            navInfo = args.getParcelable(KEY_NAV_INFO);
            subNavInfo = args.getParcelable(KEY_SUB_NAV_INFO); // Sub info can be null.
            moduleId = args.getInt(KEY_MODULE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_living_more_page, container, false);
        initListView(view);
        TAG = "fragment_tag_more";
        // Near-tab info is initialised in the core under `TAG` before the first page request.
        CoreFactory.getCore(ILiveCore.class).initNearTabInfo(TAG);
        // Both branches load page 1; when restoring, the saved nav entries replace the ones taken
        // from the arguments.
        if (savedInstanceState != null) {
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavInfo = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO); // Sub info can be null.
            loadFirstPage(true, view);
        } else {
            loadFirstPage(true, view);
        }
        return view;
    }

    private void initListView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.living_more_page_list_view);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before reloading, the core is told about uids that were not viewed, and the
                // upward-scroll count is sent and then cleared.
                CoreManager.getCore(ILiveCore.class).sendNoViewUids(TAG, navInfo.biz);
                LivingStatistic.sendScrollStatics(navInfo.biz, true, scrollUpCount);
                scrollUpCount = 0;
                loadFirstPage(false, getView());
            }
        });

        mAdapter = new LivingMorePageAdapter(getActivity());
        mAdapter.setNav(navInfo, subNavInfo);
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(R.drawable.transparent);
        // The endless listener is bound to the page's `StatusLayout` container, and its two
        // callbacks below decide whether a further page is loaded.
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.living_more_page_container));
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // When `checkNetToast` reports false, both loading indicators are closed so they
                // do not stay open without a request in flight.
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMorePage(false, getView());
                    }
                } else {
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // The same network and last-page gate as `onLoadData`.
                return checkNetToast() && !isLastPage;
            }
        });

        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On idle, the first-visible item recorded during the touch is compared with the
                // one recorded after it. For example, touch at item 4 and stop at item 9 gives 4 <
                // 9, which counts. On the same item, a top moving from -10 to -40 gives -10 > -40,
                // which also counts.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //after onscroll
                        state = SCROLL_STATE_IDLE;
                        if (firstPos < lastPos) {
                            scrollUpCount ++;
                        } else if (firstPos == lastPos && firstTop > lastTop) {
                            scrollUpCount ++;
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        //before onscroll
                        state = SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    default:
                        // Any other state (fling) is stored as idle, so the scroll callbacks
                        // during a fling update the last* values.
                        state = SCROLL_STATE_IDLE;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // During a touch the start position is recorded; otherwise the latest position is
                // recorded.
                if (state == SCROLL_STATE_TOUCH_SCROLL) {
                    firstPos = firstVisibleItem;
                    // With no child views, the previous top offset is kept.
                    if (view.getChildAt(0) != null) {
                        firstTop = view.getChildAt(0).getTop();
                    }
                } else {
                    lastPos = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        lastTop = view.getChildAt(0).getTop();
                    }
                }
            }
        });
        // `PauseOnScrollListener` is built with `ImageManager` and the endless listener, which in
        // turn holds the parent listener above; this is the only scroll listener set on the list.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the nav entries are saved; rows and page number are not, so a restored view reloads
        // from page 1.
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the core's more-fragment data and drops a pending timeout so it cannot act on a
        // destroyed view.
        CoreFactory.getCore(ILiveCore.class).setMoreFragmentData(null);
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a pull-refresh that is still open when the fragment pauses.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs only if no matching response arrives within 10 seconds of a request. It closes both
     * indicators and shows the empty state when the adapter has no rows.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            if (mAdapter == null || mAdapter.getCount() == 0) {
                showNoMobileLiveData();
            }
        }
    };

    /**
     * load more page data
     */
    private void loadMorePage(boolean showLoading, View view) {
        // Incremented before the request; `onRequestMorePage` undoes this when the response is
        // null.
        mPageNo++;
        if (showLoading) {
            showLoading(view, 0, 0);
        }

        // Every request posts another timeout; `Handler.removeCallbacks` in the response handler
        // removes all pending posts of this runnable at once.
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);

        CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavInfo, moduleId, mPageNo, index, TAG);
    }

    /**
     * load first page
     */
    private void loadFirstPage(boolean showLoading, View view) {
        // Page 1 makes the response replace the adapter's rows instead of appending to them.
        mPageNo = 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }

        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);

        CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavInfo, moduleId, mPageNo, index, TAG);
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestMorePage(List<LineData> data, int isLast, String tag) {
        // Ignores responses meant for other tags, and all responses while `navInfo` is null or
        // `index` is -1.
        if (navInfo == null || index == -1 || !TAG.equals(tag)) {
            return;
        }
        // Only the value 1 marks the last page; any other value re-enables loading more.
        if (isLast == 1) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }

        // Timeout and indicators are cleared and the status view hidden first, so every branch
        // below starts from the list state.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();

        if (data != null) {
            // Whether to replace or append depends on this fragment's current page counter, not on
            // anything in the response.
            if (mPageNo == 1) {
                mAdapter.setTag(TAG);
                showNoLiveTips();
                getHandler().removeCallbacks(checkRequestTimeoutTask);
                if (FP.empty(data)) {
                    // An empty first page sets the counter to 0 and clears the rows, so a later
                    // load-more asks for page 1 again.
                    mPageNo--;
                    mAdapter.clearData();
                    showNoMobileLiveData();
                } else {
                    if (isLastPage) {
                        // footer line (module type 109)
                        LineData lineData = new LineData(0, 109, DataParser.typeList.indexOf
                            (Integer.valueOf(109)) + 1);
                        data.add(lineData);
                    }
                    mAdapter.setData(data, true);
                }
            } else {
                // Later pages are appended, with the footer added when this was the last page.
                if (isLastPage) {
                    LineData lineData = new LineData(0, 109, DataParser.typeList.indexOf
                        (Integer.valueOf(109)) + 1);
                    data.add(lineData);
                }
                mAdapter.setData(data, false);
            }
        } else {
            // A null first page chooses between the no-data view and the network-error view only
            // when no rows are shown; otherwise the old rows stay and only `checkNetToast` runs.
            if (mPageNo == 1) {
                getHandler().removeCallbacks(checkRequestTimeoutTask);
                if (mAdapter == null || mAdapter.getCount() <= 0) {
                    if (isNetworkAvailable()) {
                        showNoMobileLiveData();
                    } else {
                        showNetworkErr();
                    }
                } else {
                    checkNetToast();
                }
            } else {
                // A null later page rolls the counter back so the next load-more retries the same
                // page.
                mPageNo--;
                checkNetToast();
            }
        }
    }

    void showNoLiveTips() {
        // Only on the near tab, the core's no-live tip is shown as a toast when it is non-empty.
        if (LivingCoreConstant.isNearTab(navInfo, subNavInfo)) {
            NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
            if (nearInfo != null && !FP.empty(nearInfo.noliveTips)) {
                Toast.makeText(getContext(), nearInfo.noliveTips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared by the load-error and no-data retry actions: both reload page 1 with the loading
     * status shown.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFirstPage(true, getView());
        }
    };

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
    public void refreshData() {
        // Does nothing before the list exists. Otherwise it scrolls to the top after 10 ms and
        // reloads page 1 without the loading status.
        if (mListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.getRefreshableView().setSelection(0);
                }
            }, 10);
            loadFirstPage(false, getView());
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void showChooseLocateDialog(String tag) {
        // Raised by clicks on the locate-tips row. It places `ChooseLocateDialog` into the
        // activity's `choose_locate` container, or logs an error if that view is missing or has no
        // positive id. `commitAllowingStateLoss` lets the transaction commit even after the
        // activity's state was saved.
        if(getActivity() != null && TAG.equals(tag)){
            View view = getActivity().findViewById(R.id.choose_locate);
            if (view == null || view.getId() <= 0) {
                MLog.error(this, "had not set showChooseLocateDialog layout id ");
            } else {
                ChooseLocateDialog fragment = ChooseLocateDialog.newInstance();
                fragment.setTag(TAG);
                getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(view.getId(), fragment, "choose_locate")
                    .commitAllowingStateLoss();
            }
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRefreshNearPage(String tag) {
        // Only on the near tab, and only for this fragment's tag, the list is put into its
        // refreshing state.
        if (LivingCoreConstant.isNearTab(navInfo, subNavInfo)) {
            if (mListView != null && TAG.equals(tag))
                mListView.setRefreshing(true);
        }
    }

    /**
     * Holds a flat list of `LineData`. Each row's `viewType` drives `ListView` recycling, while
     * its `moduleType` selects the layout and binding.
     */
    private class LivingMorePageAdapter extends LivingBaseAdapter {

        private Context mContext;
        private List<LineData> mData = new ArrayList<>();
        private GetHomeAdapterView getHomeAdapterView;
        private int currentType;
        private int doubleHeight;
        private int tripleHeight;
        /**
         * `getItemViewType` returns `viewType` unchanged, so every row's `viewType` must lie in
         * 0..29 for `ListView` recycling.
         */
        private int TYPE_COUNT = 30;
        /**
         * Read once when the adapter is created; it selects which double-item layout and holder
         * are used.
         */
        int liveStyle = CoreFactory.getCore(ILiveCore.class).getLiveStyle();

        public LivingMorePageAdapter(Context context) {
            mContext = context;
            getHomeAdapterView = new GetHomeAdapterView(mContext);
            initHeight();
        }

        /**
         * Example: a 1080 px width with 2 dp = 6 px gives (1080 - 6) / 2 = 537 and a double height
         * of 5370 / 11 = 488. It also gives (1080 - 12) / 3 = 356 and a triple height of 3560 / 11
         * = 323.
         */
        void initHeight(){
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 2)) / 2;
            doubleHeight = dWidth * 10 / 11;

            int tWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 2)  - DimenConverter.dip2px(mContext, 2)) / 3;
            tripleHeight = tWidth * 10 / 11;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public LineData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Overwritten on every call; it only serves the switch below.
            currentType = getItem(position).moduleType;
            switch (currentType) {
                // near tab locate tips
                case 105: {
                    // The tips row stores its `TextView` as the view tag. The click listener is
                    // rebuilt on each bind. A click shows the city toast and notifies
                    // `showChooseLocateDialog` with `TAG` on the main thread, which this fragment
                    // handles.
                    final NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
                    TextView tips;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_near_locate_tips, parent, false);
                        tips = (TextView) convertView.findViewById(R.id.txt_locate_tips);
                        convertView.setTag(tips);
                    } else {
                        tips = (TextView) convertView.getTag();
                    }
                    if (nearInfo != null && tips != null) {
                        tips.setText(nearInfo.locateTips);
                        tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LivingClientConstant.toastOptCity(mContext, nearInfo);
                                CoreFactory.getCore(IHandlerCore.class).notifyClientsInMainThread(
                                    ILiveCoreClient.class, "showChooseLocateDialog", TAG);
                            }
                        });
                    }
                    break;
                }
                // footer
                case 109: {
                    // The footer is inflated fresh each time, ignoring `convertView`.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_broadcast_footer, parent, false);
                    break;
                }

                // double live items
                case 1005:
                case 1007:
                case 1008:{
                    // The row's data is cast to `DoubleItemInfo`. Because `liveStyle` does not
                    // change for this adapter, a recycled view always holds the holder kind that
                    // matches the binding chosen below.
                    LineData doubleData = getItem(position);
                    DoubleItemInfo doubleInfo = (DoubleItemInfo) doubleData.data;
                    GetHomeAdapterView.DoubleLiveVHolder doubleLiveVHolder;
                    if (convertView == null) {
                        if (liveStyle == 1) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_double_live, parent, false);
                            doubleLiveVHolder = getHomeAdapterView.initDoubleLiveVHolder(convertView);
                        }else {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_double_live_style, parent, false);
                            doubleLiveVHolder = getHomeAdapterView.initDoubleLiveVHolderS(convertView, doubleHeight);
                        }
                        convertView.setTag(doubleLiveVHolder);
                    } else {
                        doubleLiveVHolder = (GetHomeAdapterView.DoubleLiveVHolder) convertView.getTag();
                    }

                    if (liveStyle == 1) {
                        getHomeAdapterView.bindDoubleLiveVHolder(doubleLiveVHolder, doubleInfo);
                    }else {
                        getHomeAdapterView.bindDoubleLiveVHolderS(doubleLiveVHolder, doubleInfo);
                    }
                    break;
                }
                // triple live item
                case 1110:{
                    LineData tripleData = getItem(position);
                    TripleItemInfo tripleInfo = (TripleItemInfo) tripleData.data;
                    GetHomeAdapterView.TripleLiveVHolder tripleLiveVHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_triple_live_style, parent, false);
                        tripleLiveVHolder = getHomeAdapterView.initTripleLiveVHolder(convertView, tripleHeight);
                        convertView.setTag(tripleLiveVHolder);
                    } else {
                        tripleLiveVHolder = (GetHomeAdapterView.TripleLiveVHolder) convertView.getTag();
                    }
                    getHomeAdapterView.bindTripleLiveVHolder(tripleLiveVHolder, tripleInfo);
                    break;
                }
                // show empty
                default: {
                    // Unknown module types render as an empty plain `View`, and `convertView` is
                    // not reused.
                    convertView = new View(mContext);
                    break;
                }
            }
            return convertView;
        }

        public void setData(List<LineData> data, boolean clear) {
            // A null or empty list changes nothing, not even with clear set, so emptying the rows
            // has to go through `clearData`.
            if (!FP.empty(data)) {
                if (clear) {
                    mData.clear();
                }
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }

        public void setTag(String tag){
            // Forwards the tag to the shared view builder, which `onRequestMorePage` sets on each
            // first page.
            getHomeAdapterView.setTag(tag);
        }

        public void clearData() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void setNav(LiveNavInfo info, SubLiveNavItem subNavInfo) {
            // The builder receives both nav entries and a fixed source label.
            getHomeAdapterView.setNav(info, subNavInfo, "LivingMorePageFragment");
        }
    }
}
