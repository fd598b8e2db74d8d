/*
 * Shows a paged list of the accounts that two users both follow, given both user ids. Each page
 * request goes to the common-subscribe core and arms a ten-second timeout. The matching response
 * is split into uid, auth and live-status maps, and it starts user-info and fan-count lookups
 * whose callbacks fill the adapter. Pull-down refresh resets paging and replaces the list, while
 * endless scrolling asks for the next page and appends it. The flags shouldClear and isLastPage
 * and the counter pageNo are shared by the request, response and updateData steps, so each result
 * is handled in whichever mode was set last.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.mobile.utils.FP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.commonsubscribe.CommonsubscribeProtocol;
import com.garvato.core.commonsubscribe.ICommonsubscribeClient;
import com.garvato.core.commonsubscribe.ICommonsubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPointFragment extends BaseLinkFragment {

    /**
     * Delay before checkRequestTimeoutTask closes the loading indicators when no response has
     * arrived; each new request restarts this delay.
     */
    private static final int TIME_OUT_MILLIS = 10000;
    private SimpleTitleBar titleBar;
    private PullToRefreshListView mListView;
    private EndlessListScrollListener mEndlessListScrollListener;
    private StatusLayout statusLayout;
    /**
     * Uids still waiting for basic user info. onRequestBasicUserInfo accepts a result only when
     * all of its ids are in this list, and then removes them.
     */
    private List<Long> uids = new ArrayList<Long>();
    private CommonPointAdapter mAdapter;
    /**
     * Set when a page returns fewer than pageSize items. While true, shouldLoadData refuses
     * further pages until a pull-down refresh clears it.
     */
    private boolean isLastPage = false;
    private int pageSize = 20;
    /**
     * Auth value per anchor uid, handed by reference to the adapter in updateData; entries build
     * up across pages.
     */
    private Map<Long, Uint32> authVMap = new HashMap<>();
    /**
     * Live-status value per anchor uid, parsed from each item and shared with the adapter in the
     * same way as authVMap.
     */
    private Map<Long, Integer> isLivingMap = new HashMap<>();
    /**
     * True for the first load and for pull-down refresh, so the next user-info result replaces the
     * adapter data. False during endless scrolling, so results are appended and pageNo is
     * advanced.
     */
    private boolean shouldClear = false;
    private int pageNo = 1;
    private View mRoot;
    private long mUid, objectUid;

    public static CommonPointFragment newInstance() {
        CommonPointFragment fragment = new CommonPointFragment();
        return fragment;
    }

    /**
     * Stores both ids under the "uid" and "objectUid" keys that onCreate reads back.
     */
    public static CommonPointFragment newInstance(long uid, long objectUid) {
        CommonPointFragment fragment = new CommonPointFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putLong("objectUid", objectUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getLong("uid", 0);
            objectUid = bundle.getLong("objectUid", 0);
        }

        // Both ids must be positive. A missing argument defaults to 0 and finishes the host
        // activity.
        if (mUid <= 0 || objectUid <= 0) {
            getActivity().finish();
            // 参数为空
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_common_point, container, false);

        // When online, loading starts from page 0 in replace mode. Otherwise a reload prompt is
        // shown and the paging fields keep their current values.
        if (!isNetworkAvailable()) {
            showReload(mRoot, R.drawable.icon_error, R.string.click_screen_reload);
        } else {
            showLoading(mRoot, 0, 0);
            shouldClear = true;
            pageNo = 0;
        }
        initView();
        requestCommonSubscribe(mUid, objectUid, pageNo, pageSize);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void initView() {

        titleBar = mRoot.findViewById(R.id.title_bar);
        titleBar.setTitlte("\u5171\u540c\u5173\u6ce8");

        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        statusLayout = mRoot.findViewById(R.id.status_layout);
        mListView = mRoot.findViewById(R.id.lv_list);
        // Only pull-down is enabled here; loading more at the bottom is handled by
        // EndlessListScrollListener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setScrollingWhileRefreshingEnabled(true);
        mAdapter = new CommonPointAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(onItemClickListener);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network, the timeout task is posted at once so the refresh spinner
                // closes without a request being sent.
                if (!checkNetToast()) {
                    getHandler().post(checkRequestTimeoutTask);
                } else {
                    // Refresh starts over: replace mode, page 0, and paging is unblocked again.
                    shouldClear = true;
                    pageNo = 0;
                    isLastPage = false;
                    requestCommonSubscribe(mUid, objectUid, pageNo, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        mEndlessListScrollListener = new EndlessListScrollListener(mRoot.findViewById(R.id.status_layout));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                shouldClear = false;
                // Requests the next page; pageNo advances once it arrives, and the result is
                // appended because shouldClear is false.
                requestCommonSubscribe(mUid, objectUid, pageNo + 1, pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                boolean shouldLoad;
                // When no pages remain or the device is offline, the load is declined and
                // onLoadComplete runs after 500 ms to clear the footer state.
                if (isLastPage || !isNetworkAvailable()) {
                    shouldLoad = false;
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                } else {
                    shouldLoad = true;
                }
                return shouldLoad;
            }
        });
        mListView.setOnScrollListener(mEndlessListScrollListener);
    }

    //拉取共同关注列表
    private void requestCommonSubscribe(long uid, long objectUid, int pageNo, int pageSize) {
        CoreManager.getCore(ICommonsubscribeCore.class).queryCommonSubscribeList(uid, objectUid, pageNo, pageSize);
        // 加载超时处理
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        getHandler().postDelayed(checkRequestTimeoutTask, TIME_OUT_MILLIS);
    }

    @CoreEvent(coreClientClass = ICommonsubscribeClient.class)
    public void onQueryCommonSubscribeListRsp(int result, long uid, long objId, int pageNo, int num, List<Map<Uint32, String>> anchorList, int nomoredata, Map<String, String> reserve) {
        MLog.debug("yangnanqing", "onQueryCommonSubscribeListRsp");
        // Ignores responses for a user pair other than this fragment's two ids.
        if (uid != mUid || objId != objectUid) {
            return;
        }
        hideStatus();
        mListView.onRefreshComplete();
        mEndlessListScrollListener.onLoadComplete();
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        // A non-zero result shows the reload prompt only when nothing is displayed, so pages
        // already loaded stay visible.
        if (result != 0) {
            if (mAdapter == null || mAdapter.getCount() <= 0) {
                showReload(R.drawable.icon_error, R.string.click_screen_reload);
            }
            return;
        }else{
            // An empty page shows the no-data view only when the adapter holds nothing yet.
            if (BlankUtil.isBlank(anchorList)) {
                if (mAdapter.getData().size() == 0) {
                    showNoData(R.drawable.icon_no_anchors, "\u4f60\u4eec\u6ca1\u6709\u5171\u540c\u5173\u6ce8");
                }
                return;
            }
            // With pageSize 20, a page of 7 items marks the last page; a page of exactly 20 does
            // not.
            if (anchorList.size() < pageSize) {
                isLastPage = true;
            }
            // In append mode the counter moves only after a non-empty success, so a failed load
            // asks for the same page number again.
            if (!shouldClear) {
                this.pageNo++;
            }

            List<Long> uidStrList = new ArrayList<Long>();

            List<Uint32> uidList = new ArrayList<Uint32>();

            // Each item map supplies uid, auth and living strings. An empty uid is recorded as 0
            // in every list and map, so all of them stay keyed the same way.
            for (int i = 0; i < anchorList.size(); i++) {
                String uidStr = anchorList.get(i).get(CommonsubscribeProtocol.PCommonSubscribeRsp.ITEM_UID);
                String anchorV = anchorList.get(i).get(CommonsubscribeProtocol.PCommonSubscribeRsp.ITEM_AUTH_V);
                Integer isLiving = Integer.parseInt(anchorList.get(i).get(CommonsubscribeProtocol.PCommonSubscribeRsp.ITEM_ISLIVING));
                if (StringUtils.isEmpty(uidStr)) {
                    uids.add((long) 0);
                    uidStrList.add((long) 0);
                    isLivingMap.put((long) 0, isLiving);

                    uidList.add(new Uint32(0));

                } else {
                    uids.add(Long.parseLong(uidStr));
                    uidStrList.add(Long.parseLong(uidStr));
                    isLivingMap.put(Long.parseLong(uidStr), isLiving);

                    uidList.add(new Uint32(uidStr));
                }
                if (!StringUtils.isEmpty(anchorV)) {
                    // Keyed by uidStr, or by 0 when uidStr is empty, matching the other lists.
                    authVMap.put(StringUtils.isEmpty(uidStr) ? 0L : Long.parseLong(uidStr), new Uint32(anchorV));
                }
            }

            // Two asynchronous follow-ups: user info fills the list through
            // onRequestBasicUserInfo, and fan counts arrive in onBatchQueryFansNumRsp keyed by
            // Uint32 uid.
            CoreManager.getCore(IUserCore.class).requestBasicUserInfo(uidStrList, false);
            CoreManager.getCore(IArtistCore.class).batchQueryFansNum(mUid, uidList);

        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean isLocalData, CoreError error, String ctx) {
        MLog.debug(this, "onRequestBasicUserInfo userIdList = " + userIdList.size() + " userInfoList = " + userInfoList.size());
        // Handled only without an error and while the fragment is resumed; results that arrive
        // while paused are dropped, and their uids remain in uids.
        if (null == error && isResumed()) {

            // For example, with uids [5, 9] and result ids [9], the result is accepted and uids
            // becomes [5]; result ids [7] would be ignored.
            if (uids.containsAll(userIdList)) {
                uids.removeAll(userIdList);
                updateData(userInfoList);
            }
        }
    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onBatchQueryFansNumRsp(int result, long fansPageId, Map<Uint32, Uint32> fansnumlist) {
        MLog.debug(this, "onBatchQueryFansNumRsp uid = " + fansPageId + " fansnumlist = " + fansnumlist.toString());
        // Matched against mUid because batchQueryFansNum was called with mUid as its first
        // argument.
        if (mUid == fansPageId) {
            if (result == 0) {
                // Replaces the adapter's fan-count map with this batch's map and redraws.
                mAdapter.fansnumlist = fansnumlist;
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Passes the shared maps to the adapter, then replaces or appends rows according to
     * shouldClear, and closes both loading indicators.
     */
    private synchronized void updateData(List<UserInfo> userList) {
        mAdapter.isLivingmap = isLivingMap;
        mAdapter.authVMap = authVMap;
        if (shouldClear) {
            mAdapter.setData(userList);
        } else {
            mAdapter.addData(userList);
        }
        mListView.onRefreshComplete();
        mEndlessListScrollListener.onLoadComplete();
    }

    /**
     * Runs on the handler after a request times out, or at once when pull-down finds no network.
     * It closes the indicators and shows reload only if the list is empty.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            hideStatus();
            mListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            if (FP.empty(mAdapter.getData())) {
                showReload(mRoot, R.drawable.icon_error, R.string.click_screen_reload);
            }
        }
    };

    /**
     * Converts the list position to an adapter index by subtracting the header views. With one
     * header, position 3 maps to index 2. Any Throwable is logged rather than thrown.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int currentPos;
            MLog.verbose("UserFansListFragment", "position = " + position);
            try {
                if (null == mAdapter || null == mListView || mAdapter.getCount() <= 0) {
                    return;
                }
                if (position > 0 && position - mListView.getRefreshableView().getHeaderViewsCount() >= 0) {
                    currentPos = position - mListView.getRefreshableView().getHeaderViewsCount();
                    showUserInfo(currentPos, "\u6b63\u5728\u5904\u7406");
                }
            } catch (Throwable ex) {
                MLog.error(this, ex);
            }
        }
    };

    /**
     * Requires network and a valid activity, then opens the person page for the userId of the item
     * at currentPos.
     */
    public void showUserInfo(int currentPos, String ptClick) {
        if (!checkNetToast()) {
            return;
        }

        if (!checkActivityValid()) {
            return;
        }

        UserInfo ui = mAdapter.getItem(currentPos);
        if (ui != null) {
            // 跳转
            NavigationUtils.toPersonPage(getActivity(), ui.userId);
        }

    }
}
