/*
 * Shows one top-level channel's home feed inside a pager, either as a pull-to-refresh list fed by
 * the live core or, when the channel has two or more sub-navigation entries, as a tab strip that
 * swaps child fragments. loadFirstPage chooses between a network request and the core's cached
 * page by how long the page has been away. Requests go out through requestHomePage and
 * requestMorePage, and their answers come back through the CoreEvent callbacks onRequestHomePage
 * and onRequestMorePage, which feed LivingHomeAdapter. The first response is held in backData and
 * released in slices as each pageable module runs out. Follow and booking flags live on shared
 * HomeItemInfo objects and are changed in place by login, logout and subscribe events. leaveTime,
 * shared by the lifecycle and selection hooks, decides when to reload, and a 10-second timeout
 * task clears spinners when no reply comes.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.home.navto.ChooseLocateDialog;
import com.yy.mobile.ui.home.navto.LivingSubNavFragment;
import com.yy.mobile.ui.refreshutil.IRefreshClient;
import com.yy.mobile.ui.refreshutil.RefreshUtil;
import com.yy.mobile.ui.shenqu.ShenquVideoSquareFragment;
import com.yy.mobile.ui.shenqu.videocommunity.ShenquMusicFragment;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.LivingCoreConstant;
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
import com.garvato.core.statistic.IHiidoStatisticCore;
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
 * 各频道首页fragment
 *
 */
public class LivingHomeFragment extends BaseLivingContentFragment implements IRefreshToHead {
    /**
     * Bundle keys shared by newInstance, onCreate, onSaveInstanceState and onCreateView; a value
     * survives recreation only when it is written and read under the same key.
     */
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_SUB_PAGE_INDEX = "key_sub_page_index";
    public static final String KEY_IS_LAST_PAGE = "key_is_last_page";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String KEY_POS_IN_LIST = "key_pos_in_list";
    public static final String KEY_LAST_POS_IN_LIST = "key_last_pos_in_list";
    public static final String KEY_LEAVE_TIME = "key_leave_time";
    public static final String KEY_PAGEABLE_COUNT = "key_pageable_count";
    /**
     * Tags under which gotoSubPage stores its three child fragments, so it can find an existing
     * child in the child fragment manager instead of adding a second copy.
     */
    public static final String TAG_INDEX0_FRAGMENT = "tag_index0_fragment";
    public static final String TAG_INDEX1_FRAGMENT = "tag_index1_fragment";
    public static final String TAG_INDEX2_FRAGMENT = "tag_index2_fragment";

    /**
     * Tag of the single status child fragment (loading, network error or no data); each show
     * method replaces whatever is under this tag, and hideStatus removes it by the same tag.
     */
    public static final String LIVING_CONTENT_STATUS = "living_content_status";
    /**
     * Tab positions handled by gotoSubPage; only three tabs have text labels, and the fourth slot
     * in showNavContent is the more button.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    /**
     * Set in onCreateView; when true the list is hidden and loadFirstPage shows the selected child
     * fragment instead of requesting data itself.
     */
    private boolean isShowSecNav = false;
    /**
     * Position of this page in the pager, -1 until arguments arrive; compared with the live core's
     * getCurPos to tell whether this page is the one on screen, and the response callbacks return
     * early while it is still -1.
     */
    private int index = -1;
    /**
     * Page number within the current pageable module: set to 1 by a fresh load and when paging
     * moves to the next module, raised before each more-page request and lowered again when that
     * request returns null data.
     */
    private int mPageNo = 1;
    /**
     * True when no further page will be requested; set from hasPageable and isLast in the two
     * response callbacks and checked by the endless listener before loading.
     */
    private boolean isLastPage = false;
    /**
     * True until the first load has been triggered; onPageScrollComplete uses it so the
     * first-arrival load runs at most once.
     */
    private boolean isFirstLoadData = true;
    /**
     * Throttling state read from the idx config: when modCount is non-zero, loadDataFromHttp sends
     * a request slot count % modCount, postpones a request made within reqInterval ms of the last
     * one, and restarts count at 0 once more than zeroInterval ms have passed since firstReqTime.
     */
    private boolean requestEnable = true;
    private int count = 0;
    private int modCount = 0;
    private long zeroInterval = 0;
    private long reqInterval = 0;
    /**
     * Number of rows from the list end that triggers the next page; defaults to 2, and initConfig
     * sets it to half the configured value with integer division, so 6 gives 3 and 5 gives 2.
     */
    private int preload = 2;
    private long firstReqTime = 0;
    private long reqTime = 0;
    private long unreqTime = 0;
    //一级导航数据
    private LiveNavInfo navInfo;
    //二级导航
    private SubLiveNavItem subNavInfo;
    /**
     * Sub-navigation entries and their count, filled by showSecNavView; SUB_NAV_COUNT selects the
     * drawable layout in showNavBg.
     */
    private List<SubLiveNavItem> mSubNavList = new ArrayList<>();
    private int SUB_NAV_COUNT = 0;
    /**
     * Tab strip and the container that holds the child fragments; both are shown only in
     * sub-navigation mode.
     */
    private LinearLayout subNavContainer;
    private LinearLayout subNavFragmentContainer;
    private PullToRefreshListView mListView;
    private LivingHomeAdapter mAdapter;
    private EndlessListScrollListener mEndlessListScrollListener;

    /**
     * Anchor uid to every HomeItemInfo of module type 1009 showing that anchor on the first page,
     * so one follow result updates all copies; rebuilt on each non-empty first-page response.
     */
    private Map<Long, List<HomeItemInfo>> mItemMapIndex = new HashMap<Long, List<HomeItemInfo>>();
    /**
     * Booking event ids gathered from modules 10021 and 10022 of the first page; sent in
     * booking-status queries and used to ignore booking results for events not on this page.
     */
    private List<Integer> mEventIds = new ArrayList<Integer>();//预约id集合
    /**
     * Rows currently handed to the adapter; loadDataFromCache replaces the list object,
     * onRequestHomePage clears and refills it, and onRequestMorePage appends to it.
     */
    private ArrayList<LineData> mData = new ArrayList<LineData>();
    /**
     * Key of this page's data inside the live core, built as navInfo.biz + subNavInfo.biz + "idx";
     * responses carrying any other tag are ignored.
     */
    private String TAG = "";
    /**
     * Ids of the modules that can load more pages, in order; pageableCount is the index of the
     * module being paged now.
     */
    private List<Integer> pageableIds = new ArrayList<>();
    private int pageableCount = 0;
    /**
     * Whole first-page response when paging is possible; only rows before the first pageable
     * module's posInList are shown at first, and the rest are released as each module runs out.
     */
    private ArrayList<LineData> backData = new ArrayList<LineData>();
    /**
     * Split points into backData: after a module runs out, rows from lastPosInList up to but not
     * including posInList are inserted.
     */
    private int lastPosInList = 0;
    private int posInList;
    /**
     * Set after a partial first page so the next onScroll can check whether the screen is filled
     * and request more at once.
     */
    private boolean mLoadFirstPage = false;

