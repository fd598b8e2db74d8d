/*
 * Shows the channels of one user, either the signed-in user or another uid, in a pull-to-refresh
 * list with endless scrolling. Each request goes through reqQueryMyChannel, which either asks the
 * channel core for data or, when offline, replays the cached list. It also arms a 6 second timeout
 * that ends the loading indicators and shows a reload or login prompt. Responses arrive as core
 * events in onQueryMyChannel or onQueryChannelListById. updateData then sorts the entries, inserts
 * section titles and fills the adapter, and a live-status query follows. The shouldClear flag
 * chooses whether a response replaces the list (initial load, pull-down, login) or is appended to
 * it (scrolling to the end).
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.channelout.ChannelStatusId;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.profile.MyChannelTitltInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyChannelFragment extends BaseFragment {
    /**
     * The argument key for the statistic id, which is passed on when opening a channel.
     */
    public static final String STATISTIC_ID = "statisticID";
    private static final String TAG = "MyChannelFragment";
    private static final String UID = "uid";
    private EndlessListScrollListener mEndlessListScrollListener;
    private boolean mIsMyself;
    private PullToRefreshListView mListView;
    private MyChannelAdapter mMyChannelAdapter;
    private String mStatisticID;
    private View mView;
    private UserInfo userInfo;
    /**
     * The uid whose channels are listed, read from the "uid" argument. When it is 0, a later login
     * adopts the signed-in id.
     */
    private long loginUid;
    /**
     * Set from each response. When true, endless scrolling stops asking for more pages.
     */
    private boolean isLastPage = false;
    /**
     * True makes the next updateData empty the adapter's list first. False makes it append to the
     * list.
     */
    private boolean shouldClear = true;
    // Runs when no channel list response arrived in time.
    private Runnable hideLoadingCb = new Runnable() {
        @Override
        public void run() {
            MyChannelFragment.this.hideStatus();
            MyChannelFragment.this.mEndlessListScrollListener.onLoadComplete();
            MyChannelFragment.this.mListView.onRefreshComplete();
            // Only an empty list shows a prompt. Other users get a reload prompt. The signed-in
            // user gets a reload prompt when disconnected but still logged in, and a login prompt
            // otherwise.
            if (MyChannelFragment.this.mMyChannelAdapter.getData() == null || MyChannelFragment.this.mMyChannelAdapter.getData().isEmpty()) {
                if (!MyChannelFragment.this.mIsMyself) {
                    MyChannelFragment.this.showReload(MyChannelFragment.this.mView, R.drawable.icon_error, R.string.click_screen_reload);
                } else if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                    MyChannelFragment.this.showReload(MyChannelFragment.this.mView, R.drawable.icon_error, R.string.click_screen_reload);
                } else {
                    MyChannelFragment.this.showReload(MyChannelFragment.this.mView, R.drawable.icon_neirongkong, R.string.click_login);
                }
            }
        }
    };

    /**
     * Stores the uid and statistic id as arguments, so onCreateView can read them back.
     */
    public static MyChannelFragment newInstance(long uid, String statisticID) {
        MyChannelFragment f = new MyChannelFragment();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString(STATISTIC_ID, statisticID);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.fragment_my_channel, container, false);
        this.loginUid = getArguments().getLong("uid");
        this.mStatisticID = getArguments().getString(STATISTIC_ID);
        // Viewing your own uid uses the cached login user. A positive uid of someone else uses the
        // cached user info for that uid, or requests it when the cache has none, and the reply
        // arrives in onRequestDetailUserInfo. A uid of 0 or less that is not your own leaves
        // userInfo null.
        this.mIsMyself = this.loginUid == CoreManager.getAuthCore().getUserId();
        if (this.mIsMyself || this.loginUid <= 0) {
            if (this.mIsMyself) {
                this.userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
            }
        } else {
            this.userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(this.loginUid);
            if (this.userInfo == null) {
                CoreManager.getUserCore().requestDetailUserInfo(this.loginUid, false);
            }
        }
        // The list must be set up first. The request can synchronously call updateData from the
        // offline cache, and the timeout callback uses the adapter, the list and the scroll
        // listener.
        initListView(this.mView);
        reqQueryMyChannelLoading(this.mView);
        return this.mView;
    }

    private void initListView(View view) {
        this.mListView = (PullToRefreshListView) view.findViewById(R.id.list_my_channel);
        // Only pull-down refresh is enabled, so the empty pull-up handler below is never meant to
        // load anything.
        this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.mListView.setScrollingWhileRefreshingEnabled(true);
        this.mMyChannelAdapter = new MyChannelAdapter(getActivity());
        this.mMyChannelAdapter.setIsMySelf(this.mIsMyself);
        this.mListView.setAdapter(this.mMyChannelAdapter);
        if (this.userInfo != null) {
            this.mMyChannelAdapter.setUserInfo(this.userInfo);
        }
        this.mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                if (!NetworkUtils.isNetworkStrictlyAvailable(MyChannelFragment.this.getContext())) {
                    Toast.makeText(MyChannelFragment.this.getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                    return;
                }
                ListView lv = MyChannelFragment.this.mListView.getRefreshableView();
                // Clicked positions count the list's header rows, so the header count is
                // subtracted before the adapter lookup. Title rows and out-of-range positions open
                // nothing.
                MyChannelInfo item = MyChannelFragment.this.mMyChannelAdapter.getItem(position - lv.getHeaderViewsCount());
                if (!(item instanceof MyChannelTitltInfo) && item != null) {
                    MLog.info(MyChannelFragment.TAG, "toChannel getTopSid = " + item.getTopSid() + " info.getSubSid() = " + item.getSubSid());
                    NavigationUtils.toChannel(MyChannelFragment.this.getContext(), item.getTopSid(), item.getSubSid(), MyChannelFragment.this.mStatisticID);
                }
            }
        });
        this.mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network, nothing is requested, and the refresh indicator is closed after
                // 500 ms.
                if (!MyChannelFragment.this.checkNetToast()) {
                    MyChannelFragment.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyChannelFragment.this.mListView.onRefreshComplete();
                        }
                    }, 500L);
                } else {
                    // A pull-down replaces the whole list, while onLoadData below appends.
                    MyChannelFragment.this.shouldClear = true;
                    MyChannelFragment.this.reqQueryMyChannel();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        this.mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.status_container));
        this.mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                // The footer is closed after 500 ms and no load starts when the last page was
                // reached or the network is down.
                if (MyChannelFragment.this.isLastPage || !MyChannelFragment.this.isNetworkAvailable()) {
                    MyChannelFragment.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyChannelFragment.this.mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500L);
                    return false;
                }
                return true;
            }

            @Override
            public void onLoadData() {
                MyChannelFragment.this.shouldClear = false;
                MyChannelFragment.this.reqQueryMyChannel();
            }
        });
        this.mListView.setOnScrollListener(this.mEndlessListScrollListener);
    }

    /**
     * Removes any pending timeout before posting it again, so only one 6 second timeout is ever
     * waiting. Each new request restarts the count.
     */
    private void showListStatusForTimeout() {
        getHandler().removeCallbacks(this.hideLoadingCb);
        getHandler().postDelayed(this.hideLoadingCb, 6000L);
    }

    /**
     * With no network, your own view replays the cached list as a successful response, with the
     * list cleared and not marked as the last page. Another user's view shows a reload prompt
     * instead. The timeout is armed on every path, even after the cache replay cancelled it. With
     * data present, the timeout only ends the refresh and load indicators.
     */
    private void reqQueryMyChannel() {
        if (!isNetworkAvailable()) {
            if (this.mIsMyself && MyChannelCache.newInstance().getCache() != null) {
                this.shouldClear = true;
                onQueryMyChannel(0, CoreManager.getAuthCore().getUserId(), MyChannelCache.newInstance().getCache(), false);
            } else if (!this.mIsMyself) {
                showReload(this.mView, R.drawable.icon_error, R.string.click_screen_reload);
            }
        } else if (this.mIsMyself) {
            CoreManager.getCore(IChannelOutCore.class).reqMyChannelList();
        } else {
            CoreManager.getCore(IChannelOutCore.class).reqChannelListById(this.loginUid);
        }
        showListStatusForTimeout();
    }

    /**
     * Sorts the given list in place and inserts title entries into it, so callers pass a copy. A
     * null list changes nothing, and the indicators are not closed either.
     */
    private synchronized void updateData(List<MyChannelInfo> list, boolean isLastPage) {
        boolean haveAdmin = false;
        boolean haveOther = false;
        if (list != null) {
            if (this.shouldClear) {
                this.mMyChannelAdapter.getData().clear();
            }
            this.isLastPage = isLastPage;
            // Sorts by role from highest to lowest. For example, roles 1, 255 and 100 become 255,
            // 100 and 1.
            Collections.sort(list, new Comparator<MyChannelInfo>() {
                @Override
                public int compare(MyChannelInfo lhs, MyChannelInfo rhs) {
                    if (lhs.getRole() > rhs.getRole()) {
                        return -1;
                    }
                    return lhs.getRole() == rhs.getRole() ? 0 : 1;
                }
            });
            // Counts the role 255 entries. When those entries sort first, this count is the index
            // where the other entries begin.
            int position = 0;
            for (MyChannelInfo itemInfo : list) {
                if (itemInfo.getRole() == 255) {
                    haveAdmin = true;
                    position++;
                } else {
                    haveOther = true;
                }
            }
            if (this.mIsMyself) {
                // Copy so the section titles added below stay out of the cache.
                MyChannelCache.newInstance().setCache(new ArrayList<>(list));
            }
            // The second title goes in first, at the counted index, because adding the first title
            // at index 0 shifts everything after it. For example, two role 255 entries and three
            // others give position 2, and the order becomes [first title, A, A, second title, O,
            // O, O].
            if (haveOther) {
                MyChannelTitltInfo titleInfo = new MyChannelTitltInfo();
                titleInfo.setShowTitle(this.mIsMyself ? getString(R.string.my_channel_admin) : getString(R.string.he_channel_admin));
                list.add(position, titleInfo);
            }
            if (haveAdmin) {
                MyChannelTitltInfo titleInfo2 = new MyChannelTitltInfo();
                titleInfo2.setShowTitle(this.mIsMyself ? getString(R.string.my_channel_creator) : getString(R.string.he_channel_creator));
                list.add(0, titleInfo2);
            }
            // Appended after clearing, or after the rows already shown when paging.
            this.mMyChannelAdapter.getData().addAll(list);
            this.mMyChannelAdapter.notifyDataSetChanged();
            this.mListView.onRefreshComplete();
            this.mEndlessListScrollListener.onLoadComplete();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChannelFragment.this.reqQueryMyChannelLoading(MyChannelFragment.this.getView());
                if (MyChannelFragment.this.mIsMyself && !MyChannelFragment.this.isLogined()) {
                    MyChannelFragment.this.showLoginDialog();
                }
            }
        };
    }

    /**
     * The loading view is shown only when online. Offline requests go straight to the cache or to
     * the reload prompt.
     */
    private void reqQueryMyChannelLoading(View view) {
        if (isNetworkAvailable()) {
            showLoading(view);
        }
        reqQueryMyChannel();
    }

    @Override
    public void onLoginSucceed(final long nYyId) {
        super.onLoginSucceed(nYyId);
        // Applies only when the fragment was opened with uid 0. It takes the new login's id and
        // user info and reloads from an empty list.
        if (this.loginUid != nYyId && this.loginUid == 0) {
            this.loginUid = nYyId;
            this.shouldClear = true;
            this.userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
            reqQueryMyChannelLoading(getView());
        }
    }

    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int code, Map<String, Boolean> chanelLiveStatus) {
        MLog.debug(TAG, "onQueryChannelLivingStatusRsp result=" + code + ",chanelLiveStatus=" + chanelLiveStatus);
        // Live flags are applied only on a success code. The map's keys are matched against top
        // channel ids in the adapter.
        if (code == 0) {
            this.mMyChannelAdapter.chanageLiveStatus(chanelLiveStatus);
        }
    }

    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryMyChannel(int code, long uid, List<MyChannelInfo> infoList, boolean isLastPage) {
        hideStatus();
        getHandler().removeCallbacks(this.hideLoadingCb);
        // A copy is used because updateData sorts the list and inserts titles. The event's list is
        // left as it was.
        List<MyChannelInfo> mInfoList = new ArrayList<>();
        mInfoList.addAll(infoList);
        updateData(mInfoList, isLastPage);
        // The data is applied before the error check, so rows that arrived with a failure code
        // still land in the adapter behind the reload prompt.
        if (code != 0) {
            showReload(this.mView, R.drawable.icon_error, R.string.click_screen_reload);
            return;
        }
        // The copy is empty only when the response had no channels, since titles are added only
        // when entries exist. An empty page after rows already on screen changes nothing.
        if (BlankUtil.isBlank(mInfoList)) {
            if (!BlankUtil.isBlank(this.mMyChannelAdapter.getData())) {
                return;
            }
            if (this.mIsMyself) {
                if (isLogined()) {
                    showNoData(0, R.string.no_my_channel);
                    return;
                } else {
                    showNoData(0, R.string.click_login);
                    return;
                }
            }
            showNoData(0, R.string.no_ta_channel);
            return;
        }
        // Builds one top and sub id pair for every entry in the copy. The reply comes back through
        // onQueryChannelLivingStatusRsp.
        List<ChannelStatusId> idList = new ArrayList<>();
        for (MyChannelInfo info : mInfoList) {
            ChannelStatusId idms = new ChannelStatusId();
            idms.setTopSid(info.getTopSid());
            idms.setSubSid(info.getSubSid());
            idList.add(idms);
        }
        MLog.debug(TAG, "onQueryMyChannel idList.size=" + idList.size());
        CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(idList);
    }

    @CoreEvent(coreClientClass = IChannelOutClient.class)
    public void onQueryChannelListById(int code, long uid, List<MyChannelInfo> infoList) {
        // Ignores replies for any other uid. These replies are treated as the last page, so
        // endless scrolling does not request more.
        if (this.loginUid == uid) {
            onQueryMyChannel(code, uid, infoList, true);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo simpleUserInfo, boolean isLocalData, CoreError coreError) {
        // Takes user details only for the listed uid. Passing them to the adapter redraws role
        // icons with the right gender.
        if (this.loginUid == uid && simpleUserInfo != null) {
            this.userInfo = simpleUserInfo;
            if (this.mMyChannelAdapter != null) {
                this.mMyChannelAdapter.setUserInfo(this.userInfo);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending timeout, so it cannot touch views after they are destroyed.
        getHandler().removeCallbacks(this.hideLoadingCb);
    }
}
