/*
 * Shows the signed-in user's favourite channels in a pull-to-refresh list with endless scrolling.
 * A request goes out through the channel-out core, and the reply arrives later as an
 * onQueryChannelFavor event. That event fills the adapter and then asks for the live status of
 * each returned channel, and the status reply updates the adapter again. Pull-down, a login as
 * another uid and successful add or delete events set shouldClear so the next reply replaces the
 * rows, while scroll-to-end loads append. A 6-second timer covers a reply that never comes and is
 * cancelled when one does.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.channelout.ChannelStatusId;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我收藏的频道
 */
public class FavorChannelFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private EndlessListScrollListener mEndlessListScrollListener;
    private View mView;

    /**
     * Incremented on each scroll-to-end load and reset to 1 on pull-down.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Set from the isEnd flag of the latest reply; while true, shouldLoadData refuses further
     * scroll-to-end loads.
     */
    private boolean isLastPage = false;
    /**
     * When true, updateData empties the adapter before adding the reply's rows; scroll-to-end
     * loads set it false so rows accumulate.
     */
    private boolean shouldClear = true;

    /**
     * Created lazily by showListStatusForTimeout and set back to null when a reply arrives, so
     * each request cycle gets a fresh timer.
     */
    private Handler hideLoadingHandler;
    private Runnable hideLoadingCb;

    /**
     * Compared in onLoginSucceed so that a login as the same user does not trigger a reload.
     */
    private long loginUid;//登录用户的uid

    private FavorChannelAdapter mMyChannelAdapter;

    public static FavorChannelFragment newInstance() {
        FavorChannelFragment fragment = new FavorChannelFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_favor_channel, container, false);
        initListView(mView);
        loginUid = CoreManager.getAuthCore().getUserId();
        // The view is passed explicitly because getView() still returns null until onCreateView
        // has returned.
        reqQueryChannelFavorLoading(false, mView);
        return mView;
    }

    private void initListView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.favorChannellist);
        // Only pull-down is enabled; further pages come from the endless scroll listener, and the
        // pull-up callback is left empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setScrollingWhileRefreshingEnabled(true);

        mMyChannelAdapter = new FavorChannelAdapter(view.getContext());
        mMyChannelAdapter.adapterType = "favor";
        mListView.setAdapter(mMyChannelAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, no request is sent, but the refresh spinner is still closed after a 500
                // ms delay so the pulled header does not stay in the refreshing state.
                if (checkNetToast()) {
                    shouldClear = true;
                    curPage = 1;
                    reqQueryChannelFavor(true);
                } else {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });

        // The listener drives load-more through the status container, and every path that ends a
        // load calls onLoadComplete on it: a reply, a refusal or the timeout.
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.status_container));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                shouldClear = false;
                curPage++;
                reqQueryChannelFavor(false);
            }

            @Override
            public boolean shouldLoadData() {
                // Refuses when the last reply said isEnd or the device is offline, and still calls
                // onLoadComplete 500 ms later so the refused attempt is closed like a finished
                // one.
                if (isLastPage || !isNetworkAvailable()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        mListView.setOnScrollListener(mEndlessListScrollListener);
    }

    /**
     * Arms a 6-second fallback for the pending request: if no reply cancels it, the runnable stops
     * all spinners and, when the list is still empty, shows a reload prompt. The icon and text are
     * for an error if the connection dropped after a login, and ask the user to log in otherwise.
     * A repeated call before the reply removes the earlier post, so only one timer is pending.
     * When not logged in there is no reply to wait for, so the runnable runs at once.
     */
    private void showListStatusForTimeout() {
        if (hideLoadingHandler == null) {
            hideLoadingHandler = new Handler();
            hideLoadingCb = new Runnable() {
                @Override
                public void run() {
                    hideStatus();
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                    if (mMyChannelAdapter.getData().isEmpty()) {
                        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                            showReload(mView, R.drawable.icon_error, R.string.click_screen_reload);
                        } else {
                            showReload(mView, R.drawable.icon_neirongkong, R.string.click_login);
                        }
                    }
                }
            };
        } else {
            hideLoadingHandler.removeCallbacks(hideLoadingCb);
        }
        if (isLogined()) {
            hideLoadingHandler.postDelayed(hideLoadingCb, 6000);
        } else {
            hideLoadingCb.run();
        }
    }

    /**
     * 请求我收藏的频道列表
     */
    private void reqQueryChannelFavor(boolean isRefresh) {
        //如果断网 触发下拉刷新, mListView事件不处理
        isRefresh = !isNetworkAvailable() ? false : isRefresh;
        // The refresh flag can only be true while online; offline it is forced to false above, so
        // an offline pull-down goes out as a plain request.
        CoreManager.getCore(IChannelOutCore.class).requestFavorChannelList(isRefresh);
        showListStatusForTimeout();
    }

    /**
     * Applies one reply: it clears or appends per shouldClear, records isEnd and closes both the
     * pull and load-more indicators. Example: a first page of 10 rows followed by a scroll load
     * returning 10 more with isEnd true leaves 20 rows, and shouldLoadData then refuses further
     * loads.
     */
    private synchronized void updateData(List<MyChannelInfo> list, boolean isEnd) {
        if (shouldClear) {
            mMyChannelAdapter.getData().clear();
        }
        isLastPage = isEnd;
        mMyChannelAdapter.getData().addAll(list);
        mMyChannelAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        mEndlessListScrollListener.onLoadComplete();
    }

    @CoreEvent(coreClientClass = IFavorChannelClient.class)
    public void onQueryChannelFavor(int result, List<MyChannelInfo> infoList, boolean isEnd) {
        // The pending timer is cancelled and dropped first so a late timeout cannot hide the list
        // or show a reload prompt over fresh data. Rows are applied before the result is checked,
        // and the empty check looks at the page just received, not the whole adapter.
        hideStatus();
        if (hideLoadingHandler != null) {
            hideLoadingHandler.removeCallbacks(hideLoadingCb);
            hideLoadingHandler = null;
            hideLoadingCb = null;
        }
        updateData(infoList, isEnd);

        if (result != 0) {
            showReload(mView, R.drawable.icon_error, R.string.click_screen_reload);
        } else if (BlankUtil.isBlank(infoList)) {
            //没有数据
            showNoData(0, R.string.str_shenqu__favor_empty_tip);
        } else {
            // Each received channel becomes a top/sub id pair; the live-status reply comes back
            // through onQueryChannelLivingStatusRsp.
            List<ChannelStatusId> idList = new ArrayList<ChannelStatusId>();
            for (MyChannelInfo info : infoList) {
                ChannelStatusId idms = new ChannelStatusId();
                idms.setTopSid(info.getTopSid());
                idms.setSubSid(info.getSubSid());
                idList.add(idms);
            }
            MLog.debug(this, "onQueryChannelFavor idList.size=" + idList.size());
            CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(idList);
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                    reqQueryChannelFavorLoading(true);
                } else {
                    showLoginDialog();
                }
            }
        };
    }

    @CoreEvent(coreClientClass = IFavorChannelClient.class)
    public void onDelChannelFavor(int result, long topCid, long subCid) {
        MLog.debug(this, "onDelChannelFavor");
        // Only a successful removal reloads, and the whole list is fetched again instead of the
        // row being removed locally.
        if (result == 0) {
            shouldClear = true;
            reqQueryChannelFavorLoading(true);
        }
    }

    @CoreEvent(coreClientClass = IFavorChannelClient.class)
    public void onAddChannelFavor(int result, long topCid, long subCid) {
        MLog.debug(this, "onAddChannelFavor");
        // Only a successful addition reloads, replacing the rows with a fresh copy of the list.
        if (result == 0) {
            shouldClear = true;
            reqQueryChannelFavorLoading(true);
        }
    }

    /**
     * Relies on getView(), so this overload is only usable after onCreateView has returned.
     */
    private void reqQueryChannelFavorLoading(boolean isRefresh) {
        reqQueryChannelFavorLoading(isRefresh, getView());
    }

    private void reqQueryChannelFavorLoading(boolean isRefresh, View view) {
        // The loading view appears only when online, but the request path still runs offline,
        // where the timeout or its immediate run settles the status.
        if (isNetworkAvailable())
            showLoading(view);
        reqQueryChannelFavor(isRefresh);
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        // A login as the same uid keeps the current list; a different uid is stored, then the list
        // is cleared and reloaded.
        if (loginUid != uid) {
            loginUid = uid;
            shouldClear = true;
            reqQueryChannelFavorLoading(true);
        }
    }

    /**
     * 返回频道列表的id对应的直播状态
     *
     * @param chanelLiveStatus
     */
    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> chanelLiveStatus) {
        MLog.debug(this, "onQueryChannelLivingStatusRsp result=" + result + ",chanelLiveStatus=" + chanelLiveStatus);
        // A failed live-status reply leaves the adapter's current flags unchanged.
        if (result == 0) {
            mMyChannelAdapter.chanageLiveStatus(chanelLiveStatus);
        }
    }
}
