/*
 * Shows a pull-to-refresh list of micro video moments for one video menu, fetching pages of ten
 * through RequestManager. getData builds each request; its callback passes results to
 * handleGetMicroVideoList, which rewrites the shared moments list that the adapter renders, and
 * then notifies the adapter. Paging follows nextBeginId, which starts at -1 and becomes -2 once
 * the server reports no further page. EventBus events, registered in onCreate and unregistered in
 * onDestroy, keep the list in sync: deleted or reported moments are removed, favor changes patch
 * visible rows in place, and login changes reload or clear the list.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.MicroVideoListRsp;
import MDW.MomentInf;
import MDW.VideoMenu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMicroVideoFollowTabNetRefreshEvent;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter.BoxMomentBaseHolder;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter.BoxMomentPageType;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMicroVideoList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 视频关注列表
 *
 */
public class BoxMicroVideoListFollowFragment extends BoxBaseFragment implements OnRefreshListener2<ListView>, OnScrollListener, OnClickListener {
    private static final String TAG = BoxMicroVideoListFollowFragment.class.getSimpleName();
    private static final String KEY_VIDEO_MENU = "VIDEO_MENU";

    /**
     * Values for getData's pullStyle argument. PULL_DOWN replaces the list, PULL_UP appends to it,
     * and FIRST_COME_IN replaces it only when the data came from the network, so rows first shown
     * from cache are swapped for fresh ones.
     */
    private final int PULL_DOWN = 1;
    private final int PULL_UP = 2;

    private final int FIRST_COME_IN = 3;

    private PullToRefreshListView ptrlv;
    private BoxMomentOuiAdapter adp;

    /**
     * The adapter is built with this same list instance, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();
    /**
     * -1 requests the first page; nextBeginId keeps the cursor returned by the last response for
     * the next PULL_UP request.
     */
    private final long BEGIN_VALUE = -1;
    private long nextBeginId = BEGIN_VALUE;

    /**
     * Stops a second load-more request while one is pending: it is set when a scroll triggers
     * loading, and cleared when a PULL_UP response arrives or getData finds no next page.
     */
    private boolean mHasRequestedMore = false;
    /**
     * Set on the first scroll-state callback and never reset afterwards.
     */
    private boolean mScrollStateChanged = false;
    /**
     * Copied from onScroll so onScrollStateChanged can tell whether the list end is on screen.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;

    private RelativeLayout emptyRl;
    private Button refreshBtn;

    /**
     * Supplies iCond for every request and iNeedLogin for the logout case; restored from saved
     * state when present, otherwise from the arguments.
     */
    private VideoMenu videoMenu;

    public BoxMicroVideoListFollowFragment() {}

    /**
     * Stores the menu as a serializable argument, which onCreate reads back.
     */
    public static BoxMicroVideoListFollowFragment newInstance(VideoMenu menu) {
        BoxMicroVideoListFollowFragment fg = new BoxMicroVideoListFollowFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_VIDEO_MENU, menu);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Both DELETE and INFORM remove the matching moment; every other op type is ignored.
     */
    public void onEventMainThread(BoxMomentEvent event) {
        switch (event.opType) {
            case DELETE:
            case INFORM:
                removeDeleteItem(event.boxMoment);
                break;
        }
    }

