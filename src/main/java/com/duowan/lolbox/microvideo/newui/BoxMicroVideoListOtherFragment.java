/*
 * Shows one video menu's short-video moments in a pull-to-refresh staggered grid and pages through
 * them in groups of 10, requested with the menu's iCond. Every load goes through getData, whose
 * callback hands the response to handleGetMicroVideoList. That method replaces or extends the
 * moments list, which the adapter shares, and keeps nextBeginId as the paging cursor. Pull-down,
 * the refresh button and going online restart from BEGIN_VALUE, while scrolling near the end
 * continues from nextBeginId, guarded by mHasRequestedMore. EventBus events, registered in
 * onCreate and unregistered in onDestroy, drop deleted or reported moments, jump back to the top
 * when the tab is reselected, and clear login-only lists on logout.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.MicroVideoListRsp;
import MDW.MomentInf;
import MDW.VideoMenu;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMicroVideoList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.NetUtils;
import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class BoxMicroVideoListOtherFragment extends BoxBaseFragment implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView>,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    private static final String TAG = BoxMicroVideoListFollowFragment.class.getSimpleName();
    /**
     * Same key is used for the creation arguments and for the saved instance state, so onCreate
     * can read either source.
     */
    private static final String KEY_VIDEO_MENU = "VIDEO_MENU";

    private PullToRefreshStaggeredGridViewWithHeaderAndFooter ptrGv;
    private StaggeredGridView staggeredGridView;
    private TextView netSuggestTv;
    private Button refreshBtn;
    private RelativeLayout emptyRl;
    private BoxMicroVideoMainListAdapterNew3 adapter;

    private VideoMenu videoMenu;

    /**
     * Pull style codes travel through getData into the callback and handleGetMicroVideoList, where
     * they decide whether the list is cleared and whether the grid resets to the top.
     */
    private final int PULL_DOWN = 1;
    private final int PULL_UP = 2;
    private final int FIRST_COME_IN = 3;

    private ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();

    private final long BEGIN_VALUE = -1;
    /**
     * Cursor for the next page, overwritten from every response and used by onLoadMoreItems and
     * onItemClick; -1 requests the first page and -2 means the server has nothing more.
     */
    private long nextBeginId = -1;

    private long lastClickTime;
    /**
     * One hour in milliseconds (1 * 60 * 60 * 1000 = 3,600,000): the mobile-data hint in
     * checkNetConnection is shown at most once per this interval.
     */
    private long TIME_INTERVEL = 1 * 60 * 60 * 1000;

    /**
     * Built with the default constructor, so it runs on the looper of the thread creating the
     * fragment; message 0 hides the network hint and is posted by the timer thread in
     * checkNetConnection.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    netSuggestTv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Set when a load-more starts and cleared in the getData callback or on the -2 path, so scroll
     * events cannot start overlapping page requests.
     */
    private boolean mHasRequestedMore = false;
    private boolean mScrollStateChanged = false;
    /**
     * Latest values from onScroll, read later by onScrollStateChanged to decide whether the end of
     * the grid is near.
     */
    private int firstVisibleItem = 0, visibleItemCount = 0, totalItemCount = 0;

    /**
     * Puts the menu into the arguments bundle, where onCreate reads it back when there is no saved
     * state.
     */
    public static BoxMicroVideoListOtherFragment newInstance(VideoMenu videoMenu) {
        BoxMicroVideoListOtherFragment fg = new BoxMicroVideoListOtherFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_VIDEO_MENU, videoMenu);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Delete and report events both remove the moment from this list; other operation types are
     * ignored.
     */
    public void onEventMainThread(BoxMomentEvent event) {
        switch (event.opType) {// 删除
            case DELETE:
            case INFORM:
                removeDeleteItem(event.boxMoment);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        if (event == null) {
            return;
        }
        // Only acts when this fragment is the visible page and has items, scrolling the grid back
        // to the first item.
        if ("tab_video".equals(event.getMainTab())) {
            boolean isUserVisible = getUserVisibleHint();
            int count = adapter != null ? adapter.getCount() : 0;
            if (isUserVisible && count > 0) {
                staggeredGridView.setSelection(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Going online reloads the first page from the network only; logging out clears the list
        // only when the menu requires login.
        if (event.getState() == LoginModel.LoginState.ONLINE) {
            getData(BEGIN_VALUE, CachePolicy.ONLY_NET, PULL_DOWN);
        } else if (event.getState() == LoginModel.LoginState.NONE) {
            // 如果该菜单需要登录才能看，则清楚数据，跟着每个人都会被清除
            if (videoMenu != null && videoMenu.iNeedLogin == 1) {
                moments.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches by momId and removes only the first match; the adapter is refreshed even when
     * nothing matched, and a null argument removes nothing.
     */
    public void removeDeleteItem(BoxMoment boxMoment) {
        Iterator<BoxMoment> iterator = moments.iterator();
        while (iterator.hasNext()) {
            BoxMoment moment = iterator.next();
            if (moment != null && boxMoment != null && boxMoment.momId == moment.momId) {
                iterator.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 检测当前网络状态
     */
    private void checkNetConnection() {
        long nowTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first check always passes; after the hint is shown,
        // checks within the next hour do nothing. On Wi-Fi the time is not updated, so the check
        // repeats each time.
        if (nowTime - lastClickTime > TIME_INTERVEL) {
            boolean networkAvailable = NetUtils.isNetworkAvailable();
            if (networkAvailable) {
                int myNetworkType = NetUtils.getMyNetworkType(getActivity());
                if (myNetworkType != ConnectivityManager.TYPE_WIFI) {
                    netSuggestTv.setVisibility(View.VISIBLE);
                    netSuggestTv.setText("当前为" + NetUtils.changeToStr(myNetworkType) + "状态观看,建议打开WIFI!");
                    lastClickTime = nowTime;
                    // Background thread waits 10 seconds and then posts message 0, so the text
                    // view is hidden on the handler's thread rather than this one.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isContinue = true;
                            if (isContinue) {
                                try {
                                    Thread.sleep(10000);
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                } else {
                    netSuggestTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before any view exists; onDestroy unregisters, so events stop with the
        // fragment.
        EventBus.getDefault().register(this);
        // Saved state wins over the creation arguments when both are present.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEO_MENU)) {
            videoMenu = (VideoMenu) savedInstanceState.getSerializable(KEY_VIDEO_MENU);
        } else {
            videoMenu = (VideoMenu) getArguments().getSerializable(KEY_VIDEO_MENU);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops any hide message still queued by the timer thread.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Re-checks the network on every resume, still limited by the one-hour interval.
        checkNetConnection();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_VIDEO_MENU, videoMenu);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.box_micro_video_other_fragment, null);
        ptrGv = (PullToRefreshStaggeredGridViewWithHeaderAndFooter) view.findViewById(R.id.micro_video_pgv);
        refreshBtn = (Button) view.findViewById(R.id.micro_video_main_click_refresh);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_lr);
        // Only pull-from-start is enabled; paging is driven by the scroll listener, which is why
        // onPullUpToRefresh is empty.
        ptrGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrGv.setEmptyView(emptyRl);
        refreshBtn.setText("刷新");
        staggeredGridView = ptrGv.getRefreshableView();
        netSuggestTv = (TextView) view.findViewById(R.id.sugget_tv);
        // The adapter shares the moments list, so every change to moments shows after
        // notifyDataSetChanged.
        adapter = new BoxMicroVideoMainListAdapterNew3(getActivity(), moments);
        ptrGv.setAdapter(adapter);
        initListener();
        checkNetConnection();
        // The first load allows cached data, and the callback tells cache and network replies
        // apart through DataFrom.
        getData(BEGIN_VALUE, CachePolicy.CACHE_NET, FIRST_COME_IN);
        return view;
    }

    /**
     * @param beginId
     *            起始值
     * @param pullStyle
     *            刷新类型，下拉刷新和上拉拉多
     */
    public void getData(final long beginId, CachePolicy cachePolicy, final int pullStyle) {
        // -2 表示没有更多数据
        if (beginId == -2) {
            // Short-circuits without a request: shows the no-more toast, stops the refresh
            // indicator and releases the load-more guard.
            BoxToast.text(R.string.box_base_no_more_page_hint);
            ptrGv.onRefreshComplete();
            if (pullStyle == PULL_UP) {
                mHasRequestedMore = false;
            }
        } else {
            final ProGetMicroVideoList proGetMicroVideoList =
                    new ProGetMicroVideoList(10, videoMenu.iCond, beginId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // Responses arriving after the activity is gone are ignored entirely.
                    if (!isActivityDestroyed()) {
                        if (code == ResponseCode.SUCCESS) {
                            if (proGetMicroVideoList != null) {
                                handleGetMicroVideoList(proGetMicroVideoList.getHandleResult(dataFrom), beginId,
                                        pullStyle, dataFrom);
                            }
                        } else if (code == ResponseCode.NETWORK_ERROR) {
                            BoxToast.error(R.string.box_net_error);
                        }
                        // Only a network reply ends the refresh indicator, so a cached reply
                        // arriving first does not stop it early.
                        if (dataFrom == DataFrom.NET) {
                            ptrGv.onRefreshComplete();
                        }
                        // The guard is released whatever the response code, so a failed page can
                        // be retried by scrolling again.
                        if (pullStyle == PULL_UP) {
                            mHasRequestedMore = false;
                        }
                        // First-page loads return the grid to the top because the list contents
                        // were replaced.
                        if (pullStyle == PULL_DOWN || pullStyle == FIRST_COME_IN) {
                            if (staggeredGridView != null) {
                                staggeredGridView.resetToTop();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }, cachePolicy, proGetMicroVideoList);
        }
    }

    /**
     * For page-one loads, cached data is added without clearing and a network reply under
     * FIRST_COME_IN clears and replaces it; a pull-down always clears, and PULL_UP merges onto the
     * current list. An empty vMoments leaves the list untouched but still updates nextBeginId. The
     * list is cached under the same key that onItemClick passes on.
     */
    private void handleGetMicroVideoList(MicroVideoListRsp handleResult, long beginId, int pullStyle, DataFrom dataFrom) {
        if (handleResult != null) {
            nextBeginId = handleResult.lNextBeginId;// 每次请求之后都记录下下一个列表的起始id
            ArrayList<MomentInf> vMoments = handleResult.vMoments;
            if (vMoments != null && vMoments.size() > 0) {
                /**
                 * 如果是第一次进来的话，那么数据就是从服务器上获取的最新的，所以要清空本地数据
                 */
                if (pullStyle == FIRST_COME_IN && dataFrom == DataFrom.NET) {
                    moments.clear();
                }
                /**
                 * 如果是下拉刷新的话，那么数据就是从服务器上获取的最新的，所以要清空本地数据
                 */
                if (pullStyle == PULL_DOWN) {
                    moments.clear();
                }
                ArrayList<BoxMoment> momentFrom = MomentModel.momentInf2boxMomentList(vMoments, null);
                MomentModel.removeRepeatMoment(moments, momentFrom);
                DBCache.getInstance().set("BoxMomentActivity_Other", moments);
            }
            // The no-more toast is skipped for first-page requests: with beginId -1 and a returned
            // cursor of -2, nothing is shown.
            if (nextBeginId == -2 && BEGIN_VALUE != beginId) {
                BoxToast.text(R.string.box_base_no_more_page_hint);
            }
        }
    }

    /**
     * Left empty: view setup happens in onCreateView, which also calls initListener directly.
     */
    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ptrGv.setOnRefreshListener(this);
        ptrGv.setOnItemClickListener(this);
        ptrGv.setOnScrollListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        // Pull-down always restarts from the first page and skips the cache.
        getData(BEGIN_VALUE, CachePolicy.ONLY_NET, PULL_DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        // Only BoxMoment rows navigate; other items returned by the grid do nothing.
        if (obj != null && obj instanceof BoxMoment) {
            // Hands the detail screen the clicked momId, the cache key written by
            // handleGetMicroVideoList and the current nextBeginId.
            BoxMomentNavigationParam boxMomentNavigationParam =
                    new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_COMM_VIDEO_LIST, ((BoxMoment) obj).momId,
                            "BoxMomentActivity_Other", nextBeginId, 2, 10, 0L, "",
                            BoxMomentActivity.UmengVideoSource.QUICKCAM_LIST.source, 1, null, 0L);
            ActivityNavigationUtil.toBoxMomentActivity(getActivity(), boxMomentNavigationParam);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // All three standard scroll states are listed, so the flag becomes true on the first state
        // change and stays set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mScrollStateChanged = true;
        }
        boolean isNetworkActive = HttpCore.getInstance().isNetworkActive();
        if (!mHasRequestedMore && mScrollStateChanged && isNetworkActive) {
            // Example: firstVisibleItem 8 and visibleItemCount 6 give 14, which is at least
            // totalItemCount 15 minus 1, so the next page is requested.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount - 1) {
                Log.d(TAG, "onScroll lastInScreen - so load more");
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        } else if (!isNetworkActive) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                BoxToast.error(R.string.box_net_error);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private void onLoadMoreItems() {
        // If nextBeginId is -2, getData shows the no-more toast and makes no request.
        getData(nextBeginId, CachePolicy.ONLY_NET, PULL_UP);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button inside the empty view is handled; it reloads the first page from
        // the network.
        if (v == refreshBtn) {
            getData(BEGIN_VALUE, CachePolicy.ONLY_NET, PULL_DOWN);
        }
    }
}
