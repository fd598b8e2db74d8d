package com.duowan.lolbox.friend;

import MDW.LocationInf;
import MDW.RankTopNRspV2;
import MDW.RankUserProfile;
import MDW.UserProfile;
import MDW.UserSeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FriendModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetScoreTopNV2;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.utils.YLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 * The fragment is its own listener for title clicks, menu building, menu clicks, list item taps
 * and pull-to-refresh, so all of these events arrive at the methods below.
 */
public class BoxNearbyUserFragment extends Fragment implements View.OnClickListener, BoxActionBar.MenuFactory, BoxActionBar.OnMenuItemClickListener
        , AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Bundle key for the nearby type. onCreateView reads it from saved state or arguments and
     * onSaveInstanceState writes it, but neither getInstance factory sets it.
     */
    public static final String EXTRA_LBS_TYPE = "lbs_type";
    /**
     * Bundle key for the I-tab flag. When the flag is true, onCreateView adds the charm header and
     * hides both title bars.
     */
    public static final String EXTRA_NEED_HEADER_VIEW = "need_header_view";

    private BoxActionBar loginActionBar;
    private BoxActionBar unLoginActionBar;
    private PullToRefreshListView userLv;
    private BaseAdapter adapter;
    private TextView emptyTv;
    private LoadingView loadingView;
    private RelativeLayout charmRl;
    private BoxRoundedImageView charmIv;
    private TextView charmChampionTv;

    /**
     * Selected nearby type, which is passed to FriendModel and mapped to a profile source in
     * onItemClick. It stays 0 unless arguments, saved state or the type selection handler set it.
     */
    private int lbsType = 0;
    /**
     * Server name chosen in the type selection activity. It is null until a choice arrives and is
     * passed as is to FriendModel.
     */
    private String serverName;
    /**
     * Set from the uid check in onCreate and set to true on an ONLINE login event. It decides
     * which title bar onCreateView shows.
     */
    private boolean isLogin = false;
    /**
     * Backing list shared with BoxUserListAdapter. onReceiveData replaces its contents in place,
     * so the adapter keeps the same reference.
     */
    private ArrayList<UserProfile> users = new ArrayList<UserProfile>();
    /**
     * True between onPause and onResume, which blocks the scroll-to-top on tab reselection while
     * the fragment is not in front.
     */
    private boolean onPause = false;

    /**
     * No arguments are set, so isFromITab stays false and lbsType stays 0.
     */
    public static BoxNearbyUserFragment getInstance() {
        BoxNearbyUserFragment fg = new BoxNearbyUserFragment();
        return fg;
    }

    /**
     * onCreateView reads the stored flag only when there is no saved state.
     */
    public static BoxNearbyUserFragment getInstance(boolean isFromITab) {
        BoxNearbyUserFragment fg = new BoxNearbyUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_NEED_HEADER_VIEW, isFromITab);
        fg.setArguments(bundle);
        return fg;
    }
    /**
     * EventBus delivers this on the main thread. Only the ONLINE state switches to the logged-in
     * bar and reloads; other states are ignored.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (event.getState() == LoginModel.LoginState.ONLINE) {
            afterLoginDataChange();
        }
    }
    
    /**
     * Scrolls to the first row when the me tab is clicked while it is already checked, but only if
     * the fragment is resumed and its list view exists.
     */
    public void onEventMainThread(MainTabClickOnCheackedEvent event){
        if("tab_me".equals(event.getMainTab()) && !onPause && userLv != null && userLv.getRefreshableView() != null){
            userLv.getRefreshableView().setSelection(0);
        }
    }
    
    /**
     * Shows the logged-in bar (the "I" tab variant keeps it hidden) and refreshes its title from
     * the current LBS visibility setting, then reloads the list.
     */
    private void afterLoginDataChange() {
        isLogin = true;
        loginActionBar.setVisibility(isFromITab ? View.GONE : View.VISIBLE);
        unLoginActionBar.setVisibility(View.GONE);
        loginActionBar.setTitle(isHiding() ? "隐身" : "可见");
        getData(lbsType, serverName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A positive uid counts as logged in. This runs before onCreateView, so the first layout
        // shows the matching title bar.
        isLogin = ImClient.getYYuid() > 0;
        // The instance is kept across configuration changes, so onCreate and its registrations run
        // once while onCreateView runs for each new view.
        setRetainInstance(true);
        // Registers handler under BoxNearbyFriendTypeSelectActivity, so type choices made there
        // reach onSelectType. It is removed in onDestroy.
        EventNotifyCenter.add(BoxNearbyFriendTypeSelectActivity.class, handler);
        // Subscribes the onEventMainThread methods. The call in onDestroy unregisters them, so a
        // destroyed fragment receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPause=false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPause=true;
    }

    @Override
    public void onDestroy() {
        EventNotifyCenter.remove(handler);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreateView prefers these saved values over the arguments whenever saved state exists.
        outState.putInt(EXTRA_LBS_TYPE, lbsType);
        outState.putBoolean(EXTRA_NEED_HEADER_VIEW, isFromITab);
        super.onSaveInstanceState(outState);
    }

    /**
     * The annotation binds EventNotifyCenter message 1 to onSelectType, and the sender supplies
     * its two arguments.
     */
    CallbackHandler handler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onSelectType(int type, String newServerName) {
            lbsType = type;
            // A null name keeps the previous serverName for later reloads, while the request below
            // uses newServerName as received, null included.
            if (newServerName != null) {
                serverName = newServerName;
            }
            getData(lbsType, newServerName);
        }
    };

    /**
     * Set in onCreateView from saved state or arguments, and defaults to false when neither holds
     * the key.
     */
    private boolean isFromITab = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments. A missing type key keeps lbsType's current value, which
        // is 0 by default.
        if (savedInstanceState != null) {
            isFromITab = savedInstanceState.getBoolean(EXTRA_NEED_HEADER_VIEW);
            lbsType = savedInstanceState.getInt(EXTRA_LBS_TYPE, lbsType);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isFromITab = bundle.getBoolean(EXTRA_NEED_HEADER_VIEW);
                lbsType = bundle.getInt(EXTRA_LBS_TYPE, lbsType);
            }
        }
        View view = inflater.inflate(R.layout.friend_nearby_list, container, false);
        loginActionBar = (BoxActionBar) view.findViewById(R.id.logined_title);
        unLoginActionBar = (BoxActionBar) view.findViewById(R.id.unlogin_title);
        // Chooses the bar by login state. The I-tab branch below hides both bars again.
        if (isLogin) {
            loginActionBar.setVisibility(View.VISIBLE);
            unLoginActionBar.setVisibility(View.GONE);
        } else { 
            loginActionBar.setVisibility(View.GONE);
            unLoginActionBar.setVisibility(View.VISIBLE);
        }
        // buildMenu builds the logged-in bar's menu and onMenuItemClick handles its clicks. Title
        // clicks on both bars go to onClick.
        loginActionBar.setMenu(this, this);
        loginActionBar.setTitle(isHiding() ? "隐身" : "可见");
        loginActionBar.setOnTitleClickListener(this);
        unLoginActionBar.setOnTitleClickListener(this);
        userLv = (PullToRefreshListView) view.findViewById(R.id.nearby_list);
        if(isFromITab){
            // The header is added to the inner ListView before setAdapter, which older ListView
            // versions require for header views.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.box_nearby_user_list_header_ll, null);
            userLv.getRefreshableView().addHeaderView(headerView);
            charmRl = (RelativeLayout) view.findViewById(R.id.i_charm_rl);
            charmChampionTv = (TextView) view.findViewById(R.id.i_charm_tv);
            charmIv = (BoxRoundedImageView) view.findViewById(R.id.i_icon_iv);
            charmIv.setImageResource(R.drawable.box_month_charm_rank);
            loginActionBar.setVisibility(View.GONE);
            unLoginActionBar.setVisibility(View.GONE);
            charmRl.setOnClickListener(this);
            // Starts the charm ranking request as soon as the header exists. Its result only
            // changes charmChampionTv.
            getCharmRank();
        }
        userLv.setOnRefreshListener(this);
        emptyTv = (TextView) view.findViewById(R.id.nearby_user_empty);
        emptyTv.setOnClickListener(this);
        // The empty text view also works as a retry button through onClick.
        userLv.setEmptyView(emptyTv);
        adapter = new BoxUserListAdapter(getActivity(), users, 3);
        userLv.setAdapter(adapter);
        // The first load starts before loadingView is assigned, which is why nearbyUserCallback
        // null-checks loadingView.
        getData(lbsType, serverName);
        userLv.setOnItemClickListener(this);
        // Shown from the start with the first loading message. The callbacks change its message
        // and hide it when data or a location error arrives.
        loadingView = new LoadingView(getActivity(), null);
        loadingView.attachToViewGroup((RelativeLayout) view.findViewById(R.id.content));
        loadingView.setMessage(R.string.nearby_user_loading);
        loadingView.setVisibility(View.VISIBLE);
        return view;
    }
    /**
     * Uses a cached location when LocationUtil has one and otherwise asks for a fresh fix. A null
     * fix leaves the header text unchanged.
     */
    public void getCharmRank() {
        BDLocation loc = LocationUtil.getInstance().getLocCachePriority();
        if (loc != null) {
            getCharmData(new LocationInf(loc.getLongitude(), loc.getLatitude()));
        } else {
            LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location != null) {
                        getCharmData(new LocationInf(location.getLongitude(), location.getLatitude()));
                    }
                }
            });
        }
    }
    
    private void getCharmData(LocationInf locationInf) {
        // Declared final so the callback can read the parsed result through getHandleResult after
        // the response.
        final ProGetScoreTopNV2 proGetScoreTopNV2 = new ProGetScoreTopNV2(
                locationInf, 1L, 5L,
                2, 0, false, 3);
        // Network only, with no cache. Any code other than SUCCESS, or an empty user list, leaves
        // the champion text untouched.
        RequestManager.postUniPacket(new ProtocolWrapperCallback(){
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    RankTopNRspV2 rsp = proGetScoreTopNV2.getHandleResult(dataFrom);
                    if (rsp != null && rsp.vUsers != null && rsp.vUsers.size() > 0) {
                        // Only the first ranked user is shown, and only when that user has a
                        // non-empty nick name.
                        RankUserProfile rankUserProfile = rsp.vUsers.get(0);
                        if (rankUserProfile != null && rankUserProfile.tUserProfile != null
                                && rankUserProfile.tUserProfile.tUserBase != null
                                && !TextUtils.isEmpty(rankUserProfile.tUserProfile.tUserBase.sNickName)) {
                            charmChampionTv.setText("上月魅力榜冠军    " + rankUserProfile.tUserProfile.tUserBase.sNickName);
                        }
                    }
                }
            }
        }, CachePolicy.ONLY_NET, proGetScoreTopNV2);
    }
    
    /**
     * Any exception while getting the model or starting the request is logged and not rethrown.
     */
    private void getData(int lbsType, String serverName) {
        try {
            FriendModel friendModel = AppModel.getInstance().getFriendModel();
            friendModel.getNearbyUserOnLine(lbsType, serverName, nearbyUserCallback);
        } catch (Exception e) {
            YLog.error(this, e);
        }

    }

    /**
     * One callback shared by every load. The start methods update the loading view,
     * onReceiveLocation handles a failed fix, and onReceiveData fills the list.
     */
    private FriendModel.NearbyUserCallback nearbyUserCallback = new FriendModel.NearbyUserCallback() {
        @Override
        public void onStartLoction() {
            emptyTv.setText("");
            // The location message is forced visible only while the list is empty.
            if (users.size() == 0 && loadingView != null) {
                loadingView.setMessage(R.string.nearby_user_loading);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onStartData() {
            if (loadingView != null) {
                loadingView.setMessage(R.string.nearby_user_loading1);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a loc type that LocationUtil rejects ends the refresh with the
            // location error text. A good fix changes nothing here.
            if (location == null || !LocationUtil.isGetLocSuccess(location.getLocType())) {
                emptyTv.setText(R.string.nearby_user_loc_error);
                userLv.onRefreshComplete();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
        @Override
        public void onReceiveData(int code, ArrayList<UserProfile> newUsers) {
            // Only code 0 replaces the rows and scrolls to the top. Any other code keeps the old
            // rows but still ends the refresh and hides loading.
            if (code == 0 && users != null) {
                users.clear();
                users.addAll(newUsers);
                adapter.notifyDataSetChanged();
                userLv.getRefreshableView().setSelection(0);
            } 
            // Set after every result, so the empty view shows the no-users text instead of a blank
            // or an earlier location error.
            emptyTv.setText(R.string.nearby_user_empty);
            userLv.onRefreshComplete();
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Null settings count as visible.
     */
    private boolean isHiding() {
        UserSeting userSeting = UserClient.getUserSeting();
        return userSeting == null ? false : userSeting.bLbsInvisible;
    }

    /**
     * Writes the flag back through UserClient.setSetting with no callback. If settings are not
     * loaded, it only shows an error toast.
     */
    private void setHiding(boolean isHiding) {
        UserSeting userSeting = UserClient.getUserSeting();
        if (userSeting != null) {
            userSeting.bLbsInvisible = isHiding;
            UserClient.setSetting(userSeting, null);
        } else {
            DuoWanToast.makeDuoWanErrorToast(getActivity(), "获取用户设置信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads with the stored type and server name.
        getData(lbsType, serverName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // profile source depends on the selected nearby type
            int source = 1;
            // For example, lbsType 2 gives source 4, lbsType 1 gives source 3, and 0 or any other
            // value gives 1.
            if (lbsType == 2) {
                source = 4;
            } else if (lbsType == 1) {
                source = 3;
            }
            // The row id, not the position, is the index into users. Any exception, such as from
            // an out-of-range index, is logged and the tap is ignored.
            UserProfile user = users.get((int) id);
            ActivityNavigationUtil.toFriendProfile(getActivity(), user, source);
        } catch (Exception e) {
            YLog.error(this, e);
        }
    }
    @Override
    public void onClick(View v) {
        // A tap on the empty view retries the load. A tap on either bar's right view opens the
        // type selection, whose choice comes back through handler.
        if (v.getId() == R.id.nearby_user_empty) {
            getData(lbsType, serverName);
        } else if (v == loginActionBar.getRightView() || v == unLoginActionBar.getRightView()) {
            Intent intent = new Intent(getActivity(), BoxNearbyFriendTypeSelectActivity.class);
            startActivity(intent);
        } else if (v == unLoginActionBar.getLeftView()) {
            ActivityNavigationUtil.toLogin(getActivity());
        } else if(v == charmRl) {
            Intent viewIntent = new Intent(getActivity(), LolBoxDuoWanWebViewActivity.class);
            viewIntent.putExtra("page", LolBoxApplication.HOST_WEBPD + "/worldr?tab=2");
            viewIntent.putExtra("title", "魅力排行榜");
            startActivity(viewIntent);
        }
    }
    @Override
    public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
        // Menu id 0 sets visible and any other id sets invisible, matching the two items that
        // buildMenu adds.
        setHiding(item.id == 0 ? false : true);
    }
    @Override
    public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
        // These ids, 0 and 1, are the values that onMenuItemClick checks.
        builder.add(0, 0, "可见");
        builder.add(1, 0, "隐身");
    }
}