    /**
     * A repeat tap on the video tab scrolls back to the top, but only when this fragment is the
     * visible page and the adapter has rows.
     */
    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        if (event != null && "tab_video".equals(event.getMainTab())) {
            boolean isUserVisible = this.getUserVisibleHint();
            int i = adp != null ? adp.getCount() : 0;
            if (isUserVisible && i > 0) {
                ptrlv.getRefreshableView().setSelection(0);
            }
        }
    }

    /**
     * Only rows now on screen are patched; child index is list position minus the first visible
     * position, and a row's moment is found through its holder's position. Rows whose tag is not a
     * BoxMomentBaseHolder are skipped, and rows off screen pick up the changed fields from the
     * moment when they are bound again.
     */
    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        int top = ptrlv.getRefreshableView().getFirstVisiblePosition();
        int bottom = ptrlv.getRefreshableView().getLastVisiblePosition();
        for (int i = top; i <= bottom; ++i) {
            View view = ptrlv.getRefreshableView().getChildAt(i - top);
            Object object = view.getTag();
            if (object instanceof BoxMomentBaseHolder) {
                BoxMomentBaseHolder baseHolder = (BoxMomentBaseHolder) object;
                BoxMoment boxMoment = moments.get(baseHolder.position);
                if (event.momId == boxMoment.momId) {
                    // op 1 removes a favor; example: favorCount 1 drops to 0, so the label shows
                    // the word instead of "0".
                    if (event.op == 1) {
                        baseHolder.dePraiseTv.setVisibility(View.GONE);
                        baseHolder.praiseTv.setVisibility(View.VISIBLE);
                        boxMoment.isFavored = false;
                        --boxMoment.favorCount;
                        if (boxMoment.favorCount == 0) {
                            baseHolder.praiseTv.setText(String.valueOf("赞"));
                        } else {
                            boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                            baseHolder.praiseTv.setText(boxMoment.favorCountStr);
                        }
                    } else {
                        // Any op other than 1 is treated as adding a favor; the count is shown on
                        // dePraiseTv through CommonUtil.getTenThousandCount.
                        baseHolder.dePraiseTv.setVisibility(View.VISIBLE);
                        baseHolder.praiseTv.setVisibility(View.GONE);
                        boxMoment.isFavored = true;
                        ++boxMoment.favorCount;
                        boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                        baseHolder.dePraiseTv.setText(boxMoment.favorCountStr);
                    }
                }
            }
        }

    }

    /**
     * Going online reloads the first page from cache, and the callback falls back to the network
     * if the cache is empty. Logging out clears the list only for menus that need login.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (event.getState() == LoginModel.LoginState.ONLINE) {
            getData(BEGIN_VALUE, CachePolicy.ONLY_CACHE, PULL_DOWN);
        } else if (event.getState() == LoginModel.LoginState.NONE && videoMenu != null && videoMenu.iNeedLogin == 1) {
            moments.clear();
            adp.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first moment whose momId matches; a null argument removes nothing but the
     * adapter is still notified.
     */
    public void removeDeleteItem(BoxMoment boxMoment) {
        Iterator<BoxMoment> iterator = moments.iterator();
        while (iterator.hasNext()) {
            BoxMoment moment = iterator.next();
            if (moment != null && null != boxMoment && boxMoment.momId == moment.momId) {
                iterator.remove();
                break;
            }
        }
        adp.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so events reach this fragment for its whole lifetime
        // until onDestroy.
        EventBus.getDefault().register(this);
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
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore the menu after the fragment is recreated.
        outState.putSerializable(KEY_VIDEO_MENU, videoMenu);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.box_micro_video_follow_fragment, null);

        ptrlv = (PullToRefreshListView) view.findViewById(R.id.box_mom_follow_ptrlv);

        refreshBtn = (Button) view.findViewById(R.id.micro_video_main_click_refresh);

        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_lr);
        // The empty view, whose button reads 登录, appears whenever the adapter has no rows.
        ptrlv.setEmptyView(emptyRl);

        refreshBtn.setText("登录");
        adp = new BoxMomentOuiAdapter(getActivity(), moments, ptrlv.getRefreshableView(), BoxMomentPageType.MAIN_LIST, 2);
        ptrlv.setAdapter(adp);

        initListener();
        // The first load reads the cache only; an empty cache result triggers refreshDataFromNet
        // inside the callback.
        getData(BEGIN_VALUE, CachePolicy.ONLY_CACHE, FIRST_COME_IN);
        return view;
    }

    public void refreshDataFromNet() {
        getData(BEGIN_VALUE, CachePolicy.ONLY_NET, PULL_DOWN);
    }

    /**
     * -2 means the server has no further page, so no request is sent and any pending refresh or
     * load-more state is ended.
     */
    public void getData(final long beginId, CachePolicy cachePolicy, final int pullStyle) {
        // -2 marks that there is no further page
        if (beginId == -2L) {
            BoxToast.text(R.string.box_base_no_more_page_hint);
            ptrlv.onRefreshComplete();
            mHasRequestedMore = false;
            return;
        }
        final ProGetMicroVideoList proGetMicroVideoList = new ProGetMicroVideoList(10, videoMenu.iCond, beginId);
        // Results that arrive after the activity is destroyed are dropped before any view is
        // touched.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (isActivityDestroyed()) {
                    return;
                }
                if (code == ResponseCode.SUCCESS && proGetMicroVideoList != null) {
                    MicroVideoListRsp rsp = proGetMicroVideoList.getHandleResult(dataFrom);
                    // A cache miss restarts as a network pull-down and returns early, so the
                    // adapter is not notified for the miss itself.
                    if (dataFrom == DataFrom.DB && rsp == null) {
                        refreshDataFromNet();
                        return;
                    }
                    if (dataFrom == DataFrom.NET && rsp != null) {
                        EventBus.getDefault().post(new BoxMicroVideoFollowTabNetRefreshEvent());
                    }
                    handleGetMicroVideoList(rsp, beginId, pullStyle, dataFrom);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
                // The refresh indicator is completed only for network responses.
                if (dataFrom == DataFrom.NET) {
                    ptrlv.onRefreshComplete();
                }
                // The load-more guard is cleared for PULL_UP whether the request succeeded or
                // failed, so scrolling can retry.
                if (pullStyle == PULL_UP) {
                    mHasRequestedMore = false;
                }
                adp.notifyDataSetChanged();
            }
        }, cachePolicy, proGetMicroVideoList);
    }

    /**
     * nextBeginId is updated even when the page is empty, and an empty page leaves the list as it
     * was, even on pull-down. The converted page is passed with moments to
     * MomentModel.removeRepeatMoment, and the resulting list is written to DBCache under the
     * follow key.
     */
    private void handleGetMicroVideoList(MicroVideoListRsp handleResult, final long beginId, final int pullStyle, DataFrom from) {
        if (null != handleResult) {
            nextBeginId = handleResult.lNextBeginId;
            ArrayList<MomentInf> vMoments = handleResult.vMoments;
            if (null != vMoments && vMoments.size() > 0) {
                if ((pullStyle == FIRST_COME_IN) && (from == DataFrom.NET)) {
                    moments.clear();
                }
                if (pullStyle == PULL_DOWN) {
                    moments.clear();
                }
                ArrayList<BoxMoment> momentFrom = MomentModel.momentInf2boxMomentList(vMoments, null);

                MomentModel.removeRepeatMoment(moments, momentFrom);
                DBCache.getInstance().set("BoxMomentActivity_Follow", moments);
            }
            // The no-more-page toast is shown only when a later page was asked for; a first page
            // that returns -2 shows nothing until the next getData call reaches the -2 check.
            if (nextBeginId == -2L && BEGIN_VALUE != beginId) {
                BoxToast.text(R.string.box_base_no_more_page_hint);
            }
        }
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        ptrlv.setOnRefreshListener(this);
        ptrlv.setOnScrollListener(this);
        refreshBtn.setOnClickListener(this);
    }

    /**
     * Loads more when the end is near; example: firstVisibleItem 5, visibleItemCount 6,
     * totalItemCount 12 gives 11 >= 11, so onLoadMoreItems runs. With no network, an idle scroll
     * shows an error toast instead.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            mScrollStateChanged = true;
        boolean isNetworkActive = HttpCore.getInstance().isNetworkActive();
        if (mHasRequestedMore == false && mScrollStateChanged && isNetworkActive) {
            final int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount - 1) {
                Log.d(TAG, "onScroll lastInScreen - so load more");
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        } else if (!isNetworkActive && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            BoxToast.error(R.string.box_net_error);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private void onLoadMoreItems() {
        getData(nextBeginId, CachePolicy.ONLY_NET, PULL_UP);
    }

    @Override
    public void onClick(View v) {
        if (v == refreshBtn) {
            // A negative YY uid is taken as logged out and opens the login screen; otherwise the
            // button acts as a pull-down refresh.
            if (ImClient.getYYuid() < 0) {
                ActivityNavigationUtil.toLogin(getActivity());
            } else {
                onPullDownToRefresh(ptrlv);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(BEGIN_VALUE, CachePolicy.ONLY_NET, PULL_DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the page after the stored cursor; a stored -2 ends at the no-more-page
        // check in getData.
        getData(nextBeginId, CachePolicy.ONLY_NET, PULL_UP);
    }

}
