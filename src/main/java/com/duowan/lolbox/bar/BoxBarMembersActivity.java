/*
 * Shows a bar's members in a pull-to-refresh expandable list with three groups, in order: admin,
 * managers and ordinary members. Bar details come from the "bar_info" extra or from the bar id
 * extra, and are then refreshed from the network; they fill the header and decide whether the
 * owner or manager menu is built. Member pages are fetched with a begin id: a pull-down starts
 * again from START_ID and replaces the list, and a pull-up continues from the id the last response
 * returned and only appends members. An EventBus subscription, registered in onCreate and removed
 * in onDestroy, reloads the list and adjusts the header count when manager changes are announced.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarMemberInfo;
import MDW.BarMemberListRsp;
import MDW.UserBase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxBarMemberExpandableListViewAdapter;
import com.duowan.lolbox.event.BoxBarManagerOptEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetBarInfo;
import com.duowan.lolbox.protocolwrapper.ProGetBarMemberList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 *
 *         盒子的吧成员页面
 */

public class BoxBarMembersActivity extends BoxBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView>, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Intent key for the bar id; the menu actions reuse the same literal when they open other bar
     * screens.
     */
    public static final String EXTRA_BAR_ID = "extra_bar_id";
    // 吧成员列表
    PullToRefreshExpandableListView userListView;
    // 吧的顶部栏view
    BoxActionBar actionBar;
    // id 设置从哪里开始获取
    long beginId;
    // 第一次获取的id
    final long START_ID = -1l;
    // global count
    TextView barMembersCountTv;
    TextView barRemark;
    BoxBarMemberExpandableListViewAdapter adapter;
    PopMenu menu;
    // 获取吧成员时要传递的信息
    long barId;
    BarInfo barInfo;
    LoadingView loadingView;
    /**
     * Outer list handed to the adapter in initView; handleBarMembers refills it with the three
     * lists below, so its group indexes are 0 admin, 1 managers, 2 members.
     */
    ArrayList<ArrayList<BarMemberInfo>> membersInfos = new ArrayList<ArrayList<BarMemberInfo>>();
    ArrayList<BarMemberInfo> membersAdmins = new ArrayList<BarMemberInfo>();
    ArrayList<BarMemberInfo> managers = new ArrayList<BarMemberInfo>();
    ArrayList<BarMemberInfo> members = new ArrayList<BarMemberInfo>();
    /**
     * Sent as the sort argument of every member-list request.
     */
    int sortType = 1;

    /**
     * Delivered on the main thread by EventBus because onCreate registers this activity. It first
     * reloads the member list, then edits the header count in place instead of waiting for fresh
     * bar info.
     */
    public void onEventMainThread(BoxBarManagerOptEvent event) {
        if (event != null) {
            // 当管理员列表中添加或者删除成员，成员列表需要刷新
            onPullDownToRefresh(userListView);
            // 更新全局变量
            String countText = barMembersCountTv.getText().toString();
            // The count is empty until setBarContent has run, and setBarContent writes it as a
            // plain integer, so it can be parsed here.
            if (!TextUtils.isEmpty(countText)) {
                int origMemberNum = Integer.parseInt(countText);
                switch (event.operateType) {
                case 1:
                    origMemberNum -= event.num;
                    break;
                case 2:
                    origMemberNum += event.num;
                    break;
                case 3:
                    // 解散成员不让执行操作
                    actionBar.getRightView().setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
                // Clamp at zero. For example, a shown count of 10 with operateType 1 and num 3
                // gives 7, but num 12 would give -2 and is shown as 0.
                origMemberNum = origMemberNum <= 0 ? 0 : origMemberNum;
                barMembersCountTv.setText(origMemberNum + "");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "bar_member_open");
        // Must come before any event can arrive; onDestroy unregisters so the bus does not keep
        // calling a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.box_bar_members_activity);
        // initView has to run before initData, because initData and its callbacks write into the
        // header, the action bar and the loading view.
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
        actionBar = (BoxActionBar) this.findViewById(R.id.action_bar);
        actionBar.setOnTitleClickListener(this);
        userListView = (PullToRefreshExpandableListView) this.findViewById(R.id.box_user_list);
        // The header holds the member count and remark. It is added before setAdapter, which older
        // Android list views require.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.box_bar_members_header_layout, null);
        barMembersCountTv = (TextView) view.findViewById(R.id.bar_number_tv);
        barRemark = (TextView) view.findViewById(R.id.bar_remark_tv);
        userListView.getRefreshableView().addHeaderView(view);
        adapter = new BoxBarMemberExpandableListViewAdapter(membersInfos, this);
        userListView.getRefreshableView().setAdapter(adapter);
        userListView.getRefreshableView().setGroupIndicator(null);
        userListView.getRefreshableView().setDividerHeight(0);
        // onGroupClick returns true, which consumes group taps so the groups expanded in
        // handleBarMembers cannot be collapsed.
        userListView.getRefreshableView().setOnGroupClickListener(this);
        userListView.getRefreshableView().setOnChildClickListener(this);
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        // Stays hidden until initData starts the first member request, and is hidden again when a
        // network response arrives.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // A full BarInfo passed by the caller lets the header fill at once; otherwise only the id
        // is available and the header waits for getBarInfo.
        barInfo = (BarInfo) getIntent().getSerializableExtra("bar_info");
        if (barInfo != null) {
            setBarContent(barInfo);
        } else {
            // -1 marks a missing id.
            barId = getIntent().getLongExtra(EXTRA_BAR_ID, -1l);
            if (barId != -1l) {
                getBarInfo();
            } else {
                // 避免出现异乎寻常的情况
                finish();
            }
        }

        // 获取吧最新信息
        getBarInfo();

        loadingView.setVisibility(View.VISIBLE);
        // CACHE_NET may answer once from cache and again from the network; handleBarMembers clears
        // the lists on non-pull-up responses, so the network page replaces the cached one.
        getData(START_ID, CachePolicy.CACHE_NET, false);
    }

    private void getBarInfo() {
        // Captures barId at call time, so it must already be set from the intent or from the
        // BarInfo extra.
        final ProGetBarInfo proGetBarInfo = new ProGetBarInfo(barId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    // Only network answers are applied; a cached answer would leave the header
                    // unchanged. Packet codes 0 and 1 are both treated as usable.
                    if (proGetBarInfo != null && dataFrom == DataFrom.NET) {
                        Integer pckCode = proGetBarInfo.getResponsePacketCode(dataFrom);
                        if (pckCode != null && (pckCode == 0 || pckCode == 1)) {
                            BarInfo info = proGetBarInfo.getHandleResult(dataFrom);
                            setBarContent(info);
                        }
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
            }
        }, CachePolicy.CACHE_NET, proGetBarInfo);
    }

    private void setBarContent(BarInfo bar) {
        // Overwrites the id too, so later member requests and menu actions use the id from the
        // latest bar info.
        barInfo = bar;
        barId = barInfo.lBarId;

        actionBar.setTitle(bar.sName);
        barRemark.setText(bar.sRemark);
        barMembersCountTv.setText(bar.iMemberNum + "");

        long yyuid = AppModel.getInstance().getYyuid();
        // 当自己是管理员时，才会显示更多
        if (bar.lAdmin == yyuid) {
            actionBar.setRightIcon(R.drawable.box_icon_more);
            createMenu(true);
        } else if (bar.vManagers.contains(yyuid)) {
            actionBar.setRightIcon(R.drawable.box_icon_more);
            createMenu(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Request code 1 is the bar introduction editor started from menu index 0; only the
            // remark label is updated from its result.
            if (requestCode == 1) {
                // 修改成功回调
                String barIntroduce = data.getStringExtra("introduce_text");
                barRemark.setText(barIntroduce);
            }
        }
    }

    private void toggleMenu() {
        // The null checks cover users who are neither owner nor manager, for whom no menu is
        // built.
        if (menu != null && actionBar.getRightView() != null) {
            menu.toggle(actionBar.getRightView());
        }
    }

    private void createMenu(final boolean isBarAdmin) {
        // Item positions map to actions in the listener below, so reordering these arrays or the
        // builder calls changes which screen each item opens.
        final String[] adminstrs = { "修改吧介绍", "拉黑列表", "拉黑成员", "移交吧主", "管理员设置", "修改封面", "邀请好友" };
        final String[] managerStrs = { "修改吧介绍", "拉黑列表", "拉黑成员", "邀请好友" };
        PopMenu.OnMenuItemClickListener onMenuItemClickListener = new PopMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(PopMenu popMenu, int index) {
                if (index == 0) {
                    // 编辑吧介绍
                    Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarIntroduceModActivity.class);
                    if (barInfo != null) {
                        intent.putExtra("introduce_text", barInfo.sRemark);
                    }
                    intent.putExtra("extra_bar_id", barId);
                    startActivityForResult(intent, 1);
                } else if (index == 4) {
                    // 管理员设置
                    Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarManagerSetting.class);
                    intent.putExtra("extra_bar_id", barId);
                    startActivity(intent);
                } else if (index == 5) {
                    // 修改封面
                    Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarModifyCoverActivity.class);
                    intent.putExtra("extra_bar_id", barId);
                    startActivity(intent);
                } else if (index == 6) {
                    // 邀请好友
                    Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarInviteFriendActivity.class);
                    intent.putExtra("extra_bar_id", barId);
                    startActivity(intent);
                } else {
                    // 管理员操作
                    if (isBarAdmin) {
                        Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarManagerMemberActivity.class);
                        intent.putExtra("manager_type", adminstrs[index]);
                        intent.putExtra("extra_bar_id", barId);
                        startActivity(intent);
                    } else {
                        // In the four-item manager menu, index 3 is invite friends. Indexes 1 and
                        // 2 still read adminstrs, whose first three entries match managerStrs; for
                        // example index 2 sends the same label in both menus.
                        if (index == 3) {
                            // 邀请好友
                            Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarInviteFriendActivity.class);
                            intent.putExtra("extra_bar_id", barId);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BoxBarMembersActivity.this, BoxBarManagerMemberActivity.class);
                            intent.putExtra("manager_type", adminstrs[index]);
                            intent.putExtra("extra_bar_id", barId);
                            startActivity(intent);
                        }
                    }
                }
            }
        };
        if (isBarAdmin) {
            menu = PopMenu.newBuider()
                    .add(R.drawable.box_icon_menu_mod_bar_introduce, adminstrs[0])
                    .add(R.drawable.box_icon_menu_black_list, adminstrs[1])
                    .add(R.drawable.box_icon_menu_black, adminstrs[2])
                    .add(R.drawable.box_icon_menu_transfer_owner, adminstrs[3])
                    .add(R.drawable.box_icon_menu_manager_set, adminstrs[4])
                    .add(R.drawable.box_icon_menu_mod_bar_introduce, adminstrs[5])
                    .add(R.drawable.box_icon_invite_friend, adminstrs[6]).build(this, onMenuItemClickListener);
        } else {
            menu = PopMenu.newBuider().add(R.drawable.box_icon_menu_mod_bar_introduce, managerStrs[0])
                    .add(R.drawable.box_icon_menu_black_list, managerStrs[1])
                    .add(R.drawable.box_icon_menu_black, managerStrs[2])
                    .add(R.drawable.box_icon_menu_transfer_owner, managerStrs[3]).build(this, onMenuItemClickListener);
        }
    }

    private void getData(long thisBeginId, final CachePolicy cachePolicy, final boolean isPullUp) {
        // The trailing 0 is a fixed request argument; thisBeginId is START_ID for a first page or
        // the stored beginId for the next one.
        final ProGetBarMemberList proGetBarMemberList = new ProGetBarMemberList(barId, thisBeginId, sortType, 0);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    if (proGetBarMemberList != null) {
                        handleBarMembers(dataFrom, proGetBarMemberList.getResponsePacketCode(dataFrom),
                                proGetBarMemberList.getHandleResult(dataFrom), cachePolicy,
                                isPullUp);
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
                // Only the network answer ends the refresh animation and hides the loading view,
                // so a cached answer alone leaves both showing.
                if (dataFrom == DataFrom.NET) {
                    userListView.onRefreshComplete();
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, cachePolicy, proGetBarMemberList);
    }

    /**
     * A null response changes nothing. On a first page or reload the admin, manager and member
     * lists are emptied and refilled; on a pull-up the admins and managers are kept and the page's
     * members are appended. For example, a first page with 1 admin, 2 managers and 20 members,
     * followed by a pull-up with 20 more members, gives groups of 1, 2 and 40.
     */
    protected void handleBarMembers(DataFrom dataFrom, Integer code, BarMemberListRsp response, CachePolicy cachePolicy,
            boolean isPullUp) {
        if (response != null) {
            if (!isPullUp) {
                membersAdmins.clear();
                members.clear();
                managers.clear();
            }
            membersInfos.clear();
            // Saved for the next pull-up, which continues from where this page ended.
            beginId = response.lNextBeginId;
            if (response.vAdmins != null && response.vAdmins.size() > 0 && !isPullUp)
                membersAdmins.addAll(response.vAdmins);
            if (response.vMembers != null && response.vMembers.size() > 0) {
                members.addAll(response.vMembers);
            }
            if (response.vManagers != null && response.vManagers.size() > 0 && !isPullUp) {
                managers.addAll(response.vManagers);

            }
            // The same three list objects are added back in fixed order each time, so group
            // positions stay stable for onChildClick.
            membersInfos.add(membersAdmins);
            membersInfos.add(managers);
            membersInfos.add(members);
            adapter.notifyDataSetChanged();
            // Re-expands every group after each update, because group taps are consumed and the
            // user cannot expand them.
            for (int i = 0; i < membersInfos.size(); i++) {
                userListView.getRefreshableView().expandGroup(i);
            }
        }

    }

    @Override
    protected void initListener() {
        userListView.setOnRefreshListener(this);
        // Repeats the group and child listeners already set in initView; it adds the refresh
        // listener that drives paging.
        userListView.getRefreshableView().setOnGroupClickListener(this);
        userListView.getRefreshableView().setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getRightView()) {
            toggleMenu();
        } else if (v == actionBar.getLeftView()) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // 因为menu中有可能设置了管理员，所以需要清空管理员列表
        membersAdmins.clear();
        members.clear();
        // 下拉刷新获取beginId为 -1的值
        getData(START_ID, CachePolicy.ONLY_NET, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // 获取下一页数据只从网络获取
        getData(beginId, CachePolicy.ONLY_NET, true);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition indexes membersInfos directly, giving 0 admin, 1 managers, 2 members.
        BarMemberInfo barMemberInfo = membersInfos.get(groupPosition).get(childPosition);
        if (barMemberInfo != null && barMemberInfo.tProfile != null) {
            UserBase tUserBase = barMemberInfo.tProfile.tUserBase;
            // Navigates only when the profile has both a nickname and an icon URL; otherwise the
            // tap does nothing.
            if (tUserBase != null && tUserBase.sNickName != null && tUserBase.sIconUrl != null)
                ActivityNavigationUtil.toSomeoneMomentList(BoxBarMembersActivity.this, tUserBase);
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming the tap keeps every group expanded.
        return true;
    }
}
