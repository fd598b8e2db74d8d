/*
 * Lists a bar's members and applies one of five operations to the members selected in the adapter:
 * blacklist, remove from blacklist, transfer bar owner, add manager or revoke manager. The
 * MANAGER_TYPE intent string sets actionType in initView, and actionType drives the title, the
 * right-button text and the adapter's mode. getData pages member lists from the server using
 * nextBeginId, and handleData fills the shared infos list according to actionType. Confirmed
 * operations go through modBarMemberData, whose successful response removes the affected members
 * from infos and posts a BoxBarManagerOptEvent. Each registered instance, this one included,
 * reacts to that event by reloading the first page.
 */
package com.duowan.lolbox.bar;

import MDW.BarMemberInfo;
import MDW.BarMemberListRsp;
import MDW.ModBarMemberRsp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import com.duowan.lolbox.protocolwrapper.ProGetBarMemberList;
import com.duowan.lolbox.protocolwrapper.ProModBarMember;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class BoxBarManagerMemberActivity extends BoxBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent extra key whose string value picks the screen mode in initView and the list kind in
     * getData; it is also forwarded to the search screen.
     */
    public static final String MANAGER_TYPE = "manager_type";

    /**
     * Intent extra key under which the currently loaded member list is passed to the search
     * screen.
     */
    public static final String MEMBER_LIST = "member_list";

    private BoxActionBar actionBar;

    private PullToRefreshListView ptrListView;

    /**
     * Backing list given to the adapter. It is cleared on a first-page load, appended to on
     * pull-up and pruned after a successful operation.
     */
    private ArrayList<BarMemberInfo> infos = new ArrayList<BarMemberInfo>();

    public static final int OPERATE_TYPE_MOD_INTRODUCE = 1;

    /**
     * Paging cursor returned by the server; -1 requests the first page.
     */
    private long nextBeginId = -1L;

    /**
     * Sort order passed unchanged in every member-list request.
     */
    private int sortType = 2;

    private View searchView;

    private EditText searchEt;

    private TextView boxBarNoContentTv;

    /**
     * 1 means blacklist members, 2 remove from blacklist, 3 transfer owner, 4 add manager and 5
     * revoke managers. The same numbers are the operation codes that modBarMemberData sends for
     * each action.
     */
    private int actionType;

    private BoxBarMemberManagerAdapter adapter;

    private Button boxBarBlackedBtn, deleteManagerBtn;

    private long barId;

    /**
     * EventBus delivers this on the main thread after a successful operation posted by this or
     * another instance. The first page is reloaded from cache and then the network, and operation
     * 3 (owner transfer) also closes this screen.
     */
    public void onEventMainThread(BoxBarManagerOptEvent event) {
        if (event != null) {
            getData(-1L, CachePolicy.CACHE_NET, false);
            switch (event.operateType) {

            case 3:
                finish();
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_member_manager_activity);
        // Registered before the first request is sent so that events posted by this screen's own
        // operations are received; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.action_bar);
        String title = null;
        String action_str = null;
        String type = getIntent().getStringExtra(MANAGER_TYPE);
        // Each recognised type string sets the title, the right button's label and actionType. An
        // unrecognised string leaves actionType at 0, which handleData treats like the blacklist
        // view (members only).
        if (type.equals("拉黑成员")) {
            title = "拉黑成员";
            action_str = "拉黑";
            actionType = 1;
        } else if (type.equals("拉黑列表")) {
            title = "拉黑列表";
            action_str = "取消拉黑";
            actionType = 2;
        } else if (type.equals("移交吧主")) {
            title = "移交成员";
            action_str = "移交";
            actionType = 3;
        } else if (type.equals("添加管理员")) {
            title = "添加管理员";
            action_str = "添加";
            actionType = 4;
        }else if (type.equals("撤销管理员")) {
            title = "管理员设置";
            action_str = "完成";
            actionType = 5;
        }
        actionBar.setTitle(title);
        actionBar.setRightBtn(action_str);
        ptrListView = (PullToRefreshListView) findViewById(R.id.bar_member_manager_ptr_list_view);

        // The search box is a list header that opens BoxBarManagerMemberSearchActivity when
        // clicked; it is hidden in revoke-manager mode.
        searchView = LayoutInflater.from(this).inflate(R.layout.search_view_click_layout, null);
        searchEt = (EditText) searchView.findViewById(R.id.search_et);
        searchEt.setOnClickListener(this);
        ptrListView.getRefreshableView().addHeaderView(searchView);

        boxBarNoContentTv = (TextView) findViewById(R.id.box_bar_manager_nodata_tv);
        boxBarBlackedBtn = (Button) findViewById(R.id.bar_member_black_btn);
        deleteManagerBtn = (Button) findViewById(R.id.bar_member_delete_manager_btn);

        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);

        // Built after the mode switch above because actionType is passed to the adapter.
        adapter = new BoxBarMemberManagerAdapter(this, infos, actionType);
        ptrListView.setAdapter(adapter);

        // Revoke-manager mode shows the delete button and hides the back button and the search
        // box. Its listener enables the button when the selection count reaches 1 and disables it
        // when the count drops back to 0.
        if (actionType == 5) {
            deleteManagerBtn.setVisibility(View.VISIBLE);
            deleteManagerBtn.setClickable(false);
            actionBar.getLeftView().setVisibility(View.INVISIBLE);
            searchEt.setVisibility(View.GONE);
            adapter.setMemberSelectListener(new BoxBarMemberManagerAdapter.MemberSelectListener() {

                @Override
                public void unMemberSelect(int size) {
                    if (size == 0) {
                        deleteManagerBtn.setClickable(false);
                        deleteManagerBtn.setBackgroundResource(R.drawable.box_bar_delete_manager_unclick_btn);
                    }
                }

                @Override
                public void memberSelect(int size) {
                    if (size == 1){
                        deleteManagerBtn.setClickable(true);
                        deleteManagerBtn.setBackgroundResource(R.drawable.box_bar_delete_manager_selector);
                    }   
                }
            });
        }
    }

    @Override
    protected void initData() {
        barId = getIntent().getLongExtra("extra_bar_id", -1L);
        getData(-1L, CachePolicy.CACHE_NET, false);
    }

    @Override
    protected void initListener() {
        ptrListView.setOnRefreshListener(this);
        actionBar.setOnTitleClickListener(this);
        boxBarBlackedBtn.setOnClickListener(this);
        deleteManagerBtn.setOnClickListener(this);
    }

    /**
     * Only the blacklist view asks for operationType 1; every other mode asks for 0. beginId -1
     * fetches the first page, and isPullUp decides whether results are appended or replace the
     * list.
     */
    private void getData(final long beginId, final CachePolicy cachePolicy, final boolean isPullUp) {
        int operationType;
        String type = getIntent().getStringExtra(MANAGER_TYPE);
        if (type.equals("拉黑列表")) {
            operationType = 1;
        } else {
            operationType = 0;
        }

        final ProGetBarMemberList proGetBarMemberList = new ProGetBarMemberList(barId, beginId,
                sortType, operationType);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    BarMemberListRsp barMember = proGetBarMemberList.getHandleResult(dataFrom);
                    handleData(barMember, dataFrom, cachePolicy, isPullUp);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }

                // With CACHE_NET the callback can also run for cached data, so the refresh
                // indicator is stopped only for a network response.
                if (dataFrom == DataFrom.NET) {
                    ptrListView.onRefreshComplete();
                }
            }
        }, cachePolicy, proGetBarMemberList);
    }

    private void handleData(BarMemberListRsp barMember, DataFrom dataFrom,
            CachePolicy cachePolicy, boolean isPullUp) {
        // A null response leaves both the list and the paging cursor unchanged.
        if (barMember != null) {
            if (!isPullUp) {
                infos.clear();
            }
            nextBeginId = barMember.lNextBeginId;
            // Revoke mode lists managers only. If none come back, a toast is shown and the delete
            // button is disabled, and notifyDataSetChanged is not called.
            if (actionType == 5) {
                if (barMember.vManagers != null && barMember.vManagers.size() > 0) {
                    deleteManagerBtn.setClickable(true);
                    deleteManagerBtn.setBackgroundResource(R.drawable.box_bar_delete_manager_selector);
                    infos.addAll(barMember.vManagers);
                     adapter.notifyDataSetChanged();
                }else{
                    BoxToast.error("吧内暂无管理员!");
                    deleteManagerBtn.setClickable(false);
                    deleteManagerBtn.setBackgroundResource(R.drawable.box_bar_delete_manager_unclick_btn);
                }
            } else if (actionType == 1 || actionType == 3) {
                if (barMember.vManagers != null && barMember.vManagers.size() > 0) {
                    infos.addAll(barMember.vManagers);
                }
                if (barMember.vMembers != null && barMember.vMembers.size() > 0) {
                    infos.addAll(barMember.vMembers);
                }
                adapter.notifyDataSetChanged();
            }
            else if (actionType == 4) {
                if (barMember.vMembers != null && barMember.vMembers.size() > 0){
                    infos.addAll(barMember.vMembers);     
                    if (barMember.vManagers != null )
                          adapter.setCurrentManagerNums(barMember.vManagers.size());
                }
                adapter.notifyDataSetChanged();
            } else {
                if (barMember.vMembers != null && barMember.vMembers.size() > 0)
                    infos.addAll(barMember.vMembers);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        } else if (v == actionBar.getRightView()) {
            // With nothing selected, the right button does nothing in modes 1 to 4. Blacklisting
            // and owner transfer ask for confirmation first, while removing from the blacklist and
            // adding managers send the request directly.
            if (adapter.delPos.size() > 0) {
                switch (actionType) {
                case 1:
                    blackMemberDialog();
                    break;
                case 2:
                    modBarMemberData(2);
                    break;
                case 3:
                    transferAdminDialog();
                    break;
                case 4:
                    modBarMemberData(4);
                    break;
                default:
                    break;
                }
            }
            // In revoke mode the right button only closes the screen; revoking goes through
            // deleteManagerBtn instead.
            if (actionType==5){
                finish();
            }
        } else if (v == boxBarBlackedBtn) {
            if (adapter.delPos.size() > 0) {
                blackMemberDialog();
            } else {
                Toast.makeText(this, "请选择要拉黑的成员", Toast.LENGTH_SHORT).show();
            }
        } else if (v == searchEt) {
            Intent intent = new Intent(this, BoxBarManagerMemberSearchActivity.class);
            intent.putExtra("extra_bar_id", getIntent().getLongExtra(
                    "extra_bar_id", -1L));
            intent.putExtra(MANAGER_TYPE, getIntent().getStringExtra(MANAGER_TYPE));
            intent.putExtra(MEMBER_LIST, infos);
            startActivity(intent);
        }else if(v == deleteManagerBtn){
           deleteBarManagersDialog();
        }
    }

    private void blackMemberDialog() {
        BoxAlertDialog dialog = new BoxAlertDialog(this);
        dialog.setTitle("确定要拉黑？");
        dialog.setMessage("一旦拉黑，这些成员将无法加入、评论本吧。");
        dialog.setOkBtnText("确定");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which == 0 is treated as the confirming button; any other value sends no
                // request. The other two dialogs follow the same rule.
                if (which == 0)
                    modBarMemberData(1);
            }
        });
        dialog.show();
    }

    private void transferAdminDialog() {
        BoxAlertDialog dialog = new BoxAlertDialog(this);
        dialog.setTitle("确定要移交吧主？");
        dialog.setMessage("移交完成后，你将变成普通成员，无法管理本吧。");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0)
                    modBarMemberData(3);
            }
        });
        dialog.show();
    }

    private void deleteBarManagersDialog() {
        if (adapter.delPos.size() == 0) {
            BoxToast.error("请选择要撤销的管理员");
        } else {
            BoxAlertDialog dialog = new BoxAlertDialog(this);
            dialog.setTitle("提示");
            dialog.setMessage("确定要撤销管理员?");
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        modBarMemberData(5);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(-1L, CachePolicy.ONLY_NET, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(nextBeginId, CachePolicy.ONLY_NET, true);
    }

    private void modBarMemberData(final int operation) {
        // Captures the adapter's own selection list, so that handleBarMember later removes exactly
        // these members and the same list is the one cleared afterwards.
        final ArrayList<BarMemberInfo> delPos = adapter.delPos;

        ArrayList<Long> yyuidsList = new ArrayList<Long>();
        for (int i = 0; i < delPos.size(); i++) {
            // Each selected member must carry a non-null profile and user base here; only the
            // yyuids are sent.
            yyuidsList.add(delPos.get(i).tProfile.tUserBase.yyuid);
        }

        loadingView.setVisibility(View.VISIBLE);
        final ProModBarMember proModBarMember = new ProModBarMember(barId, yyuidsList, operation);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> protocolWrappers) {
                // Loading is hidden first for every response; a non-success code shows nothing
                // else.
                loadingView.setVisibility(View.GONE);
                if (code == ResponseCode.SUCCESS) {
                    ModBarMemberRsp rsp = proModBarMember.getHandleResult(dataFrom);
                    handleBarMember(rsp, operation, delPos);
                }
            }
        }, true, CachePolicy.ONLY_NET, proModBarMember);
    }

    private void handleBarMember(ModBarMemberRsp modBarMemberRsp, int operateType,
            ArrayList<BarMemberInfo> desPos) {
        if (modBarMemberRsp != null) {
            // iRet 0 means success. Every infos entry equal to a selected member is removed
            // through the iterator, which allows removal during the loop; for example, 3 selected
            // out of 20 loaded leaves 17.
            if (modBarMemberRsp.iRet == 0) {
                Iterator<BarMemberInfo> iterator = infos.iterator();
                while (iterator.hasNext()) {
                    BarMemberInfo next = iterator.next();
                    for (int i = 0; i < desPos.size(); i++) {
                        if (next.equals(desPos.get(i))) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                // The event carries the operation and the count of affected members; its handlers,
                // including this activity, reload the list.
                BoxBarManagerOptEvent event = new BoxBarManagerOptEvent(operateType, desPos.size());
                EventBus.getDefault().post(event);

                switch (operateType) {

                case 1:
                    BoxToast.success("拉黑成员成功");
                    break;
                case 2:
                    BoxToast.success("取消拉黑成功");
                    break;
                // Owner transfer closes the screen and returns at once, skipping the selection
                // reset below.
                case 3:
                    BoxToast.success("移交吧主成功");
                    finish();
                    return;
                case 4:
                    BoxToast.success("增加管理员成功");
                    break;
                case 5:
                    BoxToast.success("撤销管理员成功");
                    deleteManagerBtn.setClickable(false);
                    deleteManagerBtn.setBackgroundResource(R.drawable.box_bar_delete_manager_unclick_btn);
                    break;
                default:
                    break;
                }
                // Resets the selection state: the selection is cleared, the blacklist button is
                // hidden and pull-to-refresh is set to both directions.
                adapter.delPos.clear();
                boxBarBlackedBtn.setVisibility(View.GONE);
                ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                adapter.notifyDataSetChanged();

                return;
            } else {
                // A non-empty server description is shown as the error. Otherwise control falls
                // through to the generic failure message for the operation, as it does for a null
                // response.
                String sDesc = modBarMemberRsp.sDesc;
                if (!TextUtils.isEmpty(sDesc)) {
                    BoxToast.error(sDesc);
                    return;
                }
            }
        }

        switch (operateType) {
        case 1:
            BoxToast.error("拉黑成员失败");
            break;
        case 2:
            BoxToast.error("取消拉黑失败");
            break;
        case 3:
            BoxToast.error("移交吧主失败");
            break;
        case 4:
            BoxToast.error("增加管理员失败");
            break;
        case 5:
            BoxToast.error("撤销管理员失败");
            break;
        default:
            break;
        }
    }

}
