/*
 * Shows the current channel's audience list in a popup, one page at a time. A pull-to-refresh
 * starts again from page 1, and scrolling to the end loads the next page. Results arrive later
 * through the onGetAudienceList core event and are kept only when they match the channel IDs
 * recorded by the last request. The fields mPageNo, mShouldClear and mIsLastPage carry the paging
 * state between requestData and that handler. While the view exists, a self-reposting runnable
 * pushes the sub-channel online count into the adapter every two seconds.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.utils.FP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.mic.uicore.IOnline;
import com.yy.mobile.ui.mic.uicore.IVirtualAudienceClient;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.channel.audience.IAudienceClient;
import com.garvato.core.channel.audience.IAudienceCore;
import com.garvato.core.statistic.mobilelive.MobileLiveOnlineListCostSampling;
import com.garvato.yylive.R;

import java.util.List;

public abstract class AbstractOnLineComponent extends BasePopupComponent implements IOnline {

    protected ListView mListView;

    protected PullToRefreshListView mPullToRefreshListView;

    /**
     * Next page to request, counted from 1. requestData post-increments it after reading, so it
     * always holds the page after the one last sent.
     */
    private int mPageNo = 1;

    /**
     * Page size sent with every audience-list request.
     */
    private int mPageSize = 40;

    /**
     * Copied from the isLast flag of the latest matching result. While true, shouldLoadData
     * refuses further load-more requests until a refresh resets it.
     */
    private boolean mIsLastPage = false;

    /**
     * True when the next result must replace the list instead of appending to it. Set by request
     * and pull-to-refresh, cleared once a replacing result has been applied.
     */
    private boolean mShouldClear = false;

    protected OnlineAdapter mAdapter;

    private EndlessListScrollListener mEndlessListScrollListener;

    public static final String TAG = AbstractOnLineComponent.class.getSimpleName();
    /**
     * 用于获取当前频道，以及请求数据
     */
    private long topSid = 0;

    /**
     * Written by requestData together with topSid; onGetAudienceList drops any result whose IDs
     * differ from this pair.
     */
    private long subSid = 0;

    private IAudienceCore mAudienceCore;

    private IChannelLinkCore channelCore;

    /**
     * Set from the activity configuration in onCreateView and updated by onOrientationChanged; the
     * adapter reads it through subscribeLintener.
     */
    protected boolean isLandscape;

    /**
     * Kept so the reload click handler can show the loading state on the same layout.
     */
    private View rootView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelCore = ICoreManager.getChannelLinkCore();
        mAudienceCore = ICoreManager.getCore(IAudienceCore.class);
        // Starts the list-cost sample; it ends in onGetAudienceList once a non-empty matching page
        // has been applied.
        StatisticService.instance().get(MobileLiveOnlineListCostSampling.class).begin();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.info(TAG, "onCreateView");
        //设置全屏、半屏
        this.isLandscape = (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (isLandscape) {
            // The dialog style depends on orientation: full-screen in landscape, translucent in
            // portrait.
            setStyle(DialogFragment.STYLE_NO_TITLE,R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE,R.style.translucent_micgragment);
        }

         rootView = inflater.inflate(R.layout.fragment_basic_online_layout, container, false);
        // 找到PullToRefreshListView ，给listview设置adapter,并设置下拉刷新事件和滚动到底部加载更多接口的监听
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_audience);
        mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a network, the refresh restarts at page 1, marks the result to replace the
                // list, and clears mIsLastPage so load-more works again.
                if (checkNetToast()) {
                    mShouldClear = true;
                    mIsLastPage = false;
                    mPageNo = 1;
                    requestData();
                    onRefreshListener();
                } else {
                    // Without a network no request is sent, so the refresh header is closed here
                    // after 100 ms instead of by a result.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //① 刷新完成需要调用onRefreshComplete()，否则刷新头一直存在。
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 100L);
                }
            }
        });
        // A subclass can supply its own adapter through getAdapter; when it returns null, the
        // default OnlineAdapter is built.
        mAdapter = getAdapter();
        if (mAdapter == null) {
            mAdapter = new OnlineAdapter(getChildFragmentManager(), getActivity());
        }
        // Lets the adapter ask for the current orientation held in isLandscape.
        mAdapter.setSubscribeListener(subscribeLintener);
        mPullToRefreshListView.setAdapter(mAdapter);

        mListView = mPullToRefreshListView.getRefreshableView();
        //如果需要增加额外的view 子类可以重写getHeaderView 返回试图即可。
        View view = getHeaderView(inflater);
        if(view != null){
            mListView.addHeaderView(view);
        }
        // 初始化监听类
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(R.id.status_layout_audience_fragment));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                // Load-more appends; a pending clear from a refresh is kept until its result
                // arrives. The page number is not reset here.
                requestData();
            }

            @Override
            public boolean shouldLoadData() {
                // On the last page, loading is refused and the footer tip is dismissed after 500
                // ms.
                if (mIsLastPage) {// 最后一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //① 结束时，调用此接口消失tip。
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        mPullToRefreshListView.setOnScrollListener(mEndlessListScrollListener);
        // Shows the initial loading state, or the reload state when no network is available.
        if (isNetworkAvailable()) {
            showLoading(rootView);
        } else {
            showReload(rootView, 0, 0);
        }
        // Removing any pending run first means a repeated onCreateView does not start a second
        // polling chain.
        getHandler().removeCallbacks(updateCurrentChannelOnlineCount);
        // 更新当前频道的在线人数
        getHandler().postDelayed(updateCurrentChannelOnlineCount, 50L);

        return rootView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super .onViewCreated(view,savedInstanceState);
        MLog.info(TAG, "onViewCreated");
        // The first load is sent only after the view exists, because the result handler touches
        // the list view and the scroll listener.
        request();
    }


    /**
     * Full reload from page 1 whose result replaces the list. Unlike pull-to-refresh, it leaves
     * mIsLastPage unchanged.
     */
    public void request() {
        mShouldClear = true;
        mPageNo = 1;
        requestData();

    }

    /**
     * Reads the current channel IDs into the fields that filter results, and sends nothing while
     * topSid is 0. Example: after request(), page 1 is sent and mPageNo becomes 2, so the next
     * load-more asks for page 2.
     */
    private void requestData() {
        MLog.info(TAG, "requestData");
        topSid = channelCore.getCurrentChannelInfo().topSid;
        subSid = channelCore.getCurrentChannelInfo().subSid;
        if (topSid != 0) {
            mAudienceCore.getAudienceList(topSid, subSid, mPageNo++, mPageSize);
        }
    }


    @Override
    public View.OnClickListener getLoadListener() {
        // Click handler for the reload state: shows loading again and restarts from page 1.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading(rootView);
                request();

            }
        };
    }


    /**
     * Reposts itself every 2000 ms, but only while the activity is valid, the adapter exists and
     * the channel core is available. If any check fails, the chain stops. onDestroyView also
     * cancels it.
     */
    private Runnable updateCurrentChannelOnlineCount = new Runnable() {

        @Override
        public void run() {
            if (checkActivityValid() && mAdapter != null) {
                if (ICoreManager.getChannelLinkCore() != null) {
                    long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                    int mOnlineAudienceNum = ICoreManager.getChannelLinkCore().getSubChannelOnlineCount(subSid);
                    // 更新一下观众头像的在线人数
                    mAdapter.upadteAudienceCount(mOnlineAudienceNum);
                    // 注册定时器
                    getHandler().postDelayed(updateCurrentChannelOnlineCount, 2000L);
                }
            }
        }
    };

    private OnlineAdapter.OnSubscribeListener subscribeLintener = new OnlineAdapter.OnSubscribeListener() {

        @Override
        public boolean getConfiguration() {
            return isLandscape;
        }
    };


    @CoreEvent(coreClientClass = IVirtualAudienceClient.class)
    public void virtualAudienceCount(long count) {
        // A virtual audience count of zero or less is ignored.
        if (checkActivityValid() && count > 0 && mAdapter != null) {
            mAdapter.updateVirtualAudienceCount(count);
        }
    }

    @CoreEvent(coreClientClass = IAudienceClient.class)
    public void onGetAudienceList(long topSid, long subSid, List<AudienceInfo> listData, boolean isLast) {
        MLog.info(TAG, "dexian, onGetAudienceList : topSid = " + topSid + ", subSid = " + subSid + ", this.topSid = " + this.topSid + ", this.subSid = "
                + this.subSid + "   System.currentTimeMillis() = " + System.currentTimeMillis());
        // Results for a different channel than the last request are ignored. An empty page still
        // closes the refresh header and footer tip and updates mIsLastPage, but adds no rows.
        if (topSid == this.topSid && subSid == this.subSid) {
            // 数据没有错乱才进行处理
            if (mAdapter != null) {

                MLog.info(TAG, "dexian, onGetAudienceList: is the same channel, update data , list.size() = " + (listData == null ? 0 : listData.size()));

                hideStatus();

                mPullToRefreshListView.onRefreshComplete();
                // ① 取消loading。
                mEndlessListScrollListener.onLoadComplete();
                // Recorded before the empty check, so an empty final page still blocks further
                // loads.
                mIsLastPage = isLast;
                // An empty page returns before mShouldClear is looked at, so a pending clear stays
                // set and the old rows remain.
                if (FP.empty(listData)) {
                    return;
                }
                // A replacing result clears the adapter, reloads the VIP admin rows from the
                // channel core (or clears them when none exist), then adds the page.
                if (mShouldClear) {
                    mAdapter.clearAudienceList();
                    mShouldClear = false;
                    // add vip role user
                    LongSparseArray<AdminInfo> vpAdminListInfoMap = ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelVPAdminListInfo();
                    if (vpAdminListInfoMap != null && vpAdminListInfoMap.size() > 0) {
                        mAdapter.addRoleVPList(vpAdminListInfoMap);
                    } else {
                        mAdapter.cleanRoleVPList();
                    }
                    mAdapter.addAudienceList(listData);
                } else {

                    mAdapter.addAudienceList(listData);
                }
                StatisticService.instance().get(MobileLiveOnlineListCostSampling.class).end();
            }
        }
    }
    @Override
    public void onOrientationChanged(boolean isLandscape){
        this.isLandscape = isLandscape;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getHandler() != null) {
            getHandler().removeCallbacks(updateCurrentChannelOnlineCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and resets paging and channel state, so a reused instance starts at
        // page 1 with no pending clear.
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        mIsLastPage = false;
        mShouldClear = false;
        topSid = 0;
        subSid = 0;
        mPageNo = 1;
        MLog.info(this, "onDestroy mIsLastPage = " + mIsLastPage);
    }

}
