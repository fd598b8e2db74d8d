/*
 * Shows one sub-tab of a home navigation category as a pull-to-refresh list that loads a first
 * page from the live core and then appends pageable modules while the user scrolls. loadFirstPage
 * picks between cached data and a network request by how long the tab has been away;
 * loadDataFromHttp sends the request, optionally throttled by values read in initConfig. Results
 * come back as core events: onRequestHomePage shows the first part and holds the rest in backData,
 * and onRequestMorePage appends each further batch and splices held rows back in. TAG filters
 * every result to this tab, and a ten-second timeout task ends the loading UI if no reply arrives.
 * Follow and reservation flags on the shown items are kept current by auth, subscribe and
 * reservation events.
 */
package com.yy.mobile.ui.home.navto;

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
import com.yy.mobile.ui.home.BaseLivingContentFragment;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.home.LivingHomeAdapter;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.refreshutil.IRefreshClient;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.NearTabInfo;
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

/**
 * 首页子项界面
 */
public class LivingSubNavFragment extends BaseLivingContentFragment implements IRefreshToHead {

    /**
     * Bundle keys used both for the creation arguments packed by newInstance and for the saved
     * state written in onSaveInstanceState.
     */
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_SUB_PAGE_INDEX = "key_sub_page_index";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_POS_IN_LIST = "key_pos_in_list";

    /**
     * Tag under which the loading, network-error or empty-state child fragment is placed in the
     * living_no_data_status container, so hideStatus can find and remove whichever one is showing.
     */
    public static final String LIVING_CONTENT_STATUS = "living_content_status";
    /**
     * Saved-state keys written by onSaveInstanceState and read back in onCreateView when the view
     * is rebuilt.
     */
    public static final String KEY_IS_LAST_PAGE = "key_is_last_page";
    public static final String KEY_PAGEABLE_COUNT = "key_pageable_count";
    public static final String KEY_LAST_POS_IN_LIST = "key_last_pos_in_list";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String KEY_LEAVE_TIME = "key_leave_time";

    private LiveNavInfo navInfo;
    /**
     * Stays -1 when no arguments were given, and both page-result handlers ignore every result
     * while it is -1; refreshToHead and onScrollToHead match it offset by 100.
     */
    private int index = -1;
    private PullToRefreshListView mListView;
    private LivingHomeAdapter mAdapter;
    private EndlessListScrollListener mEndlessListScrollListener;

    /**
     * Reset to 1 for each fresh first-page request and for each new pageable module, raised by
     * loadMorePage, and lowered again when a batch comes back null.
     */
    private int mPageNo = 1;// 页码

    /**
     * When true, the endless scroll listener stops asking for data and loadMorePage is no longer
     * called.
     */
    private boolean isLastPage = false;
    /**
     * 2 * 60 * 1000 = 120000 ms; loadFirstPage refetches from the network only if the tab has been
     * away longer than this and is the selected sub-tab.
     */
    public static final long CYCLES_TIME = 2 * 60 * 1000;// 两分钟
    private boolean isFirstLoadData = true;

    /**
     * Throttle state used by loadDataFromHttp only when modCount from the index config is
     * non-zero: count rotates the page parameter through 0..modCount-1, reqTime is the time of the
     * last request, firstReqTime marks where the current rotation started, and unreqTime is the
     * time of the call being checked.
     */
    private boolean requestEnable = true;
    private int count = 0;
    private int modCount = 0;
    private long zeroInterval = 0;
    private long reqInterval = 0;
    /**
     * Visible-item threshold for the endless listener and for the first-page preload check in
     * onScroll; initConfig replaces it with half the configured value.
     */
    private int preload = 2;
    private long firstReqTime = 0;
    private long reqTime = 0;
    private long unreqTime = 0;
    /**
     * Maps an anchor uid to every item of module type 1009 on the first page that shows that
     * anchor, so a follow result can flip all of them at once; rebuilt on each first page.
     */
    private Map<Long, List<HomeItemInfo>> mItemMapIndex = new HashMap<>();
    /**
     * Event ids from every item of module types 10021 and 10022 on the first page, sent in
     * reservation-status queries.
     */
    private List<Integer> mEventIds = new ArrayList<>();
    /**
     * Rows currently handed to the adapter; onRequestMorePage appends to it and slices off the new
     * tail.
     */
    private ArrayList<LineData> mData = new ArrayList<>();
    /**
     * Built from navInfo.biz + subNavInfo.biz + index, for example "a" + "b" + 2 gives "ab2"; it
     * keys the core's cached data and filters result events to this tab.
     */
    private String TAG = "";
    /**
     * Ids of modules that page on their own; pageableCount is the position in this list of the
     * module being paged now.
     */
    private List<Integer> pageableIds = new ArrayList<>();
    private int pageableCount = 0;
    /**
     * Full first-page row list kept when the page is pageable; only the prefix up to posInList is
     * shown at first and later slices are added as each pageable module finishes.
     */
    private ArrayList<LineData> backData = new ArrayList<>();
    /**
     * lastPosInList and posInList are the bounds of the next backData slice to add, taken from the
     * posInList of consecutive pageable modules.
     */
    private int lastPosInList = 0;
    private int posInList;
    /**
     * Set after a pageable first page so the next onScroll can request more at once if the list is
     * too short to be scrolled.
     */
    private boolean mLoadFirstPage = false;//预加载第一页
    /**
     * firstPos and firstTop hold the first visible position and its top while the finger is down;
     * lastPos and lastTop hold them after release or during a fling; comparing them counts
     * scrolls.
     */
    private int firstPos, lastPos, firstTop, lastTop;
    /**
     * Reported by LivingStatistic with the next first-page request and reset to zero there.
     */
    private int scrollUpCount = 0;

