/*
 * onActivityCreated and the reload button call refresh, which resets paging and calls loadPage.
 * loadPage asks the artist core for one page. onUserFansListRsp builds placeholder UserInfo rows
 * from the reply and shows them, then asks for the users' basic info and their fan counts.
 * onRequestBasicUserInfo swaps placeholders for full UserInfo objects, and onBatchQueryFansNumRsp
 * merges fan counts into the adapter. mLoading lets only one list query be outstanding, and
 * mLastPage stops paging. Scrolling near the end calls loadPage again.
 */
package com.yy.mobile.ui.profile.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.artist.ArtistProtocol;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's fans, a page at a time: the fan list reply gives uids, names, whether each is an anchor
 * and their V badge; the rows are shown at once, then filled with the users' pictures and fan
 * counts as those replies come. A tap opens the fan's page.
 */
public class UserFansListFragment extends BaseLinkFragment {

    private static final String KEY_UID = "uid";
    /**
     * Rows asked for per page. A reply that keeps fewer rows than this marks the last page.
     */
    static final int PAGE_SIZE = 20;

    private long mUid;
    private ListView mListView;
    private UserFansListAdapter mAdapter;
    /**
     * Counts pages from 1. It goes up only after a successful reply.
     */
    private int mNextPage = 1;
    /**
     * True while a fan-list query is unanswered. Replies that arrive while it is false are
     * dropped.
     */
    private boolean mLoading;
    private boolean mLastPage;
    /**
     * Uids whose full info has not yet replaced their placeholder row.
     */
    private final List<Long> mPendingUserInfo = new ArrayList<>();
    private String mUserInfoContext;
    /**
     * Every context returned by requestBasicUserInfo. Only replies that carry one of these
     * contexts are applied.
     */
    private final List<String> mUserInfoContexts = new ArrayList<>();

