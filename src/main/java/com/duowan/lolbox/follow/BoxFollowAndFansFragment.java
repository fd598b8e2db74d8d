/*
 * Shows either the follow list or the fans list in a pull-to-refresh list, chosen by a flag kept
 * in the fragment arguments. onCreate reads the flag and registers followCallbackHandler, and
 * onCreateView builds the list and starts a first load with pull type 2. The two
 * getFollowOrFansDatas overloads map the flag to an EFollowType value and fold cached and network
 * responses into userProfiles. A pull down replaces the rows, a pull up appends, and a tap on the
 * empty view retries. Follow events add or remove rows only while the follow list is shown;
 * onDestroy unregisters the handler.
 */
package com.duowan.lolbox.follow;

import MDW.EFollowType;
import MDW.UserProfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback3;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.utils.YLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * Lint is suppressed because of the non-default constructor. The tab choice set there,
 * isFollowOrFans, is kept in the arguments, so a recreated fragment shows the same
 * list.
 */
@SuppressLint("ValidFragment")
public class BoxFollowAndFansFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    public static final String EXTRA_IS_LOGIN = "is_login";
    public static final String EXTRA_LBS_TYPE = "lbs_type";
    public static final String EXTRA_FRAGMENT_FOLLOW_TAB = "follow_tab";
    public static final String EXTRA_FRAGMENT_FANS_TAB = "fans_tab";
    
    private PullToRefreshListView userLv;
    private TextView emptyTv;
    private Activity mActivity;
    private BaseAdapter adapter;
    private LoadingView loadingView;
    /**
     * Backs BoxUserListAdapter directly. Every change here is followed by notifyDataSetChanged so
     * the rows redraw.
     */
    private ArrayList<UserProfile> userProfiles = new ArrayList<UserProfile>();
    /**
     * Defaults to false, so any path that leaves it unset shows fans.
     */
    private boolean isFollowOrFans = false;//true为关注，false为粉丝

    /**
     * Attaches empty arguments, so onCreate finds no flag and the fragment shows fans.
     */
    public BoxFollowAndFansFragment() {
        Bundle data = new Bundle();
        setArguments(data);
    }
    
    /**
     * A tab string that matches neither constant, ignoring case, keeps false and so shows fans.
     * The Bundle is already attached when the flag is put into it, so getArguments sees the flag.
     */
    public BoxFollowAndFansFragment(String tab){
        Bundle data = new Bundle();
        setArguments(data);
        if(EXTRA_FRAGMENT_FOLLOW_TAB.equalsIgnoreCase(tab)){
            isFollowOrFans = true;
        }else if(EXTRA_FRAGMENT_FANS_TAB.equalsIgnoreCase(tab)){
            isFollowOrFans = false;
        }
        data.putBoolean(EXTRA_FRAGMENT_FOLLOW_TAB, isFollowOrFans);
    }
    /**
     * Returns a fragment whose arguments are an empty Bundle, which replaces the constructor's
     * Bundle, so it shows the fans list.
     */
    public static BoxFollowAndFansFragment getInstance(int lbsType, boolean isLogin) {
        BoxFollowAndFansFragment fg = new BoxFollowAndFansFragment();
        Bundle data = new Bundle();
        fg.setArguments(data);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for FollowModel events for the fragment's whole lifetime, including while its
        // view is torn down. onDestroy removes it.
        EventNotifyCenter.add(FollowModel.class, followCallbackHandler);
        mActivity = getActivity();
        Bundle args = getArguments();
        // Restores the flag from the arguments, which survive recreation. Without the key, the
        // field keeps its default.
        if(args != null && args.containsKey(EXTRA_FRAGMENT_FOLLOW_TAB)){
            isFollowOrFans = args.getBoolean(EXTRA_FRAGMENT_FOLLOW_TAB);
        }
    }

    @Override
    public void onDestroy() {
        EventNotifyCenter.remove(followCallbackHandler);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.box_follow_fans_list, container, false);
        userLv = (PullToRefreshListView) view.findViewById(R.id.follow_fans_list);
        userLv.setOnRefreshListener(this);
        emptyTv = (TextView) view.findViewById(R.id.follow_fans_empty);
        emptyTv.setOnClickListener(this);
        userLv.setEmptyView(emptyTv);
        adapter = new BoxUserListAdapter(getActivity(), userProfiles, 1);
        userLv.setAdapter(adapter); 
        userLv.setOnItemClickListener(this);
        loadingView = new LoadingView(getActivity(), null);
        loadingView.attachToViewGroup((RelativeLayout) view.findViewById(R.id.content));
        loadingView.setMessage(R.string.box_follow_fans_loading);
        loadingView.setVisibility(View.VISIBLE);
        // The first load uses pull type 2, the only type for which cached rows are shown.
        getFollowOrFansDatas(2);
        return view;
    }
    
    private void getFollowOrFansDatas(final int pull_tpye) {
        // Picks EFollowType.E_FOLLOW for the follow list and E_FANS otherwise, then delegates to
        // the two-argument overload.
        if(isFollowOrFans){
            getFollowOrFansDatas(EFollowType.E_FOLLOW.value(), pull_tpye);
        }else{
            getFollowOrFansDatas(EFollowType.E_FANS.value(), pull_tpye);
        }
    }
    
    /**
     * Requests one list of the given type and applies each response by its source. Pull types are
     * 2 for the first load or a retry, 0 for a pull down and 1 for a pull up.
     */
    private void getFollowOrFansDatas(final int followOrFansType, final int pull_tpye) {
        AppModel.getInstance().getFollowModel().getFollowList(1, 10,followOrFansType, 0, pull_tpye, new MUICallback3<ArrayList<UserProfile>, Long, Long>() {
            @Override
            public void onResponse(DataFrom from, int rspCode, ArrayList<UserProfile> rsp1, Long rsp2, Long rsp3) {
                if(from == DataFrom.DB) {
                    if(rspCode == 0 && rsp1 != null && rsp1.size() > 0){           //成功取到数据
                        // Cached rows replace the list only on the first load, so pulls ignore
                        // cached data and wait for the network.
                        if(pull_tpye == 2){
                            userProfiles.clear();
                            userProfiles.addAll(rsp1);
                            adapter.notifyDataSetChanged();
                        }
                    } 
                } else if (from == DataFrom.NET) {
                    // Any network response hides the loading view while the activity is still
                    // alive. Cached responses leave it showing.
                    if(mActivity != null && !mActivity.isFinishing()){
                        loadingView.setVisibility(View.GONE);
                    }
                    if(rspCode == 0){
                        if(rsp1 != null && rsp1.size() > 0){           //成功取到数据
                            // Pull type 1 appends the returned rows, and 0 and 2 replace the list.
                            // For example, with 10 rows shown, 5 returned rows give 15 on a pull
                            // up and 5 on a pull down.
                            if(pull_tpye == 1){
                                userProfiles.addAll(rsp1);
                            }
                            else{
                                userProfiles.clear();
                                userProfiles.addAll(rsp1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        else{//无数据时显示
                            // An empty result changes only the empty view's text and hides the
                            // loader. Rows already in the list stay.
                            if(!mActivity.isFinishing()){
                                emptyTv.setText(R.string.box_follow_fans_empty);
                                if(loadingView != null){
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } 
                    else if(rspCode == -1002){
                            if(!mActivity.isFinishing()){
                                emptyTv.setText(R.string.nearby_user_loc_error);
                                if(loadingView != null){
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                    }
                    else {
                            if(!mActivity.isFinishing()){
                                emptyTv.setText(R.string.box_follow_fans_empty);
                                if(loadingView != null){
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                    }
                    // Ends the pull spinner for every network response, whether it succeeded or
                    // not.
                    if (!mActivity.isFinishing()){
                        userLv.onRefreshComplete();
                    }
                }
            }
        });
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getFollowOrFansDatas(0);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getFollowOrFansDatas(1);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passed unchanged to toFriendProfile as the source of the navigation.
        final int source = 0;
        try{
            UserProfile user = (UserProfile) parent.getItemAtPosition(position);
            ActivityNavigationUtil.toFriendProfile(getActivity(), user, source);
        }catch (Exception e) {
            YLog.error(this, e);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.follow_fans_empty:
            loadingView.setVisibility(View.VISIBLE);
            // A tap on the empty view shows the loading view again and reruns the first load with
            // pull type 2.
            getFollowOrFansDatas(2);
            break;
        default:
            break;
        }
    }
    // 好友事件处理
    CallbackHandler followCallbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onAddFocus(UserProfile userProfile, int source, int relationship) {
            // Adds the newly followed user to the follow list unless the list already holds that
            // yyuid. List entries are assumed to have a non-null tUserBase.
            if(isFollowOrFans && userProfile != null && userProfile.tUserBase != null) {
                // Ids below 1 are ignored.
                if(userProfile.tUserBase.yyuid >= 1){
                    boolean isHave = false;
                    for(UserProfile tmp : userProfiles){
                        if(tmp.tUserBase.yyuid == userProfile.tUserBase.yyuid){
                            isHave = true;
                            break;
                        }
                    }
                    if(!isHave){
                        // Appended at the end of the list, not placed in the server's order.
                        userProfiles.add(userProfile);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 2)
        public void onCancelFocus(long yyuid, int newRelationship) {
            // Unfollow events change only the follow list. The fans tab ignores them.
            if(!isFollowOrFans){
                return;
            }
            for(UserProfile tmp : userProfiles){
                if(tmp.tUserBase.yyuid == yyuid){
                    // The break right after remove is needed, because continuing the for-each loop
                    // over a list that was just changed would throw
                    // ConcurrentModificationException.
                    userProfiles.remove(tmp);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        
    };
    
}
