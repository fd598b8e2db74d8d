/*
 * Shows one live sub-navigation tab as a pull-to-refresh list and manages its first page, its
 * extra pages and its follow marks. loadFirstPage uses leaveTime to choose between a network
 * request and the core's cached rows. Requests go to the live core, and results come back through
 * the CoreEvent callbacks onRequestSubNavHomePage and onRequstSubNavMorePages, which act only when
 * the callback index equals this fragment's index. When the first page has pageable modules, only
 * its leading rows are shown at first; the rest wait in backData and are spliced in as each
 * module's extra pages finish. mItemMapIndex links anchor uids to displayed items so that auth and
 * subscribe events can update follow marks.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.refreshutil.IRefreshClient;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.HomeFragmentLoadSampling;
import com.garvato.core.statistic.MainLoadCostSampling;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubNavHomeFragment extends BaseLivingContentFragment implements IRefreshToHead {
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_SUB_PAGE_INDEX = "key_sub_page_index";
    public static final String KEY_SUB_PAGE_TYPE = "key_sub_page_type";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_IS_LAST_PAGE = "key_is_last_page";
    public static final String KEY_LEAVE_TIME = "key_leave_time";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String LIVING_CONTENT_STATUS = "living_content_status";

    /**
     * 2 * 60 * 1000 = 120000 ms; loadFirstPage reloads from the network only when the tab has been
     * away longer than this and is being shown.
     */
    public static final long CYCLES_TIME = 2 * 60 * 1000;//刷新间隔过长刷新更新

    /**
     * Value of KEY_SUB_PAGE_TYPE that the two-argument newInstance stores; a fragment of this type
     * counts as shown whenever loadFirstPage runs.
     */
    public static int PAGE_TYPE_ONE = 1;

    /**
     * 导航内容控件ID =index值 必须具备唯一性
     */
    private int index = -1;

    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavInfo;

    /**
     * Page number sent with extra-page requests; reset to 1 on every first-page request and
     * whenever the next pageable module starts.
     */
    private int mPageNo = 1;

    private PullToRefreshListView mListView;
    private LivingHomeAdapter mAdapter;
    private EndlessListScrollListener mEndlessListScrollListener;
    /**
     * 数据是否已全部获取
     */
    private boolean isLastPage = false;
    /**
     * 是否第一次获取UI数据
     */
    private boolean isFirstLoadData = true;

    /**
     * Request throttling state, filled from server config by initConfig and used only by
     * loadDataFromHttp when modCount is non-zero; count % modCount is the rotating value passed to
     * requestSubNavHomePage.
     */
    private boolean requestEnable = true;
    private int count = 0;
    private int modCount = 0;
    private long zeroInterval = 0;
    private long reqInterval = 0;
    /**
     * Visible-item threshold for endless loading; initConfig stores half of the server value, so a
     * configured 6 becomes 3.
     */
    private int preload = 2;
    private long firstReqTime = 0;
    private long reqTime = 0;
    private long unreqTime = 0;

    /**
     * Key under which the live core stores this tab's page data, pageable ids and module data;
     * built as subNavInfo.biz + "sub".
     */
    private String TAG = "";

    /**
     * 满足定向运营关系的数组,仅需要请求一次，后续要展示就看posInList即可
     */
    private List<Integer> pageableIds = new ArrayList<>();
    /**
     * Index into pageableIds of the module whose extra pages are being loaded; it advances when a
     * module reports its last page.
     */
    private int pageableCount = 0;

    /**
     * 备份
     */
    private ArrayList<LineData> backData = new ArrayList<>();
    /**
     * Row position in backData where the current pageable module sits; first-page rows before it
     * are shown, and later rows are held back until that module is exhausted.
     */
    private int posInList;
    /**
     * posInList of the previous module, kept so the backData slice between two modules can be
     * appended.
     */
    private int lastPosInList = 0;
    /**
     * Set after a truncated first page so that the next onScroll can request more at once if the
     * short list already fits within the preload threshold.
     */
    private boolean mLoadFirstPage = false;

    /**
     * Counts scrolls that ended further down the list; it is sent with the scroll statistic and
     * reset at each network load.
     */
    private int scrollUpCount = 0;
    private boolean isActiveRefresh = false;
    /**
     * Last scroll state seen: 1 while the finger drags the list, 0 otherwise; onScroll uses it to
     * decide which position pair to record.
     */
    private int state = 1;
    /**
     * Whether this tab was the displayed one at the last loadFirstPage; onResume reloads only when
     * it is true.
     */
    private boolean isShow = false;
    /**
     * 0 while the tab is in view; otherwise the time the tab was left. Each leave path stamps it
     * only when it is 0, so the earliest leave time wins until loadFirstPage clears it.
     */
    private long leaveTime = 0;
    /**
     * Set when a head refresh is started by refreshToHead and cleared by either result callback,
     * so repeated taps are ignored while a request is in flight.
     */
    private boolean mHasRequest;
    public int pageType = 0;//0 多页,1 单页

    /**
     * 首页数据是否已请求完成
     */
    private boolean isRequestFirstComplete;

    /**
     * Multi-page variant: the index becomes both the root view id and the key that result
     * callbacks must match.
     */
    public static SubNavHomeFragment newInstance(LiveNavInfo navInfo, int index, SubLiveNavItem subLiveNavItem) {
        SubNavHomeFragment subNavHomeFragment = new SubNavHomeFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_NAV_INFO, navInfo);
        arg.putInt(KEY_SUB_PAGE_INDEX, index);
        arg.putParcelable(KEY_SUB_NAV_INFO,subLiveNavItem);
        subNavHomeFragment.setArguments(arg);
        return subNavHomeFragment;
    }

    /**
     * Single-page variant: no index is stored, so onCreate reads -1 and onCreateView later
     * replaces the index with the fragment's hash code.
     */
    public static SubNavHomeFragment newInstance(LiveNavInfo navInfo, SubLiveNavItem subLiveNavItem) {
        SubNavHomeFragment subNavHomeFragment = new SubNavHomeFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_NAV_INFO, navInfo);
        arg.putInt(KEY_SUB_PAGE_TYPE, PAGE_TYPE_ONE);
        arg.putParcelable(KEY_SUB_NAV_INFO,subLiveNavItem);
        subNavHomeFragment.setArguments(arg);
        return subNavHomeFragment;
    }

    /**
     * Reads the creation arguments; without arguments the fields keep their defaults (index -1,
     * multi-page type).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            navInfo = bundle.getParcelable(KEY_NAV_INFO);
            index = bundle.getInt(KEY_SUB_PAGE_INDEX, -1);
            pageType = bundle.getInt(KEY_SUB_PAGE_TYPE, 0);
            subNavInfo = bundle.getParcelable(KEY_SUB_NAV_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initListView, because the preload value it parses is handed to the
        // endless scroll listener there.
        initConfig();
        View root = inflater.inflate(R.layout.layout_living_home_sub_nav_fragment, container, false);
        // initListView sets isFirstLoadData to true, so in the no-saved-state branch below the
        // first-load path is always taken.
        initListView(root);
        if (savedInstanceState != null) {
            isFirstLoadData = false;
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavInfo = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            // Rebuilt from the restored sub-nav item, so that the core lookups below use the same
            // key as before the restore.
            TAG = subNavInfo.biz + "sub";
            index = savedInstanceState.getInt(KEY_SUB_PAGE_INDEX, -1);
            pageType = savedInstanceState.getInt(KEY_SUB_PAGE_TYPE, 0);
            // Pageable ids are not in the bundle; they are read back from the core under the
            // restored key.
            pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(TAG);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE);
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            // The root id takes the argument index before a single-page fragment swaps its index
            // for its hash code, so for that type the two values differ.
            root.setId(index);
            if(pageType == PAGE_TYPE_ONE) {
                index = hashCode();
            }
            // leaveTime restored from the bundle lets loadFirstPage use the cache if the save was
            // recent, or reload if it was more than CYCLES_TIME ago.
            loadFirstPage(true, root);
        } else {
            root.setId(index);
            if(pageType == PAGE_TYPE_ONE) {
                index = hashCode();
            }
            if (isFirstLoadData) {
                if (!isNetworkAvailable()) {
                    // Without a network the startup load samplings cannot finish, so they are
                    // cancelled rather than left open.
                    StatisticService.instance().get(HomeFragmentLoadSampling.class).cancel();
                    StatisticService.instance().get(MainLoadCostSampling.class).cancel();
                }
                isFirstLoadData = false;
                TAG = subNavInfo.biz + "sub";
                loadFirstPage(true, root);
            }
        }
        return root;
    }

    /**
     * 初始化服务器下发配置
     */
    private void initConfig() {
        // Each key is optional and parsed in order; a parse failure is caught, so fields parsed
        // before the bad key keep their new values and later ones keep their defaults.
        HashMap<String, String> idxConfig = CoreFactory.getCore(ILiveCore.class).getIdxConfig();
        try {
            if(!FP.empty(idxConfig)) {
                if(idxConfig.containsKey("modCount")) {
                    modCount = Integer.parseInt(idxConfig.get("modCount"));
                }
                if (idxConfig.containsKey("zeroInterval")) {
                    zeroInterval = Long.parseLong(idxConfig.get("zeroInterval"));
                }
                if (idxConfig.containsKey("reqInterval")) {
                    reqInterval = Long.parseLong(idxConfig.get("reqInterval"));
                }
                if (idxConfig.containsKey("preload")) {
                    // The server value is halved with integer division, so 5 gives 2 and 1 gives
                    // 0.
                    preload = (Integer.parseInt(idxConfig.get("preload")))/2;
                }
            }
        } catch (Exception e) {
            // The fragment continues with whatever values were parsed before the failure.
            MLog.info(SubNavHomeFragment.this,"initConfig error");
        }
    }

    /**
     * Wires three listeners: endless loading for extra pages, a scroll listener that counts
     * downward scrolls and triggers the preload after a truncated first page, and pull-to-refresh
     * for a full network reload.
     */
    private void initListView(View view) {
        isFirstLoadData = true;
        mListView = (PullToRefreshListView) view.findViewById(R.id.living_sub_nav_view_home);
        mAdapter = new LivingHomeAdapter(getActivity(), mListView, this);
        mAdapter.setNav(navInfo, subNavInfo, "LivingSubNavFragment");
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(R.drawable.transparent);
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.layout_living_container));
        // Extra pages are requested once the list scrolls within preload items of its end.
        mEndlessListScrollListener.setVisibleThreshold(preload);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                // Loading is refused on the last page or when offline; checkNetToast is called
                // first, so a toast may appear even when the last page has been reached.
                return checkNetToast() && !isLastPage;
            }

            @Override
            public void onLoadData() {
                // Guards again because the check above may be stale by the time loading fires;
                // when offline, both loading indicators are released so they do not spin forever.
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMorePage();
                    }
                } else {
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }
        });
        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 and 1 are AbsListView's idle and touch-scroll states; fling falls into the
                // default branch. On idle, the last drag position is compared with the settled
                // position, and ending on a later item, or on the same item moved upward, counts
                // as one downward scroll.
                switch(scrollState) {
                    case 0:
                        state = 0;
                        if(firstPos < lastPos) {
                            scrollUpCount++;
                        } else {
                            if(firstPos == lastPos && firstTop > lastTop) {
                                scrollUpCount++;
                            }
                        }
                        break;
                    case 1:
                        state = 1;
                        break;
                    default :
                        state = 0;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs once after a truncated first page. For example, with 5 items, 4 visible and
                // preload 2, 5 - 4 = 1 ≤ 2, so the next page is requested at once because the
                // endless listener may never fire on such a short list.
                if(mLoadFirstPage) {
                    mLoadFirstPage = false;
                    if((totalItemCount - visibleItemCount) <= preload) {
                        loadMorePage();
                    }
                }
                // While dragging, the first visible item and its top offset go into
                // firstPos/firstTop; at other times they go into lastPos/lastTop for the idle
                // comparison above.
                if(state == 1) {
                    firstPos = firstVisibleItem;
                    if(view.getChildAt(0) != null) {
                        firstTop = view.getChildAt(0).getTop();
                    }
                } else {
                    lastPos  = firstVisibleItem;
                    if(view.getChildAt(0) != null) {
                        lastTop = view.getChildAt(0).getTop();
                    }
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the reload as user-initiated for the scroll statistic; no loading status
                // is shown because the pull header already indicates progress.
                isActiveRefresh = true;
                loadDataFromHttp(false, getView());
            }
        });

        // Image loading pauses during fling only, and scroll events are forwarded to the endless
        // listener, which passes them on to the parent listener set above.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(),
                false, true, mEndlessListScrollListener));
    }

    /**
     * Scroll positions and child top offsets recorded by onScroll and compared in
     * onScrollStateChanged.
     */
    private int lastPos, firstPos, lastTop, firstTop;

    /**
     * Batch follow-state reply; applied only when it is for the current user and matches anchors
     * in the list.
     */
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> anchorList) {
        updateFollowState(uid, anchorList);
    }

    /**
     * A reply for a different user id is dropped, so a reply that arrives after an account switch
     * cannot mark items. Every item of a matching anchor gets the reported flag, because one
     * anchor can appear in several rows.
     */
    private void updateFollowState(long uid, Map<Long, Boolean> anchorList) {
        if(CoreFactory.getCore(IAuthCore.class).getUserId() != uid || FP.empty(anchorList) || FP.empty(mItemMapIndex)) {
            return;
        }
        Iterator<Map.Entry<Long,Boolean>> it = anchorList.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<Long, Boolean> entry = it.next();
            if(mItemMapIndex.containsKey(entry.getKey())) {
                List<HomeItemInfo> homeitems = mItemMapIndex.get(entry.getKey());
                for(HomeItemInfo itemInfo : homeitems) {
                    itemInfo.isFollow = entry.getValue();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * After login, asks for follow state of every anchor currently indexed; the reply comes back
     * through onQueryBookAnchorBatchResult.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        List<Long> list = new ArrayList<>();
        list.addAll(mItemMapIndex.keySet());
        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(userId, list);
    }

    /**
     * Clears every follow mark in the index, used when the session ends through logout or
     * kick-off.
     */
    private void clearFollowState() {
        if(FP.empty(mItemMapIndex)) {
            return;
        }
        Iterator<Map.Entry<Long, List<HomeItemInfo>>> it = mItemMapIndex.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<Long, List<HomeItemInfo>> entry = it.next();
            List<HomeItemInfo> homeItemInfos = entry.getValue();
            Iterator<HomeItemInfo> iterator = homeItemInfos.iterator();
            while(iterator.hasNext()) {
                iterator.next().isFollow = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        clearFollowState();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        clearFollowState();
    }

    /**
     * Unsubscribe and subscribe results update only items of the matching anchor uid.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean isSubscribe) {
        updateUnattentionState(anchorUid, isSubscribe);
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        updateAttentionState(anchorUid, success);
    }

    /**
     * On success, every row of that anchor is marked followed; on failure a toast is shown only
     * while the fragment is resumed, so hidden tabs stay silent.
     */
    private void updateAttentionState(long uid, boolean success) {
        if (success) {
            if(!FP.empty(mItemMapIndex) && mItemMapIndex.containsKey(uid)) {
                List<HomeItemInfo> homeitems = mItemMapIndex.get(uid);
                Iterator<HomeItemInfo> iterator = homeitems.iterator();
                while(iterator.hasNext()) {
                    iterator.next().isFollow = true;
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if(isResumed()) {
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears the follow mark on every row of the anchor when the call succeeded; the adapter is
     * refreshed whatever the outcome.
     */
    private void updateUnattentionState(long uid, boolean success) {
        if (success) {
            if(!FP.empty(mItemMapIndex) && mItemMapIndex.containsKey(uid)) {
                List<HomeItemInfo> homeitems = mItemMapIndex.get(uid);
                Iterator<HomeItemInfo> iterator = homeitems.iterator();
                while(iterator.hasNext()) {
                    iterator.next().isFollow = false;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * If the tab is still in view, leaveTime is stamped now, so a later restore measures its age
     * from the save.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putInt(KEY_SUB_PAGE_INDEX, index);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        outState.putLong(KEY_LEAVE_TIME, leaveTime);
        outState.putInt(KEY_PAGE_NO, mPageNo);
        outState.putInt(KEY_SUB_PAGE_TYPE,pageType);
        outState.putParcelable(KEY_SUB_NAV_INFO,subNavInfo);
    }

    /**
     * Drops any pending timeout so that it cannot touch views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
        }
        FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();
        if(ft != null) {
            ft.remove(this);
        }
    }

    /**
     * Stamps the leave time, closes any pull header left open and stops the adapter's auto-scroll
     * while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        if (mAdapter != null) {
            mAdapter.stopAutoScroll();
        }
    }

    /**
     * Reloads only if the tab was left (leaveTime set) and was the displayed tab at the last load;
     * loadFirstPage then chooses between cache and network.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (leaveTime != 0 && isShow) {
            loadFirstPage(true, getView());
        }
    }

    /**
     * 在页面滚动完成之后，调用这个方法
     *
     * @param position 当前显示的View
     */
    @Override
    public void onPageScrollComplete(int position) {
        // The second condition retries after a completed first request that produced an empty
        // list; nothing is requested while offline.
        super.onPageScrollComplete(position);
        //必须要求第一次
        //如果第一次启动没有网络，切换页面回来重新获取网络
        if(isFirstLoadData || (isRequestFirstComplete && mAdapter != null && mAdapter.getCount() == 0)) {
            if(isNetworkAvailable()) {
                loadDataFromHttp(true, getView());
            }
        }
        isFirstLoadData = false;
    }
    /**
     * 如果离开时长超过CYCLES_TIME，则刷新一下列表
     */
    private void loadFirstPage(boolean showLoading, View view) {
        // Decides visibility first: single-page fragments always count as shown, and multi-page
        // fragments only when the core's current sub-home position equals their index.
        if(pageType == PAGE_TYPE_ONE) {
            isShow = true;
        } else {
            isShow = CoreFactory.getCore(ILiveCore.class).getSubHomeCurPos() == index;
        }
        // Three cases: never left (leaveTime 0) gives a network load; shown after more than
        // CYCLES_TIME gives a scroll to the top and a network reload; otherwise the cache is used.
        // For example, leaving at t and returning at t+150000 gives 150000 > 120000, so the list
        // reloads.
        long nowTime = System.currentTimeMillis();
        // In this branch leaveTime is stamped, so a tab loaded while not shown later takes the
        // cache path when it is selected within CYCLES_TIME.
        if (leaveTime == 0) {
            loadDataFromHttp(showLoading, view);
            leaveTime = System.currentTimeMillis();
        } else if ((nowTime - leaveTime) > CYCLES_TIME && isShow) {
            // The scroll to the top is posted 10 ms later rather than done inline.
            if(mListView != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.getRefreshableView().setSelection(0);
                    }
                }, 10);
            }
            loadDataFromHttp(true, view);
        } else {
            // loadDataFromCache falls back to a network load itself when the cache is empty.
            loadDataFromCache(view);
        }
        // Only a shown tab returns to the in-view state; a hidden one keeps its timestamp so
        // selection can trigger a reload.
        if(isShow) {
            leaveTime = 0;
        }
    }

    /**
     * Full first-page reload. It flushes the pending statistics, resets paging, optionally shows
     * the loading status, arms the 10 s timeout and sends the request, throttled when modCount is
     * non-zero.
     */
    public void loadDataFromHttp(boolean showLoading, View view) {
        // Sends the core's record of uids not viewed for this key before the list is replaced.
        CoreManager.getCore(ILiveCore.class).sendNoViewUids(TAG, subNavInfo.biz);
        // The counters are reported and then reset below, so each report covers the time since the
        // previous network load.
        LivingStatistic.sendScrollStatics(subNavInfo.biz, isActiveRefresh, scrollUpCount);
        scrollUpCount = 0;
        isActiveRefresh = false;
        // Cleared until a successful first page arrives, so onPageScrollComplete does not treat an
        // in-flight empty list as a finished empty result.
        isRequestFirstComplete = false;
        mPageNo = 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        // Each call posts another copy of the same runnable; Handler.removeCallbacks in the result
        // callbacks removes all pending copies at once.
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);

        // With modCount 0 no throttling applies and the rotating value is always 0.
        if(modCount == 0) {
            StatisticUtil.instance().getCostStatistic(navInfo.biz + "_" + subNavInfo.biz).begin();
            CoreFactory.getCore(ILiveCore.class).requestSubNavHomePage(navInfo,subNavInfo, 0, TAG, index);
        } else {
            // The first request in a cycle is always allowed. Afterwards a request within
            // reqInterval of the last sent one is deferred, and once zeroInterval has passed since
            // the cycle start, count restarts at 0.
            if(firstReqTime == 0) {
                requestEnable = true;
            } else {
                unreqTime = System.currentTimeMillis();
                // For example, with reqInterval 1000 a call 500 ms after the last send is deferred
                // by 1000 ms instead of being dropped.
                if(unreqTime - reqTime < reqInterval) {
                    requestEnable = false;
                } else {
                    requestEnable = true;
                }
                if(unreqTime - firstReqTime > zeroInterval) {
                    count = 0;
                    firstReqTime = reqTime;
                }
            }
            // With modCount 3, successive sent requests carry 0, 1, 2, 0, … unless the
            // zeroInterval reset sets count back to 0 first.
            if(requestEnable) {
                StatisticUtil.instance().getCostStatistic(navInfo.biz + "_" + subNavInfo.biz).begin();
                reqTime = System.currentTimeMillis();
                CoreFactory.getCore(ILiveCore.class).requestSubNavHomePage(navInfo, subNavInfo, count % modCount, TAG, index);
            } else {
                // The deferred request runs on the fragment handler and needs no further timing
                // checks.
                if(getHandler() != null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StatisticUtil.instance().getCostStatistic(navInfo.biz + "_" + subNavInfo.biz).begin();
                            reqTime = System.currentTimeMillis();
                            CoreFactory.getCore(ILiveCore.class).requestSubNavHomePage(navInfo, subNavInfo, count % modCount, TAG, index);
                        }
                    }, reqInterval);
                }
            }
            // At the start of each modCount cycle, the cycle start time is taken from the latest
            // send time.
            if(count % modCount == 0) {
                firstReqTime = reqTime;
            }
            count++;
        }
    }

    /**
     * Replaces mData with a fresh list copied from the core's cached rows for this key and hides
     * any status fragment.
     */
    public void loadDataFromCache(View view) {
        mData = new ArrayList<>();
        if (CoreFactory.getCore(ILiveCore.class).getPageData(TAG) != null) {
            mData.addAll(CoreFactory.getCore(ILiveCore.class).getPageData(TAG));
        }
        hideStatus();
        // An empty cache, or a missing adapter, turns into a network load with the loading status.
        if (!FP.empty(mData) && mAdapter != null) {
            mAdapter.setTag(TAG);
            mAdapter.setData(mData, true);
        } else {
            loadDataFromHttp(true, view);
        }
    }

    /**
     * 加载更多页
     */
    private void loadMorePage() {
        // The page number is advanced before the request; onRequstSubNavMorePages steps it back if
        // the reply carries no data.
        mPageNo++;
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
        try {
            // Requests the next page of the module at pageableCount; with no pageable ids there is
            // nothing more to load, so the list is marked finished.
            if(!FP.empty(pageableIds)) {
                CoreFactory.getCore(ILiveCore.class).requestSubNavMorePages(navInfo, subNavInfo, pageableIds.get(pageableCount), mPageNo, index, TAG);
            } else {
                isLastPage = true;
                mEndlessListScrollListener.onLoadComplete();
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Fires 10 s after a request unless a result callback removed it. It releases both loading
     * indicators and shows the empty-data status only when the list has nothing to show.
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
     * Each status view is a child fragment placed in the living_no_data_status container under the
     * LIVING_CONTENT_STATUS tag, so that hideStatus can find and remove whichever is present.
     */
    @Override
    public void showNetworkErr() {
        if (checkActivityValid()) {
            if (getView() == null) {
                MLog.error(this, "showNetworkErr view is NULL");
            } else {
                View view = getView().findViewById(R.id.living_no_data_status);
                // A container without a positive id cannot host the fragment, so the error is only
                // logged.
                if (view.getId() > 0) {
                    Fragment fragment;
                    fragment = NetworkErrorFragment.newInstance();
                    ((NetworkErrorFragment) fragment).setListener(getLoadListener());
                    // commitAllowingStateLoss lets the swap run even when a callback arrives after
                    // the state was saved.
                    getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
                } else {
                    MLog.error(this, "had not set layout id ");
                }
            }
        }
    }

    @Override
    public void showNoMobileLiveData() {
        if (getView() != null) {
            View view = getView().findViewById(R.id.living_no_data_status);
            if (view.getId() > 0) {
                Fragment fragment;
                fragment = NoMobileLiveFragment.newInstance();
                ((NoMobileLiveFragment) fragment).setListener(getLoadListener());
                getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
            } else {
                MLog.error(this, "had not set showNoMobileLiveData layout id ");
            }
        }
    }

    /**
     * Removes the current status fragment, if any; when none is present this only logs.
     */
    @Override
    public void hideStatus() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LIVING_CONTENT_STATUS);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            MLog.verbose(this, "status fragment is NULL");
        }
    }

    /**
     * Returns without a view or a valid activity, since the container is looked up inside the
     * given parent.
     */
    @Override
    public void showLoading(View parent, int loadingId, int tipsId) {
        if (!checkActivityValid() || parent == null) {
            return;
        }

        View view = parent.findViewById(R.id.living_no_data_status);
        if (view.getId() > 0) {
            Fragment fragment;
            fragment = LoadingFragment.newInstance(loadingId, tipsId);
            getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
        }
    }

    /**
     * 获取到分页数据
     */
    private ArrayList<LineData> mData = new ArrayList<>();

    /**
     * First-page result. The index parameter shadows the field, and results for other instances
     * are ignored. A list with one row or none is treated as a failure.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestSubNavHomePage(List<LineData> data,LiveNavInfo mNavInfo, int hasPageable,int index) {
        if(mNavInfo == null || subNavInfo == null || index == -1 || this.index != index) {
            return;
        }
        // Any result re-enables refreshToHead.
        mHasRequest = false;
        if(FP.empty(data) || data.size() <= 1) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            mListView.onRefreshComplete();
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // With rows already on screen a failed reload keeps them, and only the network
                // toast may appear; an empty list shows no-data or network-error status instead.
                checkNetToast();
            } else {
                hideStatus();
                if (isNetworkAvailable()) {
                    showNoMobileLiveData();
                } else {
                    showNetworkErr();
                }
            }
            // The load samplings and this tab's cost statistic are cancelled because no usable
            // page arrived.
            StatisticService.instance().get(HomeFragmentLoadSampling.class).cancel();
            StatisticService.instance().get(MainLoadCostSampling.class).cancel();
            StatisticUtil.instance().getCostStatistic(mNavInfo.biz + "_" + subNavInfo.biz).cancel();
        } else {
            StatisticUtil.instance().getCostStatistic(mNavInfo.biz + "_" + subNavInfo.biz).end();
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            hideStatus();
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            if (mAdapter != null) {
                mAdapter.setTag(TAG);
                // A hasPageable value of 1 means the page contains modules with extra pages. The
                // first module's posInList decides where the shown rows stop; when its module data
                // is missing, posInList keeps its earlier value.
                if (hasPageable == 1) {
                    isLastPage = false;
                    pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(TAG);
                    if(FP.empty(pageableIds)) {
                        isLastPage = true;
                    } else {
                        pageableCount = 0;
                        if(CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)) != null) {
                            posInList = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)).posInList;
                        }
                    }
                } else {
                    isLastPage = true;
                }
                mData.clear();
                backData.clear();
                // On the last page all rows are shown and a row of type 109 is appended. Otherwise
                // the full list is kept in backData, and only the rows before posInList are shown.
                if (isLastPage) {
                    mData.addAll(data);
                    LineData lineData = new LineData(0, 109, DataParser.typeList.indexOf(109) + 1);
                    mData.add(lineData);
                    mLoadFirstPage = false;
                } else {
                    backData.addAll(data);
                    // Clamped so subList stays in range; for example, 20 rows with posInList 8
                    // shows rows 0–7, while posInList 25 is cut to 20 and shows all rows.
                    if (posInList > data.size()) {
                        posInList = data.size();
                    }
                    mData.addAll(data.subList(0, posInList));
                    // Tells the next onScroll to check whether the truncated list is already short
                    // enough to need the next page.
                    mLoadFirstPage = true;
                }
                mAdapter.setData(mData, true);
                // Lets onPageScrollComplete retry later if this list ends up empty.
                isRequestFirstComplete = true;
                //第一次打开直播fragment，数据加载完毕
                StatisticService.instance().get(HomeFragmentLoadSampling.class).end();
                StatisticService.instance().get(MainLoadCostSampling.class).end();

                List<Long> uidList = new ArrayList<>();
                // Rebuilt from the full data, including held-back rows, so follow updates reach
                // rows that appear later. Each uid maps to every item for that anchor.
                mItemMapIndex.clear();
                for (int i = 0; i < data.size(); i++) {
                    int tmp = data.get(i).moduleType;
                    // 单个主播条目
                    if(tmp == 1009){
                        HomeItemInfo itemInfo = (HomeItemInfo) data.get(i).data;

                        if(mItemMapIndex.containsKey(itemInfo.uid)) {
                            List<HomeItemInfo> list = mItemMapIndex.get(itemInfo.uid);
                            list.add(itemInfo);
                        } else {
                            List<HomeItemInfo> list = new ArrayList<>();
                            list.add(itemInfo);
                            mItemMapIndex.put(itemInfo.uid,list);
                        }
                        // uidList gets one entry per occurrence, so an anchor shown twice is
                        // queried twice.
                        uidList.add(itemInfo.uid);
                    } else if(tmp == 10021 || tmp == 10022) {
                        /**
                         * 多个主播条目,逐个遍历
                         */
                        ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) data.get(i).data;
                        for(HomeItemInfo itemInfo : previewDatas) {
                            if(mItemMapIndex.containsKey(itemInfo.uid)) {
                                List<HomeItemInfo> list = mItemMapIndex.get(itemInfo.uid);
                                list.add(itemInfo);
                            } else {
                                List<HomeItemInfo> list = new ArrayList<>();
                                list.add(itemInfo);
                                mItemMapIndex.put(itemInfo.uid,list);
                            }
                            uidList.add(itemInfo.uid);
                        }
                    }
                }
                // Follow state is queried only for a logged-in user; the reply arrives in
                // onQueryBookAnchorBatchResult.
                if((CoreManager.getAuthCore().isLogined()) && !FP.empty(uidList)) {
                    long userId = CoreManager.getAuthCore().getUserId();
                    CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(userId, uidList);
                }
            }
        }

    }

    /**继续请求分页之后的数据请求结果
     * @param data
     * @param isLast
     * @param _index
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequstSubNavMorePages(List<LineData> data, int isLast,int _index,int _modId) {
        // Extra-page result, matched by index like the first-page callback; it also clears the
        // request flag, the timeout and both loading indicators.
        if(navInfo == null || subNavInfo == null || index == -1 || index != _index) {
            return;
        }
        mHasRequest = false;
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();
        if (data != null) {
            // mData is reset to hold only this batch, and then any separator and held-back rows
            // are added before it is passed to the adapter with false.
            mData.clear();
            mData.addAll(data);

            // isLast == 1 means the current module has no more pages, so loading moves on to the
            // next pageable module or finishes the list.
            if (isLast == 1) {
                pageableCount++;
                if(pageableCount < pageableIds.size()) {
                    isLastPage = false;
                    // A new module starts from page 1. When its module data exists, a type 108 row
                    // is added, then the backData rows between the two modules; for example,
                    // posInList going from 8 to 14 appends rows 8–13.
                    mPageNo = 1;
                    if(CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)) != null) {
                        mData.add(new LineData(0, 108, DataParser.typeList.indexOf(108) + 1));
                        lastPosInList = posInList;
                        posInList = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)).posInList;
                        if (lastPosInList < posInList && posInList <= backData.size()) {
                            mData.addAll(backData.subList(lastPosInList, posInList));
                        }
                    }
                } else if (pageableCount == pageableIds.size()) {
                    // After the final module the remaining held-back rows are appended; for
                    // example, with posInList 14 and 20 rows, rows 14–19 are added.
                    isLastPage = true;
                    if (posInList < backData.size()) {
                        mData.addAll(backData.subList(posInList, backData.size()));
                    }
                } else {
                    isLastPage = true;
                }
            } else {
                isLastPage = false;
            }
            if (isLastPage) {
                // The finished list gets the same type 109 row as a first page that needs no
                // paging.
                LineData lineData = new LineData(0, 109, DataParser.typeList.indexOf(109) + 1);
                mData.add(lineData);
            }
            mAdapter.setData(mData, false);
        } else {
            // A null batch undoes the increment from loadMorePage, so the next scroll retries the
            // same page.
            mPageNo--;
            checkNetToast();
        }
    }

    /**
     * Reacts only to tab 1 and this fragment's index, and is ignored while a head refresh started
     * here is still pending.
     */
    @CoreEvent(coreClientClass = IRefreshClient.class)
    public void refreshToHead(int tab, int index, boolean expand) {
        // 首页Tab点击 && 是当前显示的Tab && 当前没有网络加载
        if (tab == 1 && this.index == index && !mHasRequest) {
            if(mListView != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.getRefreshableView().setSelection(0);
                    }
                }, 10);
            }
            // 当没有下拉刷新时，展开下拉刷新
            if (expand && mListView != null) {
                // Starts the pull header programmatically; mHasRequest stays set until a result
                // callback clears it.
                mHasRequest = true;
                mListView.setRefreshing(true);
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
     * Shared retry handler for the status fragments. The result of checkNetToast is not used, so
     * loadFirstPage runs even when offline.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(checkNetToast()) {

            }
            loadFirstPage(true, getView());
        }
    };

    /**
     * Hiding stamps the leave time and stops auto-scroll; showing again reloads through
     * loadFirstPage only if a leave was recorded.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onNotifyHiddenChanged(boolean isHidden) {
        if(isHidden) {
            if (leaveTime == 0) {
                leaveTime = System.currentTimeMillis();
            }
            if (mAdapter != null) {
                mAdapter.stopAutoScroll();
            }
        } else {
            if(leaveTime != 0) {
                loadFirstPage(true, getView());
            }
        }
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        // The position must reach the core before loadFirstPage, which compares it with index to
        // decide whether this tab is shown.
        CoreFactory.getCore(ILiveCore.class).setSubHomeCurPos(position);
        if(leaveTime != 0) {
            loadFirstPage(true, getView());
        }
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        // Leaving the tab records the leave time once and stops the adapter's auto-scroll.
        if(leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (mAdapter != null) {
            mAdapter.stopAutoScroll();
        }
    }

    /**
     * Scrolls to the top after a 10 ms delay and reloads without the loading status; it does
     * nothing before the list view exists.
     */
    @Override
    public void refreshData() {
        if(mListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.getRefreshableView().setSelection(0);
                }
            }, 10);
            loadFirstPage(false, getView());
        }
    }

    /**
     * Anchor uid to every displayed item of that anchor. It is rebuilt on each successful first
     * page and read by the follow-state handlers.
     */
    private Map<Long, List<HomeItemInfo>> mItemMapIndex = new HashMap<>();

}