    /**
     * True only between a user pull-to-refresh and the request it starts, so the statistic can
     * tell user refreshes from automatic ones.
     */
    private boolean isActiveRefresh = false;
    private int state = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

    private SubLiveNavItem subNavInfo;


    /**
     * Set false when a first-page request starts and true once a non-empty result is applied;
     * onPageScrollComplete retries when it is true but the adapter holds no rows.
     */
    private boolean isRequestFirstComplete;//此标志用于首次首页请求有数据会有多次请求

    /**
     * Whether the live core reports this index as the selected sub-tab of navInfo.biz; recomputed
     * on each loadFirstPage.
     */
    private boolean isShow = false;
    /**
     * Zero means the tab has not been left since it was last shown; pause, hide and state save set
     * it only when it is zero, so the earliest leave time is kept, and loadFirstPage clears it
     * once the tab is shown.
     */
    private long leaveTime = 0;//切换标签后离开的时间
    /**
     * While true, a successful booking does not pop the subscribed notification.
     */
    private boolean isPaused = false;

    /**
     * Packs the navigation info, sub-tab index and sub-nav item into arguments that onCreate reads
     * back.
     */
    public static LivingSubNavFragment newInstance(LiveNavInfo navInfo, int index, SubLiveNavItem subLiveNavItem) {
        LivingSubNavFragment fragment = new LivingSubNavFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAV_INFO, navInfo);
        bundle.putInt(KEY_SUB_PAGE_INDEX, index);
        bundle.putParcelable(KEY_SUB_NAV_INFO, subLiveNavItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            navInfo = args.getParcelable(KEY_NAV_INFO);
            // Index defaults to -1 when the argument is missing, which makes the result handlers
            // ignore all data.
            index = args.getInt(KEY_SUB_PAGE_INDEX, -1);
            subNavInfo = args.getParcelable(KEY_SUB_NAV_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Config must be read before initListView, which passes preload to the endless listener.
        initConfig();
        View view = inflater.inflate(R.layout.layout_living_sub_nav_fragment, container, false);
        // initListView sets isFirstLoadData to true, so in the branch without saved state the
        // first-load path below is always taken.
        initListView(view);
        if (savedInstanceState != null) {
            isFirstLoadData = false;
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavInfo = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);

            // TAG is built here with the index from the creation arguments, before the next line
            // replaces index with the saved one.
            TAG = navInfo.biz + subNavInfo.biz + index;

            index = savedInstanceState.getInt(KEY_SUB_PAGE_INDEX);
            // Pageable ids are fetched again from the core by TAG instead of being stored in the
            // bundle.
            pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(TAG);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE);
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            pageableCount = savedInstanceState.getInt(KEY_PAGEABLE_COUNT, 0);
            lastPosInList = savedInstanceState.getInt(KEY_LAST_POS_IN_LIST, 0);
            posInList = savedInstanceState.getInt(KEY_POS_IN_LIST, 0);
            // The restored leaveTime lets loadFirstPage choose between cache and network by the
            // time spent away.
            loadFirstPage(true, view);

        } else {
            TAG = navInfo.biz + subNavInfo.biz + index;
            if (isFirstLoadData) {
                // With no network the first load cannot finish, so the home and main load-cost
                // samplings are cancelled rather than left running.
                if (!isNetworkAvailable()) {
                    StatisticService.instance().get(HomeFragmentLoadSampling.class).cancel();
                    StatisticService.instance().get(MainLoadCostSampling.class).cancel();
                }
                isFirstLoadData = false;
                loadFirstPage(true, view);
            }
        }
        view.setId(index);