    public static UserFansListFragment instance(long uid) {
        UserFansListFragment fragment = new UserFansListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public long getUid() {
        return mUid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing uid becomes 0, and loadPage then never queries.
        mUid = getArguments() == null ? 0 : getArguments().getLong(KEY_UID, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mListView = new ListView(context);
        mAdapter = new UserFansListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo info = mAdapter.getItem(position);
                if (info != null) {
                    NavigationUtils.toPersonPage(getActivity(), info.userId);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Loads when the last visible row reaches the second-to-last row. For example,
                // total 20, first 12 and visible 7 gives 19 >= 19. mLoading stops the repeated
                // scroll calls from sending more than one query.
                if (total > 0 && first + visible >= total - 1) {
                    loadPage();
                }
            }
        });
        root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout status = new FrameLayout(context);
        status.setId(R.id.status_layout);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        };
    }

    public void refresh() {
        // Without a network the error view is shown, and the paging state stays as it was.
        if (!checkNetToast()) {
            showNetworkErr();
            return;
        }
        mNextPage = 1;
        mLastPage = false;
        mLoading = false;
        // The loading view appears only over an empty list. Rows already shown stay visible until
        // the reply arrives.
        if (mAdapter.getCount() == 0) {
            showLoading();
        }
        loadPage();
    }

    void loadPage() {
        if (mLoading || mLastPage || mUid <= 0) {
            return;
        }
        mLoading = true;
        CoreFactory.getCore(IArtistCore.class).queryUserFansList(mUid, mNextPage, PAGE_SIZE);
    }

    /** offset is the first row's number (from 1); size how many rows the reply holds. */
    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onUserFansListRsp(int result, long uid, List<Map<Uint32, String>> userList, int offset, int size) {
        // Replies for another uid are ignored, and so are replies that come while no query is
        // outstanding.
        if (uid != mUid || !mLoading) {
            return;
        }
        mLoading = false;
        // On failure mNextPage is unchanged, so the next load asks for the same page again. The
        // reload view appears only if nothing is shown.
        if (result != 0) {
            MLog.info(this, "fans list failed: " + result);
            if (mAdapter.getCount() == 0) {
                showReload();
            }
            return;
        }
        // Read before mNextPage is incremented. Page 1 replaces the rows, and later pages append.
        boolean first = mNextPage == 1;
        List<UserInfo> page = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        List<Uint32> uintUids = new ArrayList<>();
        if (userList != null) {
            for (Map<Uint32, String> item : userList) {
                long fanUid = StringUtils.safeParseLong(item.get(ArtistProtocol.PQueryUserFansListRsp.ITEM_FRIEND_UID));
                // Rows whose uid parses to 0 or less are left out.
                if (fanUid <= 0) {
                    continue;
                }
                UserInfo info = new UserInfo();
                info.userId = fanUid;
                info.nickName = item.get(ArtistProtocol.PQueryUserFansListRsp.ITEM_FRIEND_NICK_NAME);
                page.add(info);
                uids.add(fanUid);
                uintUids.add(new Uint32(fanUid));
                // The anchor flag and the V badge are stored in the adapter's maps by uid. A badge
                // is stored only when the reply has one.
                mAdapter.isAnchorMap.put(fanUid, StringUtils.safeParseInt(item.get(ArtistProtocol.PQueryUserFansListRsp.ITEM_FRIEND_IS_ANCHOR)));
                String authV = item.get(ArtistProtocol.PQueryUserFansListRsp.ITEM_FRIEND_AUTH_V);
                if (authV != null) {
                    mAdapter.authVMap.put(fanUid, new Uint32(StringUtils.safeParseInt(authV)));
                }
            }
        }
        // Counts the kept rows. For example, 12 kept rows out of a page of 20 marks the last page.
        mLastPage = page.size() < PAGE_SIZE;
        mNextPage++;
        if (first) {
            mAdapter.setData(page);
        } else {
            mAdapter.addData(page);
        }
        // Checked after merging, so an empty first page shows the no-data view.
        if (mAdapter.getCount() == 0) {
            showNoData();
            return;
        }
        hideStatus();
        // Both follow-up requests cover only this page's uids. The fan-count query also carries
        // the list owner's uid.
        if (!uids.isEmpty()) {
            mPendingUserInfo.addAll(uids);
            mUserInfoContext = CoreFactory.getCore(IUserCore.class).requestBasicUserInfo(uids, false);
            mUserInfoContexts.add(mUserInfoContext);
            CoreFactory.getCore(IArtistCore.class).batchQueryFansNum(mUid, uintUids);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean isLocalData, CoreError error, String ctx) {
        if (userInfoList == null || mPendingUserInfo.isEmpty()
                || (mUserInfoContext != null && ctx != null && !mUserInfoContexts.contains(ctx))) {
            return;
        }
        Map<Long, UserInfo> byUid = new HashMap<>();
        for (UserInfo info : userInfoList) {
            // Only users still pending are taken, so rows that were already filled are not
            // replaced again.
            if (info != null && mPendingUserInfo.contains(info.userId)) {
                byUid.put(info.userId, info);
            }
        }
        if (byUid.isEmpty()) {
            return;
        }
        List<UserInfo> rows = mAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            UserInfo full = byUid.get(rows.get(i).userId);
            if (full != null) {
                // Keeps the nickname from the fan list when the full info has none.
                if (full.nickName == null) {
                    full.nickName = rows.get(i).nickName;
                }
                // The row's placeholder is replaced by the full UserInfo, and its uid is no longer
                // pending.
                rows.set(i, full);
                mPendingUserInfo.remove(full.userId);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onBatchQueryFansNumRsp(int result, long uid, Map<Uint32, Uint32> fansNumList) {
        // Replies for another owner uid, failed replies and null maps are ignored.
        if (uid != mUid || result != 0 || fansNumList == null) {
            return;
        }
        // Merged into the existing counts, so counts from earlier pages stay.
        mAdapter.fansnumlist.putAll(fansNumList);
        mAdapter.notifyDataSetChanged();
    }
}
