/*
 * Shows a list of user profiles, loaded through FollowModel.getFollowList, in a pull-to-refresh
 * list and keeps it current through model events. onCreate registers the handler with
 * EventNotifyCenter for two model classes and starts a load with pull type 2; a pull down reloads
 * with type 0 and a pull up with type 1. initData's callback can fire separately for cached and
 * for network data. The handler reloads after message 3 and drops one row after message 4;
 * onDestroy unregisters it.
 */
package com.duowan.lolbox.follow;

import MDW.UserProfile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.duowan.lolbox.model.YbStoreGiftModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.utils.YLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class BoxBlackedListActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
    
    private PullToRefreshListView ptrListView;
    private LoadingView loadingView;
    private BaseAdapter adapter;
    private TextView blackedListEmptyTv;
    private TitleView titleView;
    /**
     * The same list object backs BoxUserListAdapter, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private List<UserProfile> boxUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load starts, so events that arrive during that request still
        // reach the handler. onDestroy removes it.
        EventNotifyCenter.add(FollowModel.class, handler);
        EventNotifyCenter.add(YbStoreGiftModel.class, handler);
        setContentView(R.layout.box_blacked_list);
        ptrListView = (PullToRefreshListView) findViewById(R.id.blacked_list);
        titleView = (TitleView) findViewById(R.id.blacked_titleview);
        blackedListEmptyTv = (TextView) findViewById(R.id.blacked_list_empty);
        titleView.setTitle("黑名单列表");
        ptrListView.setOnItemClickListener(this);
        // The empty view appears only while the adapter has no rows. Its text is set to the empty
        // message once a network response comes back with none.
        ptrListView.setEmptyView(blackedListEmptyTv);
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrListView.setOnRefreshListener(this);
        boxUsers = new ArrayList<UserProfile>();
        adapter = new BoxUserListAdapter(this, boxUsers);
        ptrListView.setAdapter(adapter); 
        loadingView = new LoadingView(this, null);
        loadingView.attachToViewGroup((RelativeLayout) findViewById(R.id.content));
        loadingView.setMessage(R.string.box_follow_fans_loading);
        loadingView.setVisibility(View.VISIBLE);
        // Pull type 2 is the first load. The callback ignores cached data for it and replaces the
        // list with network data.
        initData(2);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(handler);
    }
    /** 加载数据 */
    private void initData(final int pull_type) {
        loadingView.setVisibility(View.VISIBLE);
        AppModel.getInstance().getFollowModel().getFollowList(1, 10, 16, 0, pull_type, new MUICallback3<ArrayList<UserProfile>, Long, Long>() {
            @Override
            public void onResponse(DataFrom from, int rspCode, ArrayList<UserProfile> rsp1, Long rsp2, Long rsp3) {
                // Cached results are applied only for pull type 1, where they replace the list.
                // Other types wait for the network.
                if (from == DataFrom.DB) {
                    if(rspCode == 0 && rsp1 != null && rsp1.size() > 0){           //成功取到数据
                        if(pull_type == 1){
                            boxUsers.clear();
                            boxUsers.addAll(rsp1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                else if (from == DataFrom.NET) {
                    if(rspCode == 0){
                        if(rsp1 != null && rsp1.size() > 0){           //成功取到数据
                            // Only pull type 3 appends. Every value this activity passes (0, 1 and
                            // 2) replaces the list with the fresh rows.
                            if(pull_type == 3){
                                boxUsers.addAll(rsp1);
                            }
                            else{
                                boxUsers.clear();
                                boxUsers.addAll(rsp1);
                            }
                        }
                        else{
                            blackedListEmptyTv.setText(R.string.box_follow_fans_empty); //无数据时显示
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs for every response, from either source and with any rspCode, so the pull
                // spinner and loading view clear even on failure or when cached data is ignored.
                ptrListView.onRefreshComplete();
                loadingView.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(0);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(1);
    }
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Passed unchanged to toFriendProfile as the source of the navigation.
        final int source = 7;
        // Any failure, such as a row item that is not a UserProfile, is logged instead of crashing
        // the click.
        try{
            UserProfile user = (UserProfile) adapter.getItemAtPosition(position);
            ActivityNavigationUtil.toFriendProfile(BoxBlackedListActivity.this, user, source);
        }catch (Exception e) {
            YLog.error(this, e);
        }
    }

    // 好友事件处理
    CallbackHandler handler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 3)
        public void setBlack(long yyuid, int newRelation) {
            // Reloads the whole list with pull type 2 instead of inserting a row, since the event
            // carries only the yyuid and relation.
            initData(2);
        }

        @EventNotifyCenter.MessageHandler(message = 4)
        public void cancelBlack(long yyuid, int newRelation) {
            // Non-positive ids are ignored. Only the first row with a matching yyuid is removed,
            // and the break ends the index loop right after the list shifts.
            if(yyuid > 0) {
                for(int i = 0; i < boxUsers.size(); i ++) {
                    UserProfile boxuser = boxUsers.get(i);
                    if(boxuser!=null && boxuser.tUserBase != null && boxuser.tUserBase.yyuid == yyuid) {
                        boxUsers.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Sets the empty message when the last row is removed, so the empty view shows it.
                if(boxUsers.size() == 0){
                    blackedListEmptyTv.setText(R.string.box_follow_fans_empty);
                }
            }
        }
    };

}