        return view;
    }

    /**
     * Reads modCount, zeroInterval, reqInterval and preload from the core's index config when
     * present; preload is halved, so "6" gives 3 and "1" gives 0. A parse failure is logged and
     * stops the loop, leaving keys read before it applied and the rest at their previous values.
     */
    private void initConfig() {
        HashMap<String, String> idxConfig = CoreFactory.getCore(ILiveCore.class).getIdxConfig();
        try {
            if (!FP.empty(idxConfig)) {
                if (idxConfig.containsKey("modCount")) {
                    modCount = Integer.parseInt(idxConfig.get("modCount"));
                }
                if (idxConfig.containsKey("zeroInterval")) {
                    zeroInterval = Long.parseLong(idxConfig.get("zeroInterval"));
                }
                if (idxConfig.containsKey("reqInterval")) {
                    reqInterval = Long.parseLong(idxConfig.get("reqInterval"));
                }
                if (idxConfig.containsKey("preload")) {
                    preload = Integer.parseInt(idxConfig.get("preload")) / 2;
                }
            }
        } catch (Exception e) {
            MLog.info(this, "initConfig error");
        }
    }

    /**
     * Wires the list: the adapter, an endless listener with the preload threshold, a parent scroll
     * listener that tracks scroll direction, the pull-to-refresh callback and an image-pause
     * listener that forwards scroll events to the endless listener.
     */
    private void initListView(View view) {
        isFirstLoadData = true;
        mListView = (PullToRefreshListView) view.findViewById(R.id.living_list_view_sub_nav);
        mAdapter = new LivingHomeAdapter(getActivity(), mListView, this);
        mAdapter.setNav(navInfo, subNavInfo, "LivingSubNavFragment");
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(R.drawable.transparent);

        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.layout_living_sub_nav_container));
        mEndlessListScrollListener.setVisibleThreshold(preload);
        mEndlessListScrollListener.setListener(new LoadDataListener());
        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On settling, the list counts as scrolled forward when the first visible position
                // grew, for example from 3 during touch to 5 after; at an equal position it counts
                // when the first child's top fell, for example from -10 to -40.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        if (firstPos < lastPos) {
                            scrollUpCount = scrollUpCount + 1;
                        } else if (firstPos == lastPos) {
                            if (firstTop > lastTop) {
                                scrollUpCount = scrollUpCount + 1;
                            }
                        }
                        break;
                    // 当ListView状态为SCROLL_STATE_TOUCH_SCROLL的时候，
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        state = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    // 惯性滑动按空闲处理
                    default:
                        state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //预加载
                if (mLoadFirstPage) {
                    mLoadFirstPage = false;
                    if (totalItemCount - visibleItemCount <= preload) {
                        loadMorePage();
                    }
                }
                // While the finger is down the snapshot goes to the first* fields, otherwise to
                // the last* fields, so each settle compares touch and rest positions.
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    firstPos = firstVisibleItem;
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
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the refresh as user-started for the statistic, then reloads without the
                // loading fragment.
                isActiveRefresh = true;
                loadDataFromHttp(false, getView());
            }
        });
        // The image-pause wrapper receives the list's scroll events and forwards them to the
        // endless listener, which also calls the parent listener above.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), false, true, mEndlessListScrollListener));
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> anchorList) {
        // Result of the batch follow query sent on login or after a first page; applied by
        // updateFollowState.
        updateFollowState(uid, anchorList);
    }

    /**
     * 获取预约信息
     *
     * @param status_map
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> status_map) {
        // Acts only when this tab has reservation events; items whose event id is in the map get
        // its value, others keep their flag.
        if (!FP.empty(mEventIds) && !FP.empty(status_map)) {
            for (int i = 0; i < mData.size(); i++) {
                int modType = mData.get(i).moduleType;
                if (modType == 10021 || modType == 10022) {
                    if (mData.get(i).data != null) {
                        ArrayList<HomeItemInfo> hotReservationDatas = (ArrayList<HomeItemInfo>) mData.get(i).data;
                        if (!FP.empty(hotReservationDatas)) {
                            for (HomeItemInfo homeItemInfo : hotReservationDatas) {
                                if (status_map.containsKey(homeItemInfo.eventId)) {
                                    homeItemInfo.isFollow = status_map.get(homeItemInfo.eventId);
                                }
                            }
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateFollowState(long uid, Map<Long, Boolean> anchorList) {
        // Results for a user other than the current login are dropped, as are empty maps or a tab
        // without anchor items.
        if (CoreFactory.getCore(IAuthCore.class).getUserId() != uid) {
            return;
        }
        if (FP.empty(anchorList)) {
            return;
        }

        if (FP.empty(mItemMapIndex)) {
            return;
        }

        // Every item showing an anchor gets the same flag, so an anchor shown twice is updated in
        // both places.
        for (Map.Entry<Long, Boolean> entry : anchorList.entrySet()) {
            if (mItemMapIndex.containsKey(entry.getKey())) {
                List<HomeItemInfo> homeitems = mItemMapIndex.get(entry.getKey());
                for (HomeItemInfo item : homeitems) {
                    item.isFollow = entry.getValue();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        // After login, re-queries follow state for every anchor and reservation state for every
        // event on the first page; replies arrive through onQueryBookAnchorBatchResult and
        // onReservationProgramReq.
        List<Long> list = new ArrayList<>();
        list.addAll(mItemMapIndex.keySet());
        if (!FP.empty(list)) {
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(userId, list);
        }
        if (!FP.empty(mEventIds)) {
            CoreManager.getCore(ILiveCore.class).isReservationProgramReqNoCache(mEventIds);
        }
    }

    /**
     * Resets every follow and reservation flag to false and refreshes the adapter only when there
     * was something to reset.
     */
    private void clearFollowState() {
        boolean bNeedNotify = false;

        if (!FP.empty(mItemMapIndex)) {
            Iterator<Map.Entry<Long, List<HomeItemInfo>>> iterator = mItemMapIndex.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, List<HomeItemInfo>> entry = iterator.next();
                List<HomeItemInfo> homeItemInfos = entry.getValue();
                for (HomeItemInfo info : homeItemInfos) {
                    info.isFollow = false;
                }
            }
            bNeedNotify = true;
        }
        if (!FP.empty(mEventIds)) {
            for (int i = 0; i < mData.size(); i++) {
                int modType = mData.get(i).moduleType;
                if (modType == 10021 || modType == 10022) {
                    ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) mData.get(i).data;
                    for (HomeItemInfo info : previewDatas) {
                        info.isFollow = false;
                    }
                }
            }
            bNeedNotify = true;
        }

        if (bNeedNotify) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Logging out and being kicked off both leave no user whose follow state applies, so every
        // flag is cleared.
        clearFollowState();

    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        clearFollowState();

    }

    /*** 预约节目结果 */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onReservationProgramResult(boolean bSuccess, int eventId, Uint32 act) {
        // Handles only event ids shown on this tab; the flag becomes true for an order act and
        // false for any other act, and the booking notification is skipped while paused.
        if (bSuccess) {
            if (!FP.empty(mEventIds) && mEventIds.contains(eventId)) {
                for (int i = 0; i < mData.size(); i++) {
                    int modType = mData.get(i).moduleType;
                    if (modType == 10021 || modType == 10022) {
                        if (mData.get(i).data != null) {
                            ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) mData.get(i).data;
                            if (!FP.empty(previewDatas)) {
                                for (HomeItemInfo info : previewDatas) {
                                    if (info.eventId == eventId) {
                                        info.isFollow = (act == ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER) ? true : false;
                                        //防止在后台时出现dialog导致白屏
                                        if (act == ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER) {
                                            if (!isPaused)
                                                SubscribedNotify.instance().subcribedSuceefulNotifyMessage(getContext(), SubscribedNotify.TYPE.Booking);
                                        }
                                        // Stops at the first matching item within this module's
                                        // list; later reservation modules are still scanned.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // The failure toast appears only while the fragment is resumed.
            if (isResumed())
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        // Unsubscribe and subscribe results both update the flags of every item of that anchor.
        updateUnattentionState(anchorUid, success);
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMessage) {
        updateAttentionState(anchorUid, success);
    }


    /**
     * On success marks all items of the anchor as followed and refreshes only when the anchor is
     * on this tab; on failure shows a toast if resumed.
     */
    private void updateAttentionState(long anchorUid, boolean success) {
        if (success) {
            if (!FP.empty(mItemMapIndex)) {
                if (mItemMapIndex.containsKey(anchorUid)) {
                    List<HomeItemInfo> homeitems = mItemMapIndex.get(anchorUid);
                    for (HomeItemInfo item : homeitems) {
                        item.isFollow = true;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (isResumed())
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the flag on all items of the anchor on success; the adapter is refreshed whether or
     * not anything changed.
     */
    private void updateUnattentionState(long anchorUid, boolean success) {
        //成功的时候操作一下登录用户订阅状态，不能根据anchorUid来判断是否订阅成功
        if (success && !FP.empty(mItemMapIndex)) {
            if (mItemMapIndex.containsKey(anchorUid)) {
                List<HomeItemInfo> homeitems = mItemMapIndex.get(anchorUid);
                for (HomeItemInfo item : homeitems) {
                    item.isFollow = false;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putInt(KEY_SUB_PAGE_INDEX, index);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        // Stamping the leave time here lets a rebuilt view compare the time away with CYCLES_TIME.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        outState.putLong(KEY_LEAVE_TIME, leaveTime);
        outState.putInt(KEY_PAGEABLE_COUNT, pageableCount);
        outState.putInt(KEY_LAST_POS_IN_LIST, lastPosInList);
        outState.putInt(KEY_POS_IN_LIST, posInList);
        outState.putInt(KEY_PAGE_NO, mPageNo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getHandler() != null) {
            // Drops a pending timeout so it does not touch the list after its view is gone.
            getHandler().removeCallbacks(checkRequestTimeoutTask);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (ft != null) {
            ft.remove(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records when the user left, ends any pull-refresh animation and stops the adapter's auto
        // scroll.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        if (mAdapter != null) {
            mAdapter.stopAutoScroll();
        }
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果离开超过数据缓存时间则重新刷新
        if (leaveTime != 0 && isShow) {
            loadFirstPage(true, getView());
        }
        isPaused = false;
    }

    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        //首页第一次加载或者网络加载失败，采取跟随/下拉刷新
        if (isFirstLoadData || (isRequestFirstComplete && mAdapter != null && mAdapter.getCount() == 0)) {
            if (isNetworkAvailable()) {
                loadDataFromHttp(true, getView());
            }
        }
        isFirstLoadData = false;
    }

    /**
     * 重新请求类目数据，然后再刷新数据
     */
    private void requestData() {
        // Asks the core for navigation data, biz names, UI control, index config and area info
        // only when its navigation state is false and a network is available.
        if (!CoreFactory.getCore(ILiveCore.class).getNavState() && isNetworkAvailable()) {
            CoreFactory.getCore(ILiveCore.class).requestNavData();
            CoreFactory.getCore(ILiveCore.class).requestBizName();
            CoreFactory.getCore(ILiveCore.class).requestHomePageUIController();
            CoreFactory.getCore(ILiveCore.class).requestIdxConfig();
            CoreFactory.getCore(ILiveCore.class).requestAreaInfo();
        }
    }


    /**
     * 是否超过缓存时间
     */
    private void loadFirstPage(final boolean showFlag, final View view) {
        // With leaveTime zero it always fetches and stamps now, so a tab that is not shown keeps
        // that stamp; a shown tab away over two minutes scrolls to the top after 10 ms and
        // refetches; otherwise the cache is used. Example: away 3 minutes and shown gives the
        // network path, away 1 minute gives the cache.
        isShow = CoreFactory.getCore(ILiveCore.class).getSubNavSelected(navInfo.biz) == index;
        long nowTime = System.currentTimeMillis();
        if (leaveTime == 0) {
            loadDataFromHttp(showFlag, view);
            leaveTime = System.currentTimeMillis();
        } else if (nowTime - leaveTime > CYCLES_TIME && isShow) {
            if (mListView != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.getRefreshableView().setSelection(0);
                    }
                }, 10);
            }
            loadDataFromHttp(true, view);
        } else {
            loadDataFromCache(view);
        }
        // Once shown, leaveTime is cleared so the next pause or hide can stamp a fresh time.
        if (isShow) {
            leaveTime = 0;
        }
    }

    /**
     * 首页刷新，下拉刷新
     *
     * @param showFlag
     * @param view
     */
    public void loadDataFromHttp(final boolean showFlag, View view) {
        // Sends the not-viewed uids and the scroll statistic before the counters are reset for the
        // new page.
        CoreManager.getCore(ILiveCore.class).sendNoViewUids(TAG, navInfo.biz);
        LivingStatistic.sendScrollStatics(navInfo.biz + "_" + subNavInfo.biz, isActiveRefresh, scrollUpCount);
        scrollUpCount = 0;
        isActiveRefresh = false;
        isRequestFirstComplete = false;
        mPageNo = 1;
        if (showFlag) {
            showLoading(view, 0, 0);
        }
        // If no result arrives within 10000 ms, checkRequestTimeoutTask ends the loading UI; each
        // result handler removes it.
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
        // With modCount zero there is no throttling and the page parameter is always 0.
        if (modCount == 0) {
            //统计-首页的加载耗时
            StatisticUtil.instance().getCostStatistic(navInfo.biz).begin();
            CoreFactory.getCore(ILiveCore.class).requestHomePage(navInfo, subNavInfo, 0, TAG);
        } else {
            // Example with modCount 3, reqInterval 3000 and zeroInterval 60000: the first call
            // sends 0 and starts a rotation; a call 5000 ms later passes the interval and sends 1;
            // a call only 2000 ms after the last is deferred by 3000 ms.
            if (firstReqTime == 0) {
                requestEnable = true;
            } else {
                unreqTime = System.currentTimeMillis();
                requestEnable = unreqTime - reqTime < reqInterval ? false : true;

                // After more than zeroInterval since the rotation began, count restarts at 0 so
                // the next request begins a new rotation.
                if (unreqTime - firstReqTime > zeroInterval) {
                    count = 0;
                    firstReqTime = reqTime;
                }
            }
            if (requestEnable) {
                StatisticUtil.instance().getCostStatistic(navInfo.biz).begin();
                reqTime = System.currentTimeMillis();
                CoreFactory.getCore(ILiveCore.class).requestHomePage(navInfo, subNavInfo, count % modCount, TAG);
            } else if (getHandler() != null) {
                // The deferred request reads count when it runs, which is after the increment
                // below.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatisticUtil.instance().getCostStatistic(navInfo.biz).begin();
                        reqTime = System.currentTimeMillis();
                        CoreFactory.getCore(ILiveCore.class).requestHomePage(navInfo, subNavInfo, count % modCount, TAG);
                    }
                }, reqInterval);
            }
            // Each time the parameter wraps to 0 the rotation start moves to this request's time.
            if (count % modCount == 0) {
                firstReqTime = reqTime;
            }
            count++;
        }

    }

    //从缓存中加载数据
    public void loadDataFromCache(View view) {
        // Copies the core's cached rows for TAG into a new list; an empty cache or no adapter
        // falls back to a network load with the loading fragment.
        mData = new ArrayList<>();
        if (CoreFactory.getCore(ILiveCore.class).getPageData(TAG) != null) {
            mData.addAll(CoreFactory.getCore(ILiveCore.class).getPageData(TAG));
        }
        hideStatus();
        if (FP.empty(mData) || mAdapter == null) {
            loadDataFromHttp(true, view);
        } else {
            mAdapter.setTag(TAG);
            mAdapter.setData(mData, true);
        }
    }

    /**
     * 加载更多
     */
    private void loadMorePage() {
        // Requests page mPageNo of the module at pageableIds[pageableCount] and arms the timeout;
        // with no pageable ids the list is marked complete. Exceptions are only logged.
        mPageNo++;
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
        try {
            if (!FP.empty(pageableIds)) {
                CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavInfo, pageableIds.get(pageableCount), mPageNo, index, TAG);
            } else {
                isLastPage = true;
                mEndlessListScrollListener.onLoadComplete();
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Bridges the endless listener to loadMorePage: loading is allowed only with a network and
     * while more pages remain, and a failed network check ends the load indicators.
     */
    class LoadDataListener implements EndlessListScrollListener.EndlessListener {
        @Override
        public void onLoadData() {
            if (checkNetToast()) {
                if (!isLastPage) {
                    loadMorePage();
                }
            } else {
                mEndlessListScrollListener.onLoadComplete();
                mListView.onRefreshComplete();
            }
        }

        @Override
        public boolean shouldLoadData() {
            return checkNetToast() && !isLastPage;
        }
    }

    /**
     * Runs 10 seconds after a request with no reply: ends both load indicators, removes the status
     * fragment and shows the empty state if the adapter has no rows.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            hideStatus();
            if (mAdapter == null || mAdapter.getCount() == 0) {
                showNoMobileLiveData();
            }
        }
    };

    @Override
    public void showNetworkErr() {
        // Replaces the status container with a network-error fragment whose retry uses mOnclick;
        // commitAllowingStateLoss lets this run after state has been saved.
        if (!checkActivityValid()) {
            return;
        }
        View parent = getView();
        if (parent == null) {
            MLog.error(this, "showNetworkErr view is NULL");
            return;
        }
        View status = parent.findViewById(R.id.living_no_data_status);
        // A status view without a positive id cannot host a fragment, so nothing is shown.
        if (status.getId() <= 0) {
            MLog.error(this, "had not set layout id ");
            return;
        }
        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        fragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
    }

    @Override
    public void showNoMobileLiveData() {
        // Same placement as showNetworkErr but with the empty-state fragment; unlike it, this does
        // not check the activity first.
        if (getView() == null) {
            return;
        }
        View status = getView().findViewById(R.id.living_no_data_status);
        if (status.getId() <= 0) {
            MLog.error(this, "had not set showNoMobileLiveData layout id ");
            return;
        }
        NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        fragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
    }

    @Override
    public void hideStatus() {
        // Removes whichever status fragment is shown under LIVING_CONTENT_STATUS; with none it
        // only logs.
        Fragment f = getChildFragmentManager().findFragmentByTag(LIVING_CONTENT_STATUS);
        if (f != null) {
            getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        } else {
            MLog.verbose(this, "status fragment is NULL");
        }
    }

    @Override
    public void showLoading(View parent, int drawable, int tips) {
        // Shows the loading fragment in the status container; it is replaced or removed by the
        // other status calls.
        if (!checkActivityValid()) {
            return;
        }
        if (parent == null) {
            return;
        }
        View status = parent.findViewById(R.id.living_no_data_status);
        if (status.getId() <= 0) {
            return;
        }
        Fragment fragment = LoadingFragment.newInstance(drawable, tips);
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestHomePage(List<LineData> datas, String tag, int isPageable) {
        // Results for other tabs, a missing nav item or index -1 are ignored, and any result
        // clears mHasRequest.
        if (navInfo == null || subNavInfo == null) {
            return;
        }
        if (index == -1 || !TAG.equals(tag)) {
            return;
        }
        mHasRequest = false;
        // An empty result keeps existing rows and only checks the network; with no rows it shows
        // the network error when offline or the empty state otherwise, and cancels all three load
        // samplings.
        if (FP.empty(datas)) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            mListView.onRefreshComplete();
            if (mAdapter != null && mAdapter.getCount() > 0) {
                checkNetToast();
            } else if (!isNetworkAvailable()) {
                hideStatus();
                showNetworkErr();
            } else {
                hideStatus();
                showNoMobileLiveData();
            }

            StatisticService.instance().get(HomeFragmentLoadSampling.class).cancel();
            StatisticService.instance().get(MainLoadCostSampling.class).cancel();
            StatisticUtil.instance().getCostStatistic(navInfo.biz).cancel();
        } else {
            StatisticUtil.instance().getCostStatistic(navInfo.biz).end();
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            hideStatus();
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            if (mAdapter != null) {
                mAdapter.setTag(TAG);
                showNoLiveTips();
                // A pageable page loads its pageable ids and takes posInList from the first
                // module's data; with no ids or a non-pageable page the list is complete.
                if (isPageable == 1) {
                    isLastPage = false;
                    pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(TAG);
                    if (FP.empty(pageableIds)) {
                        isLastPage = true;
                    } else {
                        pageableCount = 0;
                        if (CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)) != null) {
                            posInList = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)).posInList;
                        }
                    }
                } else {
                    isLastPage = true;
                }
                mData.clear();
                backData.clear();
                // A complete page shows all rows plus a type-109 line. Otherwise rows from
                // posInList on are held back: with 12 rows and posInList 5, rows 0 to 4 are shown;
                // a posInList of 20 is clamped to 12.
                if (isLastPage) {
                    mData.addAll(datas);
                    LineData lineData1 = new LineData(0, 109, DataParser.typeList.indexOf(Integer.valueOf(109)) + 1);
                    mData.add(lineData1);
                    mLoadFirstPage = false;
                } else {
                    backData.addAll(datas);
                    if (posInList > datas.size()) {
                        posInList = datas.size();
                    }
                    mData.addAll(datas.subList(0, posInList));
                    mLoadFirstPage = true;
                }
                mAdapter.setData(mData, true);
                isRequestFirstComplete = true;
                StatisticService.instance().get(HomeFragmentLoadSampling.class).end();
                StatisticService.instance().get(MainLoadCostSampling.class).end();

                // Rebuilds the follow index from this page only: items of type 1009 are grouped by
                // anchor uid, so a uid seen twice gets a list of two and appears twice in uidList.
                List<Long> uidList = new ArrayList<>();
                //refresh订阅状态
                mItemMapIndex.clear();
                mEventIds.clear();
                LineData data;
                for (int i = 0; i < datas.size(); i++) {
                    data = datas.get(i);

                    int tmp = data.moduleType;
                    if (tmp == 1009) {
                        HomeItemInfo homeInfo = (HomeItemInfo) data.data;
                        if (mItemMapIndex.containsKey(homeInfo.uid)) {
                            List<HomeItemInfo> list = mItemMapIndex.get(homeInfo.uid);
                            list.add(homeInfo);
                        } else {
                            List<HomeItemInfo> newList = new ArrayList<>();
                            newList.add(homeInfo);
                            mItemMapIndex.put(homeInfo.uid, newList);
                        }
                        uidList.add(homeInfo.uid);
                    } else if (tmp == 10021 || tmp == 10022) {
                        ArrayList<HomeItemInfo> hotReservationDatas = (ArrayList<HomeItemInfo>) data.data;
                        // Event ids are reset once before this loop, so reservation status queries
                        // cover all event ids of every module on the first page.
                        for (HomeItemInfo homeInfo : hotReservationDatas) {
                            mEventIds.add(homeInfo.eventId);
                        }
                    }
                }

                // Follow and reservation queries are sent only for a logged-in user; the replies
                // update the flags set up here.
                if (CoreManager.getAuthCore().isLogined()) {
                    if (!FP.empty(uidList)) {
                        long lUid = CoreManager.getAuthCore().getUserId();
                        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(lUid, uidList);
                    }
                    if (!FP.empty(mEventIds)) {
                        CoreManager.getCore(ILiveCore.class).isReservationProgramReqNoCache(mEventIds);
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestMorePage(List<LineData> datas, int isLast, String tag) {
        // Filters by TAG and index like onRequestHomePage, then ends the timeout, load indicators
        // and status fragment.
        if (navInfo == null) {
            return;
        }
        if (index == -1 || !TAG.equals(tag)) {
            return;
        }
        mHasRequest = false;
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();

        if (datas != null) {
            // Rows before this index are already shown; only rows added by this call are sent to
            // the adapter.
            int batchStart = mData.size();
            mData.addAll(datas);
            // isLast of 1 means the current pageable module is exhausted, so paging moves to the
            // next one with mPageNo restarting at 1.
            if (isLast == 1) {
                pageableCount = pageableCount + 1;
                if (pageableCount < pageableIds.size()) {
                    isLastPage = false;
                    mPageNo = 1;
                    //加入滑动后的线
                    LineData lineData2;
                    if (CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)) != null) {
                        lineData2 = new LineData(0, 108, DataParser.typeList.indexOf(Integer.valueOf(108)) + 1);
                        mData.add(lineData2);
                        lastPosInList = posInList;
                        posInList = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)).posInList;
                        // Example with 12 held rows and modules A at 5 and B at 9: when A ends, a
                        // type-108 line and held rows 5 to 8 are added; when B ends, pageableCount
                        // equals the list size and rows 9 to 11 follow.
                        if (lastPosInList < posInList && posInList <= backData.size()) {
                            mData.addAll(backData.subList(lastPosInList, posInList));
                        }
                    }
                } else if (pageableCount == pageableIds.size()) {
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
            // The type-109 line is appended once the last pageable module has ended.
            if (isLastPage) {
                LineData lineData1 = new LineData(0, 109, DataParser.typeList.indexOf(Integer.valueOf(109)) + 1);
                mData.add(lineData1);
            }
            mAdapter.setData(mData.subList(batchStart, mData.size()), false);
        } else {
            // A null batch undoes the page increment so the next load asks for the same page
            // again.
            mPageNo--;
            checkNetToast();
        }
    }

    /**
     * Set when refreshToHead starts a pull refresh and cleared when any page result for this tab
     * arrives; while set, further refreshToHead events do nothing.
     */
    private boolean mHasRequest;

    @CoreEvent(coreClientClass = IRefreshClient.class)
    public void refreshToHead(int to, int from, boolean checkRefresh) {
        // Matches only when to is 1 and from equals index + 100, for example from 102 for index 2;
        // it scrolls to the top after 10 ms and starts a visible refresh when checkRefresh is set.
        if (to == 1 && index + 100 == from) {
            if (!mHasRequest) {
                requestData();
                //如果列表已将做了刷新数据的动作时，就不执行回顶操作
                if (mListView != null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.getRefreshableView().setSelection(0);
                        }
                    }, 10);
                }
                if (checkRefresh && mListView != null) {
                    //判断ListView是否正常，才能做刷新动作
                    mHasRequest = true;
                    mListView.setRefreshing(true);
                }
            }

        }
    }

    void showNoLiveTips() {
        // Shows the core's no-live tip for the "near" sub-tab only while that sub-tab is selected.
        if (("near").equals(subNavInfo.biz) && isShow) {
            NearTabInfo nearTabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
            if (nearTabInfo != null)
                if (!FP.empty(nearTabInfo.noliveTips)) {
                    Toast.makeText(getContext(), nearTabInfo.noliveTips, Toast.LENGTH_SHORT).show();
                }
        }

    }

    /**
     * Retry action for the error and empty-state fragments: refreshes navigation data when a
     * network is present, then reloads the first page with the loading fragment.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkNetToast()) {
                requestData();
            }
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

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onNotifyHiddenChanged(boolean hidden) {
        // Hide notices from the core and from the fragment framework both go through
        // onHiddenStateChanged.
        onHiddenStateChanged(hidden);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenStateChanged(hidden);
    }

    @Override
    public void refreshData() {
        // Scrolls to the top after 10 ms and reloads without the loading fragment, letting
        // loadFirstPage choose cache or network.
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
    public void onRefreshNearPage(String tag) {
        // For the "near" sub-tab with a matching TAG, starts a pull refresh, which calls
        // loadDataFromHttp through the refresh listener.
        if (("near").equals(subNavInfo.biz) && mListView != null && TAG.equals(tag)) {
            mListView.setRefreshing(true);
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onScrollToHead(String biz, int index) {
        // The parameter index hides the field, so this.index is used; index + 100 is the same
        // target numbering as refreshToHead.
        if (biz != null && biz.equals(navInfo.biz) && this.index + 100 == index && mListView != null) {
            mListView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void showChooseLocateDialog(String tag) {
        if (getActivity() == null) {
            return;
        }
        // The locate dialog goes into the activity's choose_locate container through the
        // activity's fragment manager, only for this tab while it is selected.
        if (TAG.equals(tag) && isShow) {
            View status = getActivity().findViewById(R.id.choose_locate);
            if (status.getId() <= 0) {
                MLog.error(this, "had not set showChooseLocateDialog layout id ");
                return;
            }
            ChooseLocateDialog fragment = ChooseLocateDialog.newInstance();
            fragment.setTag(TAG);
            getActivity().getSupportFragmentManager().beginTransaction().replace(status.getId(), fragment, "choose_locate").commitAllowingStateLoss();
        }

    }

    private void onHiddenStateChanged(boolean hidden) {
        // Hiding stamps the leave time if not already set and stops auto scroll; showing again
        // after a leave reloads through loadFirstPage, which applies the cache-age rule.
        if (hidden) {//index变为了隐藏
            if (leaveTime == 0) {
                leaveTime = System.currentTimeMillis();
            }
            if (mAdapter != null) {
                mAdapter.stopAutoScroll();
            }
        } else if (leaveTime != 0) {//index变为了显示
            loadFirstPage(true, getView());
        }
    }
}