    // 二级超行为统计
    private int scrollUpCount = 0;
    /**
     * True when the user pulled to refresh; the next loadDataFromHttp reports it together with the
     * upward-scroll count and then resets both.
     */
    private boolean isActiveRefresh = false;
    /**
     * Scroll samples taken in onScroll: the first pair while the finger drags (state 1), the last
     * pair otherwise; comparing them when scrolling stops tells whether the list moved forward.
     */
    private int firstPos;
    private int lastPos;
    private int firstTop;
    private int lastTop;

    // 二级界面点击统计
    private ImageView mNavMore;
    /**
     * Three tab labels, the separator after each and the more button; showNavContent reveals them
     * and showNavBg styles them for the selected tab.
     */
    private TextView mNav1;
    private TextView mNav2;
    private TextView mNav3;
    private View mLine1;
    private View mLine2;
    private View mLine3;


    // 0为手指刚离开屏幕；1为拖动时；
    private int state = 1;
    //离开此页面的时间
    private long leaveTime = 0;
    /**
     * Set in onPause and cleared in onResume; the booking-success notice is shown only while this
     * is false.
     */
    private boolean isPaused = false;

    /**
     * Two minutes in milliseconds; a page away longer than this and then shown again is reloaded
     * from the network instead of the cache.
     */
    public static final long CYCLES_TIME = 120000;

