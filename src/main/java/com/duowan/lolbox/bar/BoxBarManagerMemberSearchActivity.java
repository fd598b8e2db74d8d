/*
 * Lets a bar manager search one bar's members and apply one of four batch actions to the ones
 * selected: blacklist, remove from blacklist, transfer ownership or add managers, chosen by the
 * MANAGER_TYPE extra. initView turns that extra into a title, a right-button label and actionType,
 * which is also handed to the adapter; the search button calls getData, whose response replaces
 * the shared infos list. Selected members sit in adapter.delPos, and the right button or the
 * blacklist button sends their yyuids in one ProModBarMember request, after a confirmation dialog
 * for blacklisting and transfer. On success handleBarMember drops those members from the list,
 * posts a BoxBarManagerOptEvent that BoxBarManagerSetting listens for, and clears the selection; a
 * transfer closes the screen instead.
 */
package com.duowan.lolbox.bar;

import MDW.BarMemberInfo;
import MDW.ModBarMemberRsp;
import MDW.SearchBarMemberRsp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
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
import com.duowan.lolbox.protocolwrapper.ProModBarMember;
import com.duowan.lolbox.protocolwrapper.ProSearchBarMember;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 搜索成员并管理的页面
 */
public class BoxBarManagerMemberSearchActivity extends BoxBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent extra key whose value must equal one of the four Chinese labels compared in initView;
     * getData compares it again to pick the search type.
     */
    public static final String MANAGER_TYPE= "manager_type";
    /**拉黑成员*/
    public static final int OPERATE_TYPE_BLACK_SOME_ONE = 1;
    /**取消拉黑*/
    public static final int OPERATE_TYPE_CANCEL_BLACK = 2;
    /**移交吧主*/
    public static final int OPERATE_TYPE_TRANSFER_ADMIN = 3;
    /**添加管理员*/
    public static final int OPERATE_TYPE_ADD_MANAGER = 4;
    
    private PullToRefreshListView ptrListView;
    private BoxBarMemberManagerAdapter adapter;
    private BoxActionBar actionBar;
    private Button boxBarBlackedBtn;
    private EditText searchEt;
    private Button searchBtn;
    private View searchView;
    /**
     * Same list object the adapter was built with, so clearing or filling it and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<BarMemberInfo> infos = new ArrayList<BarMemberInfo>();
    /**
     * Stays 0 if the extra matches no label, and 0 matches no case in onClick.
     */
    private int actionType;
    /**
     * Set from the "extra_bar_id" extra in initData, -1 when absent, and sent with every search
     * and modify request.
     */
    private long barId;
    /**
     * Gains each member that handleBarMember removes from infos and is not cleared here, so it
     * grows across successive operations.
     */
    private ArrayList<BarMemberInfo> changeInfos = new ArrayList<BarMemberInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: it sets actionType before the adapter is built with it, and it
        // creates every view that initListener attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_member_manager_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.action_bar);
        String title = null;
        String action_str = null;
        String type = getIntent().getStringExtra(MANAGER_TYPE);
        // Example: "拉黑列表" gives the title "拉黑列表", the right button "取消拉黑" and actionType 2, so
        // confirming sends an unblacklist request.
        if(type.equals("拉黑成员")){
            title="拉黑成员";
            action_str="拉黑";
            actionType = OPERATE_TYPE_BLACK_SOME_ONE;
        }else if(type.equals("拉黑列表")){
            title="拉黑列表";
            action_str="取消拉黑";
            actionType = OPERATE_TYPE_CANCEL_BLACK;
        }else if(type.equals("移交吧主")){
            title="移交成员";
            action_str="移交";
            actionType = OPERATE_TYPE_TRANSFER_ADMIN;
        }else if(type.equals("添加管理员")){
            title="添加管理员";
            action_str="完成";
            actionType = OPERATE_TYPE_ADD_MANAGER;
        }
        actionBar.setTitle(title);
        actionBar.setRightBtn(action_str);
        ptrListView = (PullToRefreshListView) findViewById(R.id.bar_member_manager_ptr_list_view);
        searchView = LayoutInflater.from(this).inflate(R.layout.search_view_layout, null);
        searchEt = (EditText) searchView.findViewById(R.id.search_et);
        searchBtn = (Button) searchView.findViewById(R.id.search_btn);
        boxBarBlackedBtn = (Button) findViewById(R.id.bar_member_black_btn);
        searchBtn.setOnClickListener(this);
        // Adding the search box as a list header before setAdapter makes it scroll with the rows;
        // older ListView versions reject headers added after an adapter is set.
        ptrListView.getRefreshableView().addHeaderView(searchView);
        adapter = new BoxBarMemberManagerAdapter(this, infos, actionType);
        ptrListView.setAdapter(adapter);
        // Hidden until a request starts; getData and modBarMemberData show it, and their callbacks
        // hide it again.
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);
    }

    @Override
    protected void initData() {
        barId = getIntent().getLongExtra("extra_bar_id", -1);
    }

    @Override
    protected void initListener() {
        ptrListView.setOnRefreshListener(this);
        boxBarBlackedBtn.setOnClickListener(this);
        actionBar.setOnTitleClickListener(this);
    }
    
    private void getData(final String sSearch){
        // 1 only when the screen was opened as the blacklist, 0 for the other three labels.
        final int searchType = getIntent().getStringExtra(MANAGER_TYPE).equals("拉黑列表")?1:0;
        final ProSearchBarMember proSearchBarMember = new ProSearchBarMember(barId, searchType, sSearch);
        // ONLY_NET skips the cache, so each search waits for the server. On success the parsed
        // result replaces the list, a network error shows a toast, other codes are silent, and the
        // spinner is hidden in every case.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> responseSet) {
                if(responseCode == ResponseCode.SUCCESS){
                    SearchBarMemberRsp rsp = proSearchBarMember.getHandleResult(from);
                    handleData(rsp,from);
                }else if(responseCode == ResponseCode.NETWORK_ERROR){
                    BoxToast.error(R.string.box_net_error);
                }
                loadingView.setVisibility(View.GONE);
            }
        }, CachePolicy.ONLY_NET, proSearchBarMember);
    }
    
    
    /**
     * A null response leaves the list as it was, while a response with a null or empty vMembers
     * empties it.
     */
    private void handleData(SearchBarMemberRsp barMemberRsp ,DataFrom dataFrom){
        if(barMemberRsp!=null){
            infos.clear();
            if(barMemberRsp.vMembers!=null&&barMemberRsp.vMembers.size()>0){
                infos.addAll(barMemberRsp.vMembers);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The action bar's left and right views reach this method through setOnTitleClickListener
        // in initListener.
        if(v==actionBar.getLeftView()){
            finish();
        }else if(v==actionBar.getRightView()){
            // Nothing happens with an empty selection. Blacklisting and transfer ask for
            // confirmation first, while unblacklisting and adding managers send at once.
            if (adapter.delPos.size() > 0) {
                switch(actionType){
                case OPERATE_TYPE_BLACK_SOME_ONE:
                    blackMemberDialog();
                    break;
                case OPERATE_TYPE_CANCEL_BLACK:
                    modBarMemberData(OPERATE_TYPE_CANCEL_BLACK);
                    break;
                case OPERATE_TYPE_TRANSFER_ADMIN:
                    transferAdminDialog();
                    break;
                case OPERATE_TYPE_ADD_MANAGER:
                    modBarMemberData(OPERATE_TYPE_ADD_MANAGER);
                    break;
                }
            }
        }else if(v==boxBarBlackedBtn){
            // This button always blacklists, whatever actionType the screen was opened with.
            if (adapter.delPos.size() > 0) {
                    blackMemberDialog();
            } else {
                Toast.makeText(this, "请选择要拉黑的成员", Toast.LENGTH_SHORT).show();
            }
        }else if(v==searchBtn){
            // The emptiness check runs on the untrimmed text, so a query of only spaces passes it
            // and is sent as an empty string.
            if(!TextUtils.isEmpty(searchEt.getText())){
                loadingView.setVisibility(View.VISIBLE);
                getData(searchEt.getText().toString().trim());
            }
        }
    }
    
    /**
     * Only which == 0 sends the request; any other button just closes the dialog.
     */
    private void blackMemberDialog(){
        BoxAlertDialog boxDialog = new BoxAlertDialog(this);
        boxDialog.setTitle("确定要拉黑？");
        boxDialog.setMessage("一旦拉黑，这些成员将无法加入、评论本吧。");
        boxDialog.setOkBtnText("确定");
        boxDialog.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    modBarMemberData(OPERATE_TYPE_BLACK_SOME_ONE);
                }
            }
        });
        boxDialog.show();
    }
    
    private void transferAdminDialog(){
        BoxAlertDialog boxDialog = new BoxAlertDialog(this);
        boxDialog.setTitle("确定要移交吧主？");
        boxDialog.setMessage("移交完成后，你将变成普通成员，无法管理本吧。");
        boxDialog.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    modBarMemberData(OPERATE_TYPE_TRANSFER_ADMIN);
                }
            }
        });
        boxDialog.show();
    }

    /**
     * Pulling does not reload anything; both gestures just end the refresh animation at once, and
     * the rows change only through search and successful operations.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ptrListView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ptrListView.onRefreshComplete();
    }

    /**
     * The operation code sent is the OPERATE_TYPE constant itself. Example: two selected members
     * with yyuids 100 and 200 under blacklisting send [100, 200] with operation 1. delPos is the
     * adapter's own list, not a copy, so handleBarMember later clears that same list.
     */
    private void modBarMemberData(final int operation) {
        final ArrayList<BarMemberInfo> delPos = adapter.delPos;
        final ArrayList<Long> yyuidsList = new ArrayList<Long>();
        for (int i = 0; i < delPos.size(); i++) {
            yyuidsList.add(delPos.get(i).tProfile.tUserBase.yyuid);
        }
        loadingView.setVisibility(View.VISIBLE);
        final ProModBarMember proModBarMember = new ProModBarMember(barId, yyuidsList, operation);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> responseSet) {
                // Only SUCCESS reaches handleBarMember; any other code just hides the spinner,
                // with no toast.
                loadingView.setVisibility(View.GONE);
                ModBarMemberRsp barMemberRsp = null;
                if (responseCode == ResponseCode.SUCCESS) {
                    barMemberRsp = proModBarMember.getHandleResult(from);
                    handleBarMember(barMemberRsp, operation, delPos);
                } 
               
                
            }
        } , true , CachePolicy.ONLY_NET, proModBarMember);
    }

    
    
    /**
     * Success needs a non-null response with iRet 0; a null response or any other iRet falls
     * through to the failure toast for the operation. Rows are matched with equals, so with infos
     * [A, B, C] and selection [A, C], infos becomes [B], changeInfos gains A and C, and the event
     * reports a count of 2.
     */
    private void handleBarMember(ModBarMemberRsp modBarMemberRsp ,  int operateType, ArrayList<BarMemberInfo> desPos){
        
        if(modBarMemberRsp!=null){
            if(modBarMemberRsp.iRet==0){
                Iterator<BarMemberInfo> iterator = infos.iterator();
                while(iterator.hasNext()){
                    BarMemberInfo next = iterator.next();
                    for(int i=0 ; i<desPos.size();i++){
                        if(next.equals(desPos.get(i))){
                            changeInfos.add(desPos.get(i));
                            iterator.remove();
                            break;
                        }
                    }
                }
                // Posted before the toast and before any finish, so BoxBarManagerSetting reloads
                // and, for a transfer, closes itself too.
                EventBus.getDefault().post(new BoxBarManagerOptEvent(operateType, desPos.size()));
                switch (operateType) {
                case OPERATE_TYPE_BLACK_SOME_ONE:
                    BoxToast.success("拉黑成员成功");
                    break;
                case OPERATE_TYPE_CANCEL_BLACK:
                    BoxToast.success("取消拉黑成功");
                    break;

                case OPERATE_TYPE_TRANSFER_ADMIN:
                    BoxToast.success("移交吧主成功");
                    // Returns before the cleanup below, since this screen is being closed anyway.
                    finish();
                    return;
                case OPERATE_TYPE_ADD_MANAGER:
                    BoxToast.success("增加管理员成功");
                    break;
                }
                adapter.delPos.clear();
                boxBarBlackedBtn.setVisibility(View.GONE);
                // Both pull directions are enabled, but the handlers only end the refresh.
                ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                adapter.notifyDataSetChanged();
                return;
            }
        }else{
            Log.i("etong", "rsp null");
        }
        switch (operateType) {
        case OPERATE_TYPE_BLACK_SOME_ONE:
            BoxToast.error("拉黑成员失败");
            break;
        case OPERATE_TYPE_CANCEL_BLACK:
            BoxToast.error("取消拉黑失败");
            break;

        case OPERATE_TYPE_TRANSFER_ADMIN:
            BoxToast.error("移交吧主失败");
            break;
        case OPERATE_TYPE_ADD_MANAGER:
            BoxToast.error("增加管理员失败");
            break;
        }
    }
    
}
