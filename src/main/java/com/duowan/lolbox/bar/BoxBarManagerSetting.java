/*
 * Shows the managers of one bar and opens BoxBarManagerMemberActivity to add or revoke managers,
 * reloading whenever a BoxBarManagerOptEvent arrives from a management screen. getData asks for
 * the member list starting at START_ID, and handleBarMembers copies only its vManagers into the
 * list shared with the adapter, switching the footer between the add row and the unavailable row
 * at five managers. The first load uses CACHE_NET, while pull-down and events load from the
 * network only. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.duowan.lolbox.bar;

import MDW.BarMemberInfo;
import MDW.BarMemberListRsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxBarMemberManagerAdapter;
import com.duowan.lolbox.event.BoxBarManagerOptEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetBarMemberList;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 * 
 * 该类是吧管理员设置页面
 * 
 */
public class BoxBarManagerSetting extends BoxBaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    
    BoxBarMemberManagerAdapter boxBarMemberManagerAdapter;
    
    /**
     * Shared with the adapter, so handleBarMembers fills it in place and then notifies.
     */
    ArrayList<BarMemberInfo> barMemberInfos;
    
    PullToRefreshListView ptrListView;
    
    BoxActionBar actionBar;
    
    RelativeLayout addManagerRl;
    
    RelativeLayout unAddManagerRl;
    
    long barId;
    
    int sortType = 1;
    
    /**
     * Every request starts from this id, so each response replaces the whole list rather than
     * adding a page.
     */
    final long START_ID = -1;
    
    long beginId;
    
    public static final String MANAGER_NUM = "manager_num";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stays registered for the activity's whole lifetime; without the unregister in onDestroy
        // the bus would keep the finished activity and keep calling it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_manager_setting_activity);
        initView();
        initData();
        initListener();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ptrListView = (PullToRefreshListView) findView(R.id.bar_member_manager_ptr_list_view);
        actionBar = (BoxActionBar) findView(R.id.action_bar);
        // Only pull-down is enabled, which matches the empty onPullUpToRefresh.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        barMemberInfos = new ArrayList<BarMemberInfo>();
        boxBarMemberManagerAdapter = new BoxBarMemberManagerAdapter(this, barMemberInfos,false);
        ptrListView.getRefreshableView().setAdapter(boxBarMemberManagerAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.box_bar_setting_foot_view, null);
        addManagerRl = (RelativeLayout) view.findViewById(R.id.add_manager_rl);
        unAddManagerRl = (RelativeLayout) view.findViewById(R.id.un_add_manager_rl);
        // The footer holds both rows, but only addManagerRl gets a click listener; unAddManagerRl
        // is display only.
        ptrListView.getRefreshableView().addFooterView(view);
    }

    @Override
    protected void initData() {
        barId = getIntent().getLongExtra("extra_bar_id", -1);
        // handleBarMembers runs for each response the callback receives, and the refresh indicator
        // is stopped only for ones that come from the network.
        getData(CachePolicy.CACHE_NET);
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        ptrListView.setOnRefreshListener(this);
        addManagerRl.setOnClickListener(this);
    }
    
    /**
     * The onEventMainThread name makes greenrobot EventBus deliver on the main thread. Any
     * operation reloads from the network; type 3, the same value as OPERATE_TYPE_TRANSFER_ADMIN,
     * also closes this screen once ownership has moved.
     */
    public void onEventMainThread(BoxBarManagerOptEvent event){
        if(event!=null){
            getData(CachePolicy.ONLY_NET);
            switch (event.operateType) {
            
            case 3: //转让吧主
                finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        } else if (v == actionBar.getRightView()) {
            // Both buttons open the same screen with the bar id and differ only in the
            // MANAGER_TYPE label, "撤销管理员" here and "添加管理员" below.
            Intent intent = new Intent(this, BoxBarManagerMemberActivity.class);
            intent.putExtra(BoxBarManagerMemberSearchActivity.MANAGER_TYPE, "撤销管理员");
            intent.putExtra("extra_bar_id", barId);
            startActivity(intent);
        } else if(v == addManagerRl){
            Intent intent = new Intent(this, BoxBarManagerMemberActivity.class);
            intent.putExtra(BoxBarManagerMemberSearchActivity.MANAGER_TYPE, "添加管理员");
            intent.putExtra("extra_bar_id", barId);
            startActivity(intent);
        }
    }

    private void getData(final CachePolicy cachePolicy){
        final ProGetBarMemberList proGetBarMemberList = new ProGetBarMemberList(barId, START_ID, sortType, 0);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> responseSet) {
               if(responseCode == ResponseCode.SUCCESS){
                   if (proGetBarMemberList != null) {
                       handleBarMembers(from, proGetBarMemberList.getResponsePacketCode(from), proGetBarMemberList
                               .getHandleResult(from), cachePolicy);
                   }
               }else if(responseCode == ResponseCode.NETWORK_ERROR){
                   BoxToast.error(R.string.box_net_error);
               }
               if (from == DataFrom.NET) {
                   ptrListView.onRefreshComplete();
               }
            }
        }, cachePolicy, proGetBarMemberList);
    }
    
    /**
     * Nothing changes unless rspCode is non-null and 0 and rsp is non-null. Example: five or more
     * managers hide the add row and show the unavailable row, while three, none or a null list
     * show the add row.
     */
    protected void handleBarMembers(DataFrom from, Integer rspCode, BarMemberListRsp rsp, CachePolicy cachePolicy) {
        if (rspCode != null && rspCode == 0) {
            if (rsp != null) {
                ArrayList<BarMemberInfo> vManagers  = rsp .vManagers;
                barMemberInfos.clear();
                if(vManagers!=null&&vManagers.size()>0){
                    barMemberInfos.addAll(vManagers);
                    if(vManagers.size()>=5){
                        addManagerRl.setVisibility(View.GONE);
                        unAddManagerRl.setVisibility(View.VISIBLE);
                    }else{
                        addManagerRl.setVisibility(View.VISIBLE);
                        unAddManagerRl.setVisibility(View.GONE);
                    }
                }else{
                    addManagerRl.setVisibility(View.VISIBLE);
                    unAddManagerRl.setVisibility(View.GONE);
                }
                boxBarMemberManagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(CachePolicy.ONLY_NET);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        
    }
}