    /**
     * Stores the arguments that onCreate reads; navInfo and subNavInfo must be non-null, because
     * onCreateView builds TAG from the biz of both.
     */
    public static LivingHomeFragment newInstance(LiveNavInfo navInfo, int index, SubLiveNavItem subNavInfo) {
        LivingHomeFragment fragment = new LivingHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAV_INFO, navInfo);
        bundle.putInt(KEY_SUB_PAGE_INDEX, index);
        bundle.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments once; a missing page index becomes -1, which keeps the response
     * callbacks inactive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            navInfo = args.getParcelable(KEY_NAV_INFO);
            index = args.getInt(KEY_SUB_PAGE_INDEX, -1);
            subNavInfo = args.getParcelable(KEY_SUB_NAV_INFO);
        }
    }

    /**
     * Order matters: initConfig runs before initListView so the preload threshold is set before
     * the endless listener receives it, and initListView runs before showSecNavView because that
     * call hides the list. The root view id is set to the pager index.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initConfig();
        View view = inflater.inflate(R.layout.layout_living_home_fragment, container, false);
        initView(view);
        initListView(view);
        isShowSecNav = isShowSecNav();
        if (isShowSecNav) {
            showSecNavView();
        }

        // On recreation the fields written by onSaveInstanceState are restored, TAG is rebuilt
        // first because the pageable ids are read from the core under that key, and the restored
        // leaveTime lets loadFirstPage choose cache or network.
        if (savedInstanceState != null) {
            isFirstLoadData = false;
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavInfo = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            TAG = navInfo.biz + subNavInfo.biz + "idx";
            index = savedInstanceState.getInt(KEY_SUB_PAGE_INDEX);
            pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(TAG);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE);
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            pageableCount = savedInstanceState.getInt(KEY_PAGEABLE_COUNT, 0);
            lastPosInList = savedInstanceState.getInt(KEY_LAST_POS_IN_LIST, 0);
            posInList = savedInstanceState.getInt(KEY_POS_IN_LIST, 0);
            loadFirstPage(true, view);
        } else {
            TAG = navInfo.biz + subNavInfo.biz + "idx";
            if (isFirstLoadData) {
                // Without a network the two load-time samplings are cancelled before the first
                // request is made.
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
     * Reads tuning values from the live core's idx config; a missing key keeps the field's
     * default. All four keys share one try block, so a value that fails to parse stops the keys
     * after it from being read. Example: modCount "3" and preload "4" give modCount 3 and preload
     * 2.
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
     * Binds the tab strip views; the more button calls showPopNavList and sends a statistic event
     * carrying the channel biz and the current user id.
     */
    private void initView(View view) {
        subNavContainer = (LinearLayout) view.findViewById(R.id.ll_living_sub_nav);
        subNavFragmentContainer = (LinearLayout) view.findViewById(R.id.living_sub_nav_fragment_container);
        mNav1 = (TextView) view.findViewById(R.id.living_sub_nav_txt_1);
        mNav2 = (TextView) view.findViewById(R.id.living_sub_nav_txt_2);
        mNav3 = (TextView) view.findViewById(R.id.living_sub_nav_txt_3);
        mNavMore = (ImageView) view.findViewById(R.id.living_sub_nav_more);
        mLine1 = view.findViewById(R.id.living_sub_nav_line_1);
        mLine2 = view.findViewById(R.id.living_sub_nav_line_2);
        mLine3 = view.findViewById(R.id.living_sub_nav_line_3);
        mNavMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopNavList();
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50007", navInfo.biz);
            }
        });
    }


    // ListView初始化
    private void initListView(View view) {
        // Reset to true here, and onCreateView clears it again in both branches once loadFirstPage
        // has run.
        isFirstLoadData = true;
        mListView = (PullToRefreshListView) view.findViewById(R.id.living_list_view_home);
        mAdapter = new LivingHomeAdapter(getActivity(), mListView, this);
        mAdapter.setNav(navInfo, subNavInfo, "LivingHomeFragment");
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(R.drawable.transparent);
        // The endless listener asks for the next page when the user is within preload rows of the
        // end, and reports to the status layout it is given.
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.layout_living_container));
        mEndlessListScrollListener.setVisibleThreshold(preload);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // When checkNetToast returns false, completion is reported at once so the endless
                // listener and the pull header are released; on the last page nothing is
                // requested.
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
                // Checked before onLoadData is called; a missing network or the last page stops
                // the load.
                return checkNetToast() && !isLastPage;
            }
        });
        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        // When scrolling stops, the drag-start sample is compared with the latest
                        // one to count one upward scroll for the statistics.
                        state = 0;

                        // 用户往上滑了就统计
                        if (firstPos < lastPos) {
                            // Example: the drag began with row 4 at the top and the list settled
                            // with row 6 at the top, so 4 < 6 counts; with the same top row, a
                            // child top moving from 0 to -120 counts as well.
                            scrollUpCount++;
                        } else if (firstPos == lastPos) {
                            if (firstTop > lastTop) {
                                scrollUpCount++;
                            }
                        }
                        // At rest the adapter receives the visible row range through
                        // setPreLoopViewScrollState.
                        mAdapter.setPreLoopViewScrollState(mListView.getRefreshableView().getFirstVisiblePosition(), mListView.getRefreshableView().getLastVisiblePosition());
                        break;

                    // 滚动时
                    case SCROLL_STATE_TOUCH_SCROLL:
                        state = 1;
                        break;
                    // A fling counts as not dragging, so its samples go to lastPos and lastTop.
                    case SCROLL_STATE_FLING:
                        state = 0;
                        break;
                    default:
                        state = 0;
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 首页数据不足一屏时直接加载下一页
                if (mLoadFirstPage) {
                    mLoadFirstPage = false;
                    // Runs once after a partial first page. Example: 8 rows total and 7 visible
                    // with preload 2 gives 1 <= 2, so loadMorePage runs without waiting for the
                    // user to scroll.
                    if (totalItemCount - visibleItemCount <= preload) {
                        loadMorePage();
                    }
                }


                // Only the top child's offset is sampled; when the list has no children the
                // previous top value is kept.
                if (state == 1) {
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

        // Pull-to-refresh always reloads page 1 without the loading overlay and marks the refresh
        // as user-started for the scroll statistics.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isActiveRefresh = true;
                loadDataFromHttp(false, getView());
            }
        });

        // The endless listener is passed into the image loader's PauseOnScrollListener, which
        // becomes the list's scroll listener; the endless listener already has the statistics
        // listener above as its parent.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), false, true, mEndlessListScrollListener));
    }

    /**
     * ----------------------------关注---------------------------------
     */

    /**
     * 查询是否关注回调
     *
     * @param list
     */
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> list) {
        // Answer to the batch follow query sent from onRequestHomePage or onLoginSucceed;
        // updateFollowState drops it when the uid is not the current user.
        updateFollowState(uid, list);
    }

    /**
     * 查询是否预约回调
     *
     * @param status_map
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> status_map) {
        // Answer to isReservationProgramReqNoCache: each item of modules 10021 and 10022 whose
        // event id appears in status_map takes that booked flag, items with other ids keep theirs,
        // and the adapter then refreshes its follow state.
        if (FP.empty(mEventIds) || FP.empty(status_map)) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {

            int modType = mData.get(i).moduleType;
            if (modType == 10021 || modType == 10022) {
                if (mData.get(i).data == null) {
                    continue;
                }
                // Rows of these two module types carry a list of HomeItemInfo as data, so the
                // module type is checked before the cast.
                ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) mData.get(i).data;
                if (FP.empty(previewDatas)) {
                    continue;
                }
                for (HomeItemInfo info : previewDatas) {
                    if (status_map.containsKey(info.eventId)) {
                        info.isFollow = status_map.get(info.eventId);
                    }
                }
            }
        }
        if (mAdapter != null)
            mAdapter.updateAllFollowState();
    }

    /**
     * @param uid
     * @param anchorList
     * @desc 更新当前页面关注状态
     */
    private void updateFollowState(long uid, Map<Long, Boolean> anchorList) {
        // Results for another user are ignored; for each uid found in the index, every item
        // showing that anchor takes the flag. Example: {42: true} with two items for uid 42 marks
        // both followed.
        if (CoreFactory.getCore(IAuthCore.class).getUserId() != uid || FP.empty(anchorList) || FP.empty(mItemMapIndex)) {
            return;
        }
        Iterator<Map.Entry<Long, Boolean>> it = anchorList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Boolean> entry = it.next();
            if (mItemMapIndex.containsKey(entry.getKey())) {
                List<HomeItemInfo> homeitems = mItemMapIndex.get(entry.getKey());
                for (HomeItemInfo itemInfo : homeitems) {
                    itemInfo.isFollow = entry.getValue();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * After login, follow state for every indexed anchor and booking state for every event are
     * queried again, because first-page queries are sent only while logged in and logout clears
     * the flags.
     */
    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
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
     * ----------------------------关注---------------------------------
     */
    private void clearFollowState() {
        // Sets every follow and booking flag to false and refreshes the adapter only when one of
        // the two collections was non-empty; used on logout and kick-off.
        boolean shouldNotifyDataSetChanged = false;
        if (!FP.empty(mItemMapIndex)) {
            Iterator<Map.Entry<Long, List<HomeItemInfo>>> it = mItemMapIndex.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, List<HomeItemInfo>> entry = it.next();
                List<HomeItemInfo> homeItemInfos = entry.getValue();
                for (HomeItemInfo itemInfo : homeItemInfos) {
                    itemInfo.isFollow = false;
                }
            }
            shouldNotifyDataSetChanged = true;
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
            shouldNotifyDataSetChanged = true;
        }

        if (shouldNotifyDataSetChanged) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logout clears follow and booking flags so items stop showing the previous user's state.
     */
    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        clearFollowState();
    }

    /**
     * Being kicked off is handled the same as logout.
     */
    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        clearFollowState();
    }

    /**
     * Result of a book or unbook action: ignored unless the event is on this page. The matching
     * item becomes followed only when act equals the order action, the success notice appears only
     * when booked and the page is not paused, and a failure toast appears only while resumed.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onReservationProgramResult(boolean success, int eventId, Uint32 act) {
        if (success) {
            if (FP.empty(mEventIds) || !mEventIds.contains(eventId)) {
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                int modType = mData.get(i).moduleType;
                if (modType == 10021 || modType == 10022) {
                    if (mData.get(i).data == null) {
                        continue;
                    }
                    ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) mData.get(i).data;
                    if (FP.empty(previewDatas)) {
                        continue;
                    }
                    for (HomeItemInfo info : previewDatas) {
                        if (info.eventId == eventId) {
                            info.isFollow = (act == ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER);
                            if (info.isFollow && !isPaused) {
                                SubscribedNotify.instance().subcribedSuceefulNotifyMessage(getContext(), SubscribedNotify.TYPE.Booking);
                            }
                            if (mAdapter != null)
                                mAdapter.updateItemFollowState(info.eventId, info.isFollow);
                            // Stops at the first item with this event id in the module; later
                            // modules are still scanned.
                            break;
                        }
                    }
                }
            }
        } else {
            if (isResumed())
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The isSubscribe argument is passed on as the success flag of the unfollow.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean isSubscribe) {
        updateUnattentionState(anchorUid, isSubscribe);
    }

    /**
     * Success marks the anchor followed; errorMsg is not used.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        updateAttentionState(anchorUid, success);
    }

    /**
     * On success every item showing the anchor is marked followed, and an anchor not on this page
     * is ignored; on failure a toast appears only while the page is resumed.
     */
    private void updateAttentionState(long uid, boolean success) {
        if (success) {
            if (FP.empty(mItemMapIndex) || !mItemMapIndex.containsKey(uid)) {
                return;
            }
            List<HomeItemInfo> homeitems = mItemMapIndex.get(uid);
            for (HomeItemInfo itemInfo : homeitems) {
                itemInfo.isFollow = true;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (isResumed())
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success every item showing the anchor is marked not followed; the adapter is refreshed
     * whether or not any item matched.
     */
    private void updateUnattentionState(long uid, boolean success) {
        if (success && !FP.empty(mItemMapIndex) && mItemMapIndex.containsKey(uid)) {
            List<HomeItemInfo> homeitems = mItemMapIndex.get(uid);
            for (HomeItemInfo itemInfo : homeitems) {
                itemInfo.isFollow = false;
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Stamps leaveTime if it is still 0, so a recreated page counts its time away and
     * loadFirstPage can choose cache or network; the paging position is saved so onCreateView can
     * restore it.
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
        outState.putInt(KEY_PAGEABLE_COUNT, pageableCount);
        outState.putInt(KEY_LAST_POS_IN_LIST, lastPosInList);
        outState.putInt(KEY_POS_IN_LIST, posInList);
        outState.putInt(KEY_PAGE_NO, mPageNo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);
    }

    /**
     * Removes any pending timeout task so it cannot run against the destroyed list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (ft != null) {
            ft.remove(this);
        }
    }

    /**
     * Records when the page was left (the first leave only), ends a running pull refresh, stops
     * the adapter's auto-scroll and marks the page paused.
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
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isShow = CoreFactory.getCore(ILiveCore.class).getCurPos() == index;
        //leaveTime 为0 说明此页面一直没被遮挡过,就不用在调一次数据了
        if (leaveTime != 0 && isShow) {
            // loadFirstPage then uses the network after more than CYCLES_TIME away and the cache
            // otherwise.
            loadFirstPage(true, getView());
        }
        isPaused = false;
    }

    /**
     * Loads on first arrival, or when an earlier first-page request finished and the adapter is
     * still empty; requires network, and isFirstLoadData is cleared either way.
     */
    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        if (isFirstLoadData || (isRequestFirstComplete && mAdapter != null && mAdapter.getCount() == 0)) {
            if (isNetworkAvailable()) {
                loadDataFromHttp(true, getView());
            }
        }
        isFirstLoadData = false;
    }

    /**
     * Asks the live core for navigation, biz names, home-page UI settings, idx config and area
     * info, only when getNavState() is false and a network is available.
     */
    private void requestData() {
        if (!CoreFactory.getCore(ILiveCore.class).getNavState() && isNetworkAvailable()) {
            CoreFactory.getCore(ILiveCore.class).requestNavData();
            CoreFactory.getCore(ILiveCore.class).requestBizName();
            CoreFactory.getCore(ILiveCore.class).requestHomePageUIController();
            CoreFactory.getCore(ILiveCore.class).requestIdxConfig();
            CoreFactory.getCore(ILiveCore.class).requestAreaInfo();
        }
    }

    /**
     * With a tab strip this shows the selected child instead. Otherwise: leaveTime 0 means a
     * network load; away longer than CYCLES_TIME while current means a jump to top and a reload
     * with spinner; any other case uses the cache. Example: left at t and shown at t+150000 gives
     * 150000 > 120000, so the network is used. When current, leaveTime returns to 0 so the next
     * leave starts fresh timing.
     */
    private void loadFirstPage(boolean showLoading, View view) {
        boolean isShow = (CoreFactory.getCore(ILiveCore.class).getCurPos() == index);
        if (isShowSecNav) {
            gotoSubPage(getSubNavSelected());
        } else {
            long nowTime = System.currentTimeMillis();
            if (leaveTime == 0) {
                loadDataFromHttp(showLoading, view);
                // A first load stamps leaveTime, so a page loaded while not current is timed from
                // that load when it is later selected.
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
            //在首页时 离开的时间赋值为0
            if (isShow) {
                leaveTime = 0;
            }
        }
    }

    public void loadDataFromHttp(boolean showLoading, View view) {
        // Reports viewed uids, scanned recommendations and scroll statistics gathered since the
        // previous load, then resets those counters.
        CoreManager.getCore(ILiveCore.class).sendNoViewUids(TAG, navInfo.biz);
        CoreManager.getCore(ILiveCore.class).sendScannedHiidoRecomm(TAG);

        LivingStatistic.sendScrollStatics(navInfo.biz, isActiveRefresh, scrollUpCount);

        isActiveRefresh = false;
        scrollUpCount = 0;
        // Stays false until a non-empty first page is shown; onPageScrollComplete reads it.
        isRequestFirstComplete = false;

        mPageNo = 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        // The timeout is posted on every call; onRequestHomePage removes it when an answer
        // arrives.
        getHandler().postDelayed(checkRequestTimeoutTask, 10000);
        // With modCount 0 the request always goes out at once with slot 0.
        if (modCount == 0) {
            StatisticUtil.instance().getCostStatistic(navInfo.biz).begin();
            CoreFactory.getCore(ILiveCore.class).requestHomePage(navInfo, subNavInfo, 0, TAG);
        } else {
            // Example with modCount 3 and reqInterval 1000: the first call (firstReqTime 0) sends
            // slot 0 at once; a call 500 ms later finds 500 < 1000 and posts the request
            // reqInterval ms later instead; count advances on every call either way.
            if (firstReqTime == 0) {
                requestEnable = true;
            } else {
                unreqTime = System.currentTimeMillis();
                if ((unreqTime - reqTime) < reqInterval) {
                    requestEnable = false;
                } else {
                    requestEnable = true;
                }

                // Once more than zeroInterval ms have passed since firstReqTime, count restarts at
                // 0 and the window restarts at the last send time.
                if ((unreqTime - firstReqTime) > zeroInterval) {
                    count = 0;
                    firstReqTime = reqTime;
                }
            }

            if (requestEnable) {
                StatisticUtil.instance().getCostStatistic(navInfo.biz).begin();
                reqTime = System.currentTimeMillis();
                CoreFactory.getCore(ILiveCore.class).requestHomePage(navInfo, subNavInfo, count % modCount, TAG);
            } else if (getHandler() != null) {
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        StatisticUtil.instance().getCostStatistic(navInfo.biz).begin();
                        reqTime = System.currentTimeMillis();
                        CoreFactory.getCore(ILiveCore.class).requestHomePage(navInfo, subNavInfo, count % modCount, TAG);
                    }
                }, reqInterval);
            }

            // At the start of each cycle the window start is moved to the latest send time.
            if ((count % modCount) == 0) {
                firstReqTime = reqTime;
            }
            count++;
        }
    }

    /**
     * Replaces mData with a new list copied from the core's cached page for TAG; with no cache or
     * no adapter it falls back to a network load with spinner. The full list goes to the adapter
     * with true, as for a first page.
     */
    public void loadDataFromCache(View view) {
        mData = new ArrayList<LineData>();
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
     * Requests the next page of the module at pageableIds[pageableCount] with the raised page
     * number; with no pageable ids it marks the last page and releases the listener. The timeout
     * is posted first so a lost reply still clears the footer, and an exception, such as an index
     * outside pageableIds, is logged.
     */
    private void loadMorePage() {
        mPageNo++;
        getHandler().postDelayed(checkRequestTimeoutTask, 10000);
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
     * Runs 10 s after a request unless a response removed it: clears the footer, the pull header
     * and the status overlay, and shows the no-data view if the list is still empty.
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

    /**
     * Retry handler for the error and no-data views: re-requests navigation data when the network
     * check passes, then reloads the first page with spinner.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetToast()) {
                requestData();
            }
            loadFirstPage(true, getView());
        }
    };

    /**
     * Puts the network-error fragment into the status container under the shared tag, replacing a
     * loading or no-data fragment; its retry listener is mOnclick.
     */
    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            MLog.error(this, "showNetworkErr view is NULL");
            return;
        }
        View view = getView().findViewById(R.id.living_no_data_status);
        // A status container without a positive id cannot be used as a replace target.
        if (view.getId() <= 0) {
            MLog.error(this, "had not set layout id ");
            return;
        }
        Fragment fragment = NetworkErrorFragment.newInstance();
        ((NetworkErrorFragment) fragment).setListener(getLoadListener());
        getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
    }

    /**
     * Same as showNetworkErr but with the no-data fragment, and without the activity check.
     */
    @Override
    public void showNoMobileLiveData() {
        if (getView() == null) {
            return;
        }
        View view = getView().findViewById(R.id.living_no_data_status);
        if (view.getId() <= 0) {
            MLog.error(this, "had not set showNoMobileLiveData layout id ");
            return;
        }
        Fragment fragment = NoMobileLiveFragment.newInstance();
        ((NoMobileLiveFragment) fragment).setListener(getLoadListener());
        getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
    }

    /**
     * Removes the status fragment if present; the commit is allowed after state saving so this can
     * run from late callbacks.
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
     * Shows the loading fragment in the status container; does nothing when the activity check
     * fails or no view is given.
     */
    @Override
    public void showLoading(View view, int drawable, int tips) {
        if (!checkActivityValid() || view == null) {
            return;
        }
        View status = view.findViewById(R.id.living_no_data_status);
        if (status.getId() <= 0) {
            return;
        }
        Fragment fragment = LoadingFragment.newInstance(drawable, tips);
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
    }

    /**
     * First-page answer from the live core for any page; ignored until the arguments are set and
     * when the tag is not this page's TAG.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestHomePage(List<LineData> data, String tag, int hasPageable) {
        if (navInfo == null || subNavInfo == null || index == -1) {
            return;
        }
        MLog.info(this, "onRequestHomePage size=" + (data == null ? 0 : data.size()) + ",tag=" + tag + ",has=" + hasPageable);
        if (TAG.equals(tag)) {
            // Clears the guard so refreshToHead can start another refresh.
            mHasRequest = false;
            // Empty result: rows already in the list stay and only the network toast check runs;
            // an empty list shows no-data or network error instead. The samplings are cancelled
            // rather than ended.
            if (FP.empty(data)) {
                getHandler().removeCallbacks(checkRequestTimeoutTask);
                mListView.onRefreshComplete();
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    checkNetToast();
                } else {
                    hideStatus();
                    if (isNetworkAvailable()) {
                        showNoMobileLiveData();
                    } else {
                        showNetworkErr();
                    }
                }
                StatisticService.instance().get(HomeFragmentLoadSampling.class).cancel();
                StatisticService.instance().get(MainLoadCostSampling.class).cancel();
                StatisticUtil.instance().getCostStatistic(navInfo.biz).cancel();
                return;
            }
            StatisticUtil.instance().getCostStatistic(navInfo.biz).end();
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            hideStatus();
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            if (mAdapter != null) {
                mAdapter.setTag(TAG);
                showNoLiveTips();
                // hasPageable 1 means paging is possible: the pageable ids are read from the core,
                // paging starts at the first id, and posInList comes from that module's data when
                // the core has it.
                if (hasPageable == 1) {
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

                // The same list object is cleared and refilled, and backData is cleared because
                // this is a new first page.
                mData.clear();

                //清除一次备份，这是第一页数据
                backData.clear();

                // When no paging follows, all rows are shown plus a trailing row of module type
                // 109; the same row is added in onRequestMorePage when paging ends.
                if (isLastPage) {
                    mData.addAll(data);
                    LineData lineData = new LineData(0, 109, DataParser.typeList.indexOf(109) + 1);
                    mData.add(lineData);
                    mLoadFirstPage = false;
                } else {
                    // Example: 20 rows with posInList 8 keeps all 20 in backData and shows rows 0
                    // to 7; a posInList of 25 is clamped to 20. mLoadFirstPage lets onScroll fetch
                    // more if the screen is not full.
                    backData.addAll(data);
                    if (posInList > data.size()) {
                        posInList = data.size();
                    }
                    mData.addAll(data.subList(0, posInList));
                    mLoadFirstPage = true;
                }

                mAdapter.setData(mData, true);
                isRequestFirstComplete = true;
                StatisticService.instance().get(HomeFragmentLoadSampling.class).end();
                StatisticService.instance().get(MainLoadCostSampling.class).end();

                // The indexes are built from the whole response, including rows still held in
                // backData, so those items already carry their flags when shown.
                List<Long> uidList = new ArrayList<>();
                mItemMapIndex.clear();
                mEventIds.clear();
                for (int i = 0; i < data.size(); i++) {
                    int tmp = data.get(i).moduleType;
                    if (tmp == 1009) {
                        // Module type 1009 carries a single HomeItemInfo rather than a list.
                        HomeItemInfo itemInfo = (HomeItemInfo) data.get(i).data;
                        if (mItemMapIndex.containsKey(itemInfo.uid)) {
                            List<HomeItemInfo> list = mItemMapIndex.get(itemInfo.uid);
                            list.add(itemInfo);
                        } else {
                            List<HomeItemInfo> list = new ArrayList<>();
                            list.add(itemInfo);
                            mItemMapIndex.put(itemInfo.uid, list);
                        }
                        uidList.add(itemInfo.uid);
                    } else if (tmp == 10021 || tmp == 10022) {
                        ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) data.get(i).data;
                        // Reservation ids are reset once before this loop, so ids from a previous
                        // load do not accumulate and every module's ids are queried.
                        for (HomeItemInfo itemInfo : previewDatas) {
                            mEventIds.add(itemInfo.eventId);
                        }
                    }
                }
                // Follow and booking queries are sent only when logged in; onLoginSucceed sends
                // them after a later login.
                if (CoreManager.getAuthCore().isLogined()) {
                    if (!FP.empty(uidList)) {
                        long userId = CoreManager.getAuthCore().getUserId();
                        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(userId, uidList);
                    }
                    if (!FP.empty(mEventIds)) {
                        CoreManager.getCore(ILiveCore.class).isReservationProgramReqNoCache(mEventIds);
                    }
                }
            }
        }
    }

    /**
     * Appends one page of the current pageable module. isLast 1 means the module has run out:
     * paging moves to the next id with page 1, a module type 108 row and the held rows between the
     * old and new posInList are added, and after the final module the remaining backData rows
     * follow.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestMorePage(List<LineData> data, int isLast, String tag) {
        if (navInfo == null || index == -1) {
            return;
        }
        MLog.info(this, "onRequestHomePage size=" + (data == null ? 0 : data.size()) + ",tag=" + tag + ",isLast=" + isLast);
        if (TAG.equals(tag)) {
            mHasRequest = false;
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            hideStatus();
            if (data != null) {
                // Size before appending, so the slice from batchStart to the end is exactly what
                // this call added, including any type 108 row, backData rows and trailing row.
                int batchStart = mData.size();
                mData.addAll(data);
                if (isLast == 1) {
                    pageableCount++;
                    // Example: ids [a, b], posInList 8 for a and 15 for b, backData of 30 rows.
                    // When a runs out, rows 8 to 14 are added; when b runs out, pageableCount
                    // equals 2, rows 15 to 29 are added and paging ends. If the core has no data
                    // for the next module, no rows are inserted and posInList stays.
                    if (pageableCount < pageableIds.size()) {
                        isLastPage = false;
                        mPageNo = 1;
                        if (CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)) != null) {
                            mData.add(new LineData(0, 108, DataParser.typeList.indexOf(108) + 1));
                            lastPosInList = posInList;
                            posInList = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, pageableIds.get(pageableCount)).posInList;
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
                    // isLast 0 means the same module has more pages.
                    isLastPage = false;
                }
                if (isLastPage) {
                    LineData lineData = new LineData(0, 109, DataParser.typeList.indexOf(109) + 1);
                    mData.add(lineData);
                }
                // Only the new rows are passed, with false, while mData keeps the full list.
                mAdapter.setData(mData.subList(batchStart, mData.size()), false);
            } else {
                // Null data rolls back the page number so the next attempt asks for the same page.
                mPageNo--;
                checkNetToast();
            }
        }
    }

    /**
     * True from a refreshToHead pull refresh until the next home or more-page response; blocks
     * repeated tab refreshes in between.
     */
    private boolean mHasRequest;

    /**
     * Acts only for tab 1, when currentRefreshId equals this page's index and no earlier refresh
     * is waiting; it re-requests navigation data, jumps to the top after 10 ms, and with
     * hasRefresh puts the pull header into its refreshing state.
     */
    @CoreEvent(coreClientClass = IRefreshClient.class)
    public void refreshToHead(int tabId, int currentRefreshId, boolean hasRefresh) {
        if (tabId == 1 && index == currentRefreshId && !mHasRequest) {
            requestData();
            if (mListView != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.getRefreshableView().setSelection(0);
                    }
                }, 10);
            }
            if (hasRefresh && mListView != null) {
                mHasRequest = true;
                mListView.setRefreshing(true);
            }
        }
    }

    /**
     * Called after a non-empty first page; only the near tab, while current, toasts the core's
     * no-live tip, and an empty tip shows nothing.
     */
    void showNoLiveTips() {
        boolean isShow = (CoreFactory.getCore(ILiveCore.class).getCurPos() == index);
        if (!LivingCoreConstant.isNearTab(navInfo, subNavInfo) || !isShow) {
            return;
        }
        NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
        if (nearInfo == null || FP.empty(nearInfo.noliveTips)) {
            return;
        }
        Toast.makeText(getContext(), nearInfo.noliveTips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both status views share the same retry listener.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return mOnclick;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return mOnclick;
    }

    /**
     * Hidden: stamps leaveTime if still 0 and stops auto-scroll. Shown again: reloads through
     * loadFirstPage only if the page was left.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onNotifyHiddenChanged(boolean hidden) {
        if (hidden) {
            if (leaveTime == 0) {
                leaveTime = System.currentTimeMillis();
            }
            if (mAdapter != null)
                mAdapter.stopAutoScroll();
        } else {
            //leaveTime 不为0 是指 此页面被遮挡 过
            if (leaveTime != 0) {
                loadFirstPage(true, getView());
            }
        }
    }

    /**
     * The current position is stored in the core before loadFirstPage, because loadFirstPage
     * compares getCurPos with this page's index.
     */
    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        CoreFactory.getCore(ILiveCore.class).setCurPos(position);
        if (leaveTime != 0) {
            loadFirstPage(true, getView());
        }
    }

    /**
     * Stamps leaveTime only on the first leave, so the time away is measured from when the page
     * was first left.
     */
    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (mAdapter != null) {
            mAdapter.stopAutoScroll();
        }
    }


    /**
     * Jumps to the top and reloads without the loading overlay; does nothing before the list
     * exists.
     */
    @Override
    public void refreshData() {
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

    /**
     * 是否显示二级导航
     *
     * @return
     */
    private boolean isShowSecNav() {
        // True when the channel has at least two sub-navigation entries and a non-empty biz.
        return navInfo.navs != null && navInfo.navs.size() >= 2 && navInfo != null && !FP.empty(navInfo.biz);
    }

    /**
     * Replaces the list with the tab strip and child container, reveals at most four slots, styles
     * the selected tab and stores its refresh info. Only the three text tabs get the click
     * listener; the more button keeps the listener from initView.
     */
    private void showSecNavView() {
        subNavContainer.setVisibility(View.VISIBLE);
        subNavFragmentContainer.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mSubNavList = navInfo.getNavs();
        SUB_NAV_COUNT = mSubNavList.size();
        // Example: 6 entries give 4 slots, showing three labels and the more button.
        int count = SUB_NAV_COUNT <= 4 ? SUB_NAV_COUNT : 4;
        for (int i = 0; i < count; i++) {
            showNavContent(i);
        }
        int selected = getSubNavSelected();
        showNavBg(selected);
        mNav1.setOnClickListener(mSubNavClickListenner);
        mNav2.setOnClickListener(mSubNavClickListenner);
        mNav3.setOnClickListener(mSubNavClickListenner);
        saveRefreshInfo(selected);
    }

    /**
     * Reveals the label and separator for one slot; in the "discover" channel the first label
     * shows the near-tab city option when the core has it, otherwise the first entry's name.
     */
    private void showNavContent(int count) {

        switch (count) {

            case 0:
                mNav1.setVisibility(View.VISIBLE);
                if (navInfo == null || !"discover".equals(navInfo.biz)) {
                    mNav1.setText(mSubNavList.get(0).name);
                } else {
                    NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
                    if (nearInfo != null) {
                        mNav1.setText(nearInfo.cityOpt);
                    } else {
                        mNav1.setText(mSubNavList.get(0).name);
                    }
                }
                break;
            case 1:
                mLine1.setVisibility(View.VISIBLE);
                mNav2.setVisibility(View.VISIBLE);
                mNav2.setText(mSubNavList.get(1).name);

                break;
            case 2:
                mLine2.setVisibility(View.VISIBLE);
                mNav3.setVisibility(View.VISIBLE);
                mNav3.setText(mSubNavList.get(2).name);

                break;
            case 3:
                mLine3.setVisibility(View.VISIBLE);
                mNavMore.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the selected tab checked and the others unchecked, hiding separators beside the
     * checked tab. With 3 entries the third tab uses right-end drawables, with 2 the second does,
     * and any other count (the more button follows) uses middle drawables.
     */
    private void showNavBg(int select) {
        switch (SUB_NAV_COUNT) {
            default:
                if (select == 0) {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_check_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_two));
                    mLine1.setVisibility(View.GONE);
                    mNav2.setBackgroundResource(R.drawable.sub_nav_uncheck_medium);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine2.setVisibility(View.VISIBLE);
                    mNav3.setBackgroundResource(R.drawable.sub_nav_uncheck_medium);
                    mNav3.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine3.setVisibility(View.VISIBLE);

                } else if (select == 1) {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_uncheck_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine1.setVisibility(View.GONE);
                    mNav2.setBackgroundResource(R.drawable.sub_nav_check_medium);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_two));
                    mLine2.setVisibility(View.GONE);
                    mNav3.setBackgroundResource(R.drawable.sub_nav_uncheck_medium);
                    mNav3.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine3.setVisibility(View.VISIBLE);

                } else {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_uncheck_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine1.setVisibility(View.VISIBLE);
                    mNav2.setBackgroundResource(R.drawable.sub_nav_uncheck_medium);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine2.setVisibility(View.GONE);
                    mNav3.setBackgroundResource(R.drawable.sub_nav_check_medium);
                    mNav3.setTextColor(getResources().getColor(R.color.txt_color_two));
                    mLine3.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (select == 0) {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_check_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_two));
                    mLine1.setVisibility(View.GONE);
                    mNav2.setBackgroundResource(R.drawable.sub_nav_uncheck_medium);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine2.setVisibility(View.VISIBLE);
                    mNav3.setBackgroundResource(R.drawable.sub_nav_uncheck_right);
                    mNav3.setTextColor(getResources().getColor(R.color.txt_color_three));
                } else if (select == 1) {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_uncheck_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine1.setVisibility(View.GONE);
                    mNav2.setBackgroundResource(R.drawable.sub_nav_check_medium);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_two));
                    mLine2.setVisibility(View.GONE);
                    mNav3.setBackgroundResource(R.drawable.sub_nav_uncheck_right);
                    mNav3.setTextColor(getResources().getColor(R.color.txt_color_three));

                } else {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_uncheck_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine1.setVisibility(View.VISIBLE);
                    mNav2.setBackgroundResource(R.drawable.sub_nav_uncheck_medium);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_three));
                    mLine2.setVisibility(View.GONE);
                    mNav3.setBackgroundResource(R.drawable.sub_nav_check_right);
                    mNav3.setTextColor(getResources().getColor(R.color.txt_color_two));
                }
                break;
            case 2:
                mLine1.setVisibility(View.GONE);
                if (select == 0) {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_check_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_two));

                    mNav2.setBackgroundResource(R.drawable.sub_nav_uncheck_right);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_three));

                } else {
                    mNav1.setBackgroundResource(R.drawable.sub_nav_uncheck_left);
                    mNav1.setTextColor(getResources().getColor(R.color.txt_color_three));

                    mNav2.setBackgroundResource(R.drawable.sub_nav_check_right);
                    mNav2.setTextColor(getResources().getColor(R.color.txt_color_two));
                }
                break;
        }
    }

    /**
     * Maps the clicked label to tab 0, 1 or 2 (anything else is 0). A new tab stores the
     * selection, switches the child and sends statistics, the first skipped for "shenqu" and
     * "duanpai"; tapping the current tab asks the core to scroll that child to the top with id idx
     * + 100, so tab 1 gives 101.
     */
    View.OnClickListener mSubNavClickListenner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int idx = 0;
            if (v.getId() == R.id.living_sub_nav_txt_2) {
                idx = 1;
            } else if (v.getId() == R.id.living_sub_nav_txt_3) {
                idx = 2;
            }
            if (idx != getSubNavSelected()) {
                CoreFactory.getCore(ILiveCore.class).setSubNavSelected(navInfo.biz, idx);
                gotoSubPage(idx);
                String subBiz = navInfo.navs.get(idx).biz;
                if (!FP.empty(subBiz)) {
                    if (!subBiz.equals("shenqu") && !subBiz.equals("duanpai")) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50001", navInfo.biz + "_" + subBiz);
                    }
                    // Sub biz "idx" reports just the channel biz; any other reports channel_sub,
                    // such as "game_lol" for channel "game" and sub "lol".
                    String s = subBiz.equals("idx") ? navInfo.biz : navInfo.biz + "_" + subBiz;
                    Property property = new Property();
                    property.putString("key1", s);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50006", navInfo.biz, property);
                }
            } else {
                CoreFactory.getCore(ILiveCore.class).scrollToHead(navInfo.biz, idx + 100);
            }
        }
    };
    /**
     * Set when a non-empty first page is shown and cleared by each new first-page request.
     */
    private boolean isRequestFirstComplete;

    /**
     * The parameter is the tab position and shadows the pager index field. One of three children
     * is shown by tag, created on first use, and the other two are hidden; a detached child is
     * re-attached, a hidden one shown. Any position outside 0 to 2 does nothing.
     */
    void gotoSubPage(int index) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fgToShow = null;
        String tag = null;
        Fragment fgIndex0 = fm.findFragmentByTag(TAG_INDEX0_FRAGMENT);
        Fragment fgIndex1 = fm.findFragmentByTag(TAG_INDEX1_FRAGMENT);
        Fragment fgIndex2 = fm.findFragmentByTag(TAG_INDEX2_FRAGMENT);
        if (index == INDEX_0) {
            showNavBg(INDEX_0);
            if (fgIndex0 == null) {
                fgToShow = getSubNavFragment(INDEX_0);
            } else {
                fgToShow = fgIndex0;
            }
            tag = TAG_INDEX0_FRAGMENT;
        } else if (index == INDEX_1) {
            showNavBg(INDEX_1);
            if (fgIndex1 == null) {
                fgToShow = getSubNavFragment(INDEX_1);
            } else {
                fgToShow = fgIndex1;
            }
            tag = TAG_INDEX1_FRAGMENT;
        } else if (index == INDEX_2) {
            showNavBg(INDEX_2);
            if (fgIndex2 == null) {
                fgToShow = getSubNavFragment(INDEX_2);
            } else {
                fgToShow = fgIndex2;
            }
            tag = TAG_INDEX2_FRAGMENT;
        }
        if (fgToShow != null) {
            saveRefreshInfo(index);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (fgToShow != fgIndex0 && fgIndex0 != null) {
                ft.hide(fgIndex0);
            }
            if (fgToShow != fgIndex1 && fgIndex1 != null) {
                ft.hide(fgIndex1);
            }
            if (fgToShow != fgIndex2 && fgIndex2 != null) {
                ft.hide(fgIndex2);
            }
            if (fgToShow.isDetached()) {
                ft.attach(fgToShow);
            } else if (!fgToShow.isAdded()) {
                ft.add(R.id.living_sub_nav_fragment_container, fgToShow, tag);
            } else if (fgToShow.isHidden()) {
                ft.show(fgToShow);
            }
            // Without addToBackStack the commit returns a negative number, so pending transactions
            // run at once and the child is in place when this returns.
            int result = ft.commitAllowingStateLoss();
            if (result < 0) {
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * "shenqu" maps to ShenquMusicFragment, "duanpai" to ShenquVideoSquareFragment and any other
     * biz to LivingSubNavFragment; a position beyond the list gives an empty PagerFragment.
     */
    PagerFragment getSubNavFragment(int idx) {
        PagerFragment fragment;
        if (idx < mSubNavList.size()) {
            SubLiveNavItem subInfo = mSubNavList.get(idx);
            if ("shenqu".equals(subInfo.biz)) {
                fragment = ShenquMusicFragment.newInstance(idx);
            } else if ("duanpai".equals(subInfo.biz)) {
                fragment = ShenquVideoSquareFragment.newInstance(idx);
            } else {
                fragment = LivingSubNavFragment.newInstance(navInfo, idx, subInfo);
            }
        } else {
            fragment = new PagerFragment();
        }
        return fragment;
    }

    /**
     * Stored only while this page is current; the tab position is offset by 100, so tab 0 becomes
     * 100, matching the ids used with scrollToHead.
     */
    void saveRefreshInfo(int pos) {
        boolean isShow = (CoreFactory.getCore(ILiveCore.class).getCurPos() == index);
        if (isShow) {
            RefreshUtil.saveRefreshInfo(1, pos + 100);
            RefreshUtil.saveRefreshTabInfo("refresh_tab_one", pos + 100);
        }
    }

    /**
     * -1 from the core means no selection is stored, so 0 is stored and returned, and later reads
     * agree.
     */
    int getSubNavSelected() {
        int select = CoreFactory.getCore(ILiveCore.class).getSubNavSelected(navInfo.biz);
        if (select == -1) {
            CoreFactory.getCore(ILiveCore.class).setSubNavSelected(navInfo.biz, 0);
            select = 0;
        }
        return select;
    }

    /**
     * 附近tab改变位置信息
     *
     * @param city
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onChangeSubNavName(String city, String tag) {
        // Location change: in discover or discover2 with a tab strip, the first tab takes the city
        // name and the core refreshes the near page for that tag; otherwise a matching tag starts
        // a pull refresh of this list.
        if (!FP.empty(tag) && navInfo != null) {
            if (isShowSecNav && ("discover".equals(navInfo.biz) || "discover2".equals(navInfo.biz))) {
                if (mNav1 != null) {
                    if (!FP.empty(city)) {
                        mNav1.setText(city);
                        CoreFactory.getCore(ILiveCore.class).refreshNearPageWithLocateInfo(tag);
                    }
                }
            } else {
                if (TAG.equals(tag) && mListView != null) {
                    mListView.setRefreshing(true);
                }
            }
        }
    }

    /**
     * The parameter index shadows the field; it must match this page's position and channel biz.
     * With a tab strip the request is passed to the selected child with id selected + 100;
     * otherwise the list smooth-scrolls to the top.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onScrollToHead(String biz, int index) {
        if (biz != null && biz.equals(navInfo.biz) && this.index == index) {
            if (isShowSecNav) {
                CoreFactory.getCore(ILiveCore.class).scrollToHead(navInfo.biz, getSubNavSelected() + 100);
            } else {
                if (mListView != null) {
                    mListView.getRefreshableView().smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Only the current page with a matching tag shows the dialog; it goes into the activity's
     * choose_locate container, replacing any earlier one under "choose_locate", and receives this
     * page's TAG.
     */
    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void showChooseLocateDialog(String tag) {
        boolean isShow = (CoreFactory.getCore(ILiveCore.class).getCurPos() == index);
        if (getActivity() == null || !TAG.equals(tag) || !isShow) {
            return;
        }
        View view = getActivity().findViewById(R.id.choose_locate);
        if (view.getId() <= 0) {
            MLog.error(this, "had not set showChooseLocateDialog layout id ");
            return;
        }

        Fragment fragment = ChooseLocateDialog.newInstance();
        ((ChooseLocateDialog) fragment).setTag(TAG);

        getActivity().getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment, "choose_locate").commitAllowingStateLoss();
    }
}
