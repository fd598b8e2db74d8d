/*
 * Shows a pull-to-refresh list of users of one of two kinds and opens a user's moment list when a
 * row is clicked. onCreate runs initView and then initData. initData reads the kind from the
 * intent, binds the adapter to the shared boxUserInfos list and starts the first load with
 * getData(2); pull-down calls getData(0) and pull-up calls getData(1). Kind 1 posts its own paged
 * request and keeps the paging cursor in mNextBeginId, while every other kind goes through the
 * follow model. Both reply paths turn profiles into BoxUserInfo rows, replace the list unless
 * paging up, and notify the adapter.
 */
package com.duowan.lolbox.friend;

import MDW.FollowListExRsp;
import MDW.FollowUser;
import MDW.UserProfile;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.BoxUserInfoDao;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListAdapter3;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback3;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetFollowUserList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxUserListActivity extends BoxBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    public static final String EXTRA_USER_TYPE = "BoxUserListActivity_UserType";
    /**
     * Paging cursor for the kind-1 request. It is reset to 1 on the first load or a pull-down and
     * replaced by each parsed reply's range begin id; a value of -2 blocks further pull-ups.
     */
    private long mNextBeginId = 1;
    /**
     * List kind read from the intent. 1 selects the first title and the direct request path; any
     * other value, with 2 as the default, selects the other title and the follow model.
     */
    private int type;
    private BoxActionBar bab;
    private PullToRefreshListView ptrlv;
    private BoxUserListAdapter3 adapter;
    private TextView emptyView;
    private BoxProgressView loadingView;
    /**
     * Backing list shared with the adapter. Replies change it in place and then call
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private List<BoxUserInfo> boxUserInfos = new ArrayList<BoxUserInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_user_list_activity);
        initView();
        // initData must run after initView, because it sets the adapter on ptrlv and getData uses
        // loadingView, and both are created in initView.
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the first page without the full-screen loading view, and its reply
        // replaces the list.
        getData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches the next page, and its reply is appended to the current rows.
        getData(1);
    }

    @Override
    protected void initView() {
        bab = (BoxActionBar) findView(R.id.user_list_bab);
        ptrlv = (PullToRefreshListView) findView(R.id.user_list_ptrlv);
        ptrlv.setOnRefreshListener(this);
        loadingView = new BoxProgressView(this);

        // Must run after ptrlv is found, since the empty view is attached to its inner ListView.
        initEmptyView();
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra(EXTRA_USER_TYPE, 2);
        adapter = new BoxUserListAdapter3(this, boxUserInfos, this, type);
        ptrlv.setAdapter(adapter);

        if (type == 1) {
            bab.setTitle("关注");
        } else {
            bab.setTitle("粉丝");
        }

        // Mode 2 marks the first load: it shows the loading view, and on the kind-1 path it also
        // allows a cached reply.
        getData(2);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view) {
        // Only clicks on views tagged with an adapter ViewHolder are handled. The holder's
        // position indexes boxUserInfos, so the adapter must be built on this same list.
        if (view.getTag() instanceof BoxUserListAdapter3.ViewHolder) {
            BoxUserListAdapter3.ViewHolder viewHolder = (BoxUserListAdapter3.ViewHolder) view.getTag();
            BoxUserInfo boxUserInfo = boxUserInfos.get(viewHolder.position);

            ActivityNavigationUtil.toSomeoneMomentList(this, boxUserInfo);
        }
    }

    private void initEmptyView() {
        emptyView = new TextView(this);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_comment_oui_no_comments_icon, 0, 0);
        // Converts 15 dp to pixels for the screen density; at a density of 2.0 this gives 30 px.
        emptyView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setTextColor(0xff999999);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A top padding of 130 dp pushes the icon and text down into the middle of the empty list
        // area.
        emptyView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics()), 0, 0);

        // The ListView shows this view by itself whenever the adapter reports no rows.
        ptrlv.getRefreshableView().setEmptyView(emptyView);
    }

    /**
     * getDataType is 2 for the first load, 0 for pull-down and 1 for pull-up. Mode 1 appends and
     * the others replace the list, but only when a reply carries users, so an empty reply leaves
     * the old rows on screen.
     */
    private void getData(final int getDataType) {
        if (getDataType == 2) {
            loadingView.show();
        }

        if (type != 1) {
            // The non-follow branch passes begin 1 and size 10; on a pull-up the follow model goes
            // on from the cursor its last reply stored instead of that begin.
            AppModel.getInstance().getFollowModel().getFollowList(1, 10, type,
                    0, getDataType,
                    new MUICallback3<ArrayList<UserProfile>, Long, Long>() {
                        @Override
                        public void onResponse(DataFrom dataFrom, int ret, ArrayList<UserProfile> userProfiles, Long lBeginId, Long lEndId) {
                            // The spinner and the refresh header are cleared before ret is
                            // checked, so a failed reply still ends both.
                            loadingView.hide();
                            ptrlv.onRefreshComplete();

                            if (ret == 0) {
                                if (userProfiles != null && userProfiles.size() != 0) {
                                    ArrayList<BoxUserInfo> list = new ArrayList<BoxUserInfo>();
                                    for (final UserProfile userProfile : userProfiles) {
                                        BoxUserInfoDao boxUserInfoDao = ImDBManager.getInstance().boxUserInfoDao();
                                        list.add(boxUserInfoDao.toBoxUserInfo(userProfile, 1));
                                    }

                                    if (getDataType != 1) {
                                        boxUserInfos.clear();
                                    }
                                    boxUserInfos.addAll(list);

                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } else {
            // Only the first load may answer from cache and then the network. Refreshes and paging
            // go to the network only, so a pull always asks for fresh data.
            CachePolicy cachePolicy = CachePolicy.CACHE_NET;
            if (getDataType != 2) {
                cachePolicy = CachePolicy.ONLY_NET;
            }
            if (getDataType == 1) {
                // A cursor of -2 from the last reply means there is no further page, so the header
                // is closed and no request is sent.
                if (mNextBeginId == -2) {
                    BoxToast.text("最后一页...");
                    ptrlv.onRefreshComplete();
                    return;
                }
            } else {
                // The first load and pull-down both start again from cursor 1.
                mNextBeginId = 1;
            }

            // Asks for 10 users from the current cursor. The variable is final so that the
            // callback can read its parsed result.
            final ProGetFollowUserList proGetFollowUserList = new ProGetFollowUserList(10, 1, 0, mNextBeginId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // A reply may arrive after the activity is destroyed; returning here keeps its
                    // views untouched.
                    if (isActivityDestroyed()) {
                        return;
                    }

                    loadingView.hide();
                    ptrlv.onRefreshComplete();

                    if (responseCode == ResponseCode.SUCCESS) {
                        FollowListExRsp followListExRsp = proGetFollowUserList.getHandleResult(dataFrom);
                        if (followListExRsp != null) {
                            // The cursor is updated from every parsed reply, even one with no
                            // users, so the next pull-up uses the server's new begin id.
                            mNextBeginId = followListExRsp.tRange.lBeginId;
                            if (followListExRsp.vUsers != null && followListExRsp.vUsers.size() > 0) {
                                ArrayList<BoxUserInfo> list = new ArrayList<BoxUserInfo>();
                                for (final FollowUser followUser : followListExRsp.vUsers) {
                                    BoxUserInfoDao boxUserInfoDao = ImDBManager.getInstance().boxUserInfoDao();
                                    BoxUserInfo boxUserInfo = boxUserInfoDao.toBoxUserInfo(followUser.tProfile, 1);
                                    // The relation comes from the FollowUser wrapper, not from the
                                    // profile, so it is set after the conversion.
                                    boxUserInfo.setRelation(followUser.iRelation);
                                    list.add(boxUserInfo);
                                }

                                if (getDataType != 1) {
                                    boxUserInfos.clear();
                                }
                                boxUserInfos.addAll(list);

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }, cachePolicy, proGetFollowUserList);
        }
    }
}
