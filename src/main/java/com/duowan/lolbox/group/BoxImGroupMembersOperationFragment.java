/*
 * Lets the user pick people from a list and then, depending on mOpType read from the hosting
 * BoxContactSelectFragmentActivity, deletes them from a group, invites them to it, or starts a
 * chat with them. In delete mode (mOpType 2) the list is the host's existing members minus the
 * current user. In every other mode the existing members go into mMembersFixedMap, and the list is
 * filled page by page from the invite-list request, with mBeginId as the cursor. Ticking a row
 * calls onCheckedChanged, which keeps mMembersSelectedMap, mMembersSelectedList and the bottom
 * avatar strip in step and updates the button label. A nickname search swaps mData for the results
 * and parks the previous rows in mCurrentMembers until the search box is cleared or a row is
 * toggled.
 */
package com.duowan.lolbox.group;

import MDW.GroupInviteListRsp;
import MDW.SearchNickNameRsp;
import MDW.UserProfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.group.adapter.BoxGroupMembersOperationAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetGroupInviteList;
import com.duowan.lolbox.protocolwrapper.ProSearchNickName;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.SearchViewController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 删除群成员和群邀请好友的页面
 */
public class BoxImGroupMembersOperationFragment extends BoxBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    private BoxActionBar titleTv;
    private TextView btnStartChatTv;
    private PullToRefreshListView mPtrlv;
    private HorizontalScrollView mSelectedMembersSv;
    private LinearLayout showAddedFriendLayout;
    
    private BoxGroupMembersOperationAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    // 显示所有的群成员/邀请好友集合
    private List<UserProfile> mData = new LinkedList<>();
    // 搜索前的列表数据，用于搜索结束后恢复
    private List<UserProfile> mCurrentMembers = new ArrayList<>();
    // 被选中群成员列表的集合  
    private List<UserProfile> mMembersSelectedList;
    // 被选中群成员列表的集合， key是yyuid
    private LongSparseArray<Boolean> mMembersSelectedMap = new LongSparseArray<>();
    // 群成员Map集合， key是yyuid
    private LongSparseArray<Boolean> mMembersFixedMap = new LongSparseArray<>();
    
    // dp5 值
    private int mDp5;
    
    private View emptyView;
    private BoxProgressView loadingView = null;
    private EditText searchEditText;
    private SearchViewController searchViewController;
    /**
     * A value of -2 ends pull-up paging: getInviteList checks for it before sending another
     * request.
     */
    private long mBeginId = 1;  // 邀请好友列表，返回下次好友请求的起始位置,初始值为1
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Kept so addItemToBottomLayout can inflate avatar views later.
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_group_chat_contact_select, container, false);
        // Order matters: initData and initListener both use the views and loadingView created in
        // initView, and initData may call getInviteList, which shows loadingView at once.
        initView(view);
        initData();
        initListener();
        return view;
    }
    
    @Override
    public void initView(View view) {
        titleTv = (BoxActionBar) view.findViewById(R.id.title_tv);
        btnStartChatTv = (TextView) view.findViewById(R.id.contact_select_btn_start_chat);
        mPtrlv = (PullToRefreshListView) view.findViewById(R.id.im_group_members_operation_ptrlv);
        mSelectedMembersSv = (HorizontalScrollView) view.findViewById(R.id.im_group_chat_member_selected_sv);
        showAddedFriendLayout = (LinearLayout) view.findViewById(R.id.contact_select_added_friends_ll);
        emptyView = initEmptyView();
        mPtrlv.setEmptyView(emptyView);
        searchEditText = (EditText) view.findViewById(R.id.contacts_search_et);
        
        // Multiple choice lets several rows stay checked at the same time.
        mPtrlv.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        initSearchBarController(searchEditText);
        // Created here so that every request below can show and dismiss the same progress view.
        loadingView = new BoxProgressView(getActivity());
    }
    
    @Override
    public void initData() {
        // Converts 5dp to pixels for the gap between avatars in the bottom strip. At a density of
        // 3.0 this gives 15 px; the cast drops any fraction.
        mDp5 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5,
                getActivity().getResources().getDisplayMetrics());
        
        // The adapter gets the mData list object itself, so the code below changes rows by
        // mutating mData and then calling notifyDataSetChanged.
        mAdapter = new BoxGroupMembersOperationAdapter(getActivity(), mData);
        mAdapter.setSelectedData(mMembersSelectedMap, mMembersFixedMap);
        // Checkbox changes in the rows come back to onCheckedChanged.
        mAdapter.setOnCheckedChangeListener(this);
        mPtrlv.setAdapter(mAdapter);
        // Created before any selection can happen; its order matches the children of
        // showAddedFriendLayout.
        mMembersSelectedList = new ArrayList<UserProfile>();
        // 从群详情进入的删除成员的操作
        if (((BoxContactSelectFragmentActivity) getActivity()).mOpType == 2) {
            titleTv.setTitle("删除成员");
            btnStartChatTv.setBackgroundResource(R.drawable.box_quit_group_chat_selector);
            btnStartChatTv.setText("删除");
            if (((BoxContactSelectFragmentActivity)getActivity()).mExsistMembers != null &&
                    !((BoxContactSelectFragmentActivity)getActivity()).mExsistMembers.isEmpty()) {
                mData.clear();
                for (UserProfile up : ((BoxContactSelectFragmentActivity)getActivity()).mExsistMembers) {
                    if (up != null && up.tUserBase != null) {
                        // The current user's own entry is left out, so it can never be ticked for
                        // deletion.
                        if (up.tUserBase.yyuid != ImClient.getYYuid()) {
                            mData.add(up);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        // 从群详情进入的邀请成员的操作    
        } else {
            titleTv.setTitle("邀请成员");
            btnStartChatTv.setBackgroundResource(R.drawable.box_im_input_panel_send_background);
            btnStartChatTv.setText("邀请");
            
            if (((BoxContactSelectFragmentActivity)getActivity()).mExsistMembers != null &&
                    !((BoxContactSelectFragmentActivity)getActivity()).mExsistMembers.isEmpty()) {
                // 将群成员存放在mMembersFixedMap中
                for (UserProfile up : ((BoxContactSelectFragmentActivity)getActivity()).mExsistMembers) {
                    if (up != null && up.tUserBase != null) {
                        // Existing members are only recorded here, not listed. They count toward
                        // the limit in onCheckedChanged, and in the create path of onClick they
                        // are added to the yyuid list.
                        mMembersFixedMap.put(up.tUserBase.yyuid, true);
                    }
                }
            }
            // Type 1 is the first load and shows the full loading view.
            getInviteList(1);
        }
    }
    
    private void getInviteList(int refrshType) {
        // Type 3 is a pull-up. When the server has returned -2 as the next cursor, no request is
        // sent and the user sees the no-more-pages hint instead.
        if (refrshType == 3 && mBeginId == -2) {
            BoxToast.text(R.string.box_base_no_more_page_hint);
            // Ends the pull-up indicator 100 ms later rather than inside the listener call. It
            // returns early if the activity is gone by then.
            mPtrlv.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    if(isActivityDestroyed()){
                        return;
                    }
                    mPtrlv.onRefreshComplete();
                }
            }, 100L);
            return;
        } else {
            if (refrshType == 1) {
                // Only the first load uses the full loading view; a pull-up relies on the list's
                // own indicator.
                loadingView.show();
            }
            
            final ProGetGroupInviteList proGetGroupInviteList = new ProGetGroupInviteList();
            // The first request starts at 1; later ones use the cursor saved from the previous
            // response.
            proGetGroupInviteList.mBeginId = mBeginId;
            RequestManager.postUniPacket(new ProtocolWrapperCallback(){
                
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom,
                        Set<ProtocolWrapper<?>> protocolWrappers) {
                    // A response that arrives after the activity is destroyed is dropped, because
                    // the views and getActivity() would no longer be usable.
                    if(isActivityDestroyed()){
                        return;
                    }
                    // Both indicators are reset for every response code, so a failed request does
                    // not leave a spinner running.
                    loadingView.dismiss();
                    mPtrlv.onRefreshComplete();
                    if (code == ResponseCode.SUCCESS) {
                        GroupInviteListRsp rsp = proGetGroupInviteList.getHandleResult(dataFrom);
                        if (rsp != null) {
                            // The cursor is stored even when the page is empty. For example,
                            // receiving -2 makes the next pull-up stop at the check at the top of
                            // this method.
                            mBeginId = rsp.lNextBeginId;
                            if (rsp.vUsers != null && !rsp.vUsers.isEmpty()) {
                                // Pages are appended, so rows build up in the order they arrive.
                                mData.addAll(rsp.vUsers);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }, true, CachePolicy.CACHE_NET, proGetGroupInviteList);
        }
    }
    
    @Override
    public void initListener() {
        mPtrlv.setOnRefreshListener(this);
        btnStartChatTv.setOnClickListener(this);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// 回车键
                // Only ACTION_DOWN is handled. One Enter press also sends ACTION_UP, and this
                // check makes it run a single search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchMembers();
                }
                // Returning false leaves the key for the EditText to handle as well.
                return false;
            }
        });
    }
    
    private View initEmptyView() {
        TextView ev = new TextView(getActivity());
        ev.setText("暂无数据");
        ev.setGravity(Gravity.CENTER_HORIZONTAL);
        // An opaque grey ARGB colour for the empty-list hint.
        ev.setTextColor(0xFF999999);
        ev.setCompoundDrawablesWithIntrinsicBounds(0, 
                R.drawable.box_comment_oui_no_comments_icon, 0, 0);
        // A 50dp top padding pushes the icon and text down from the top of the list area.
        ev.setPadding(0, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 50,
                        getActivity().getResources().getDisplayMetrics()), 0, 0);
        return ev;
    }
    
    @Override
    public void onClick(View view) {
        if (view == btnStartChatTv) {
            if (((BoxContactSelectFragmentActivity) getActivity()).mOpType == 2) {
                // Deleting with nothing selected is refused before the confirmation dialog opens.
                if (mMembersSelectedList.size() <= 0) {
                    BoxToast.error("请至少选择一个成员");
                } else {
                    // 弹框提示删除操作
                    final BoxAlertDialog deleteDialog = new BoxAlertDialog(getActivity());
                    deleteDialog.setMessage("确定要删除成员？");
                    deleteDialog.setOnClickListener(new android.content.DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // 确认删除
                              if (which == 0) {
                                  loadingView.show("正在删除");
                                  // The dialog is closed before the request starts, so only the
                                  // loading view stays on screen.
                                  deleteDialog.dismiss();
                                  // 获取已选择列表中选中的成员yyuid列表
                                  ArrayList<Long> delYyuids = new ArrayList<Long>();
                                  for (UserProfile users : mMembersSelectedList) {
                                      // Entries without user data are skipped, so they never send
                                      // a null yyuid.
                                      if (users != null && users.tUserBase != null) {
                                          delYyuids.add(users.tUserBase.yyuid); 
                                      }
                                  }
                                  
                                  GroupClient.delGroupMember(((BoxContactSelectFragmentActivity) getActivity()).mGroupId, delYyuids,
                                          new ImClient.ImCallback<Integer>() {
                                          @Override
                                          public void onCallback(Integer value) {
                                              if(isActivityDestroyed()){
                                                  return;
                                              }
                                              loadingView.dismiss();
                                              // Only results 0 and 1 count as success. The host
                                              // then reports RESULT_OK to its caller and closes.
                                              if (value == 0 || value == 1) {
                                                  BoxToast.success("删除成功");
                                                  getActivity().setResult(Activity.RESULT_OK);
                                                  getActivity().finish();
                                              } else {
                                                  BoxToast.error("删除失败");
                                              }
                                          }
                                  });
                              }
                          }
                      });
                    deleteDialog.show();
                }
            } else if (((BoxContactSelectFragmentActivity) getActivity()).mOpType == 1) {
                if (mMembersSelectedList.size() <= 0) {
                    BoxToast.error("请至少选择一个成员");
                } else {
                    // 获取已选择列表中选中的成员yyuid列表
                    ArrayList<Long> yyuids = new ArrayList<Long>();
                    for (UserProfile up : mMembersSelectedList) {
                        yyuids.add(up.tUserBase.yyuid); 
                    }

                    loadingView.show("正在添加"); 
                    GroupClient.inviteJoinGroup(((BoxContactSelectFragmentActivity)getActivity()).mGroupId, yyuids,
                            new ImClient.ImCallback<Integer>() {
                            @Override
                            public void onCallback(Integer code) {
                                if(isActivityDestroyed()){
                                    return;
                                }
                                loadingView.dismiss();
                                // Null is checked first because the comparisons below unbox the
                                // Integer.
                                if(code == null){
                                	 BoxToast.error("添加失败");
                                	 return;
                                }
                                if (code == 0) {
                                    BoxToast.success("添加成功"); 
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else if (code == -114) {
                                    BoxToast.error("添加失败, 已达群组人数上限");
                                } else if (code == -104) {
                                    BoxToast.error("添加失败，对方仅接收好友邀请群聊");
                                } else {
                                    BoxToast.error("添加失败");
                                }
                            }
                    });
                }
            } else {
                // 获取已选择列表中选中的成员yyuid列表
                ArrayList<Long> yyuids = new ArrayList<Long>();
                for (UserProfile up : mMembersSelectedList) {
                    yyuids.add(up.tUserBase.yyuid);
                }
                // The existing members are added after the picks. For example, one pick with no
                // fixed members gives one yyuid and opens a one-to-one chat, while one pick plus
                // one fixed member gives two yyuids and creates a group.
                for (int i = 0; i < mMembersFixedMap.size(); i++) {
                    yyuids.add(mMembersFixedMap.keyAt(i));
                }
                // Exactly one yyuid opens a direct chat, and no group is created.
                if (yyuids.size() == 1) {
                    // 单聊
                	ActivityNavigationUtil.toChat(getActivity(), yyuids.get(0));
                    getActivity().finish();
                } else {
                    // 群聊
                    String groupName = "未命名群组";
                    loadingView.show("正在创建");
                    GroupClient.createGroup(groupName, yyuids, new ImClient.ImCallback2<Integer, BoxGroupInfo>() {
                        
                        @Override
                        public void onCallback(Integer code, BoxGroupInfo groupInfo) {
                            if(isActivityDestroyed()){
                                return;
                            }
                            loadingView.dismiss();
                        	// Both the code and the group info must be present, because the
                        	// success path needs the group id to open the chat.
                        	if(code == null || groupInfo == null){
                        		 BoxToast.error("创建失败");
                        	} else{
                        		if (code == 0){
                        			BoxToast.success("创建成功"); 
                        			getActivity().setResult(Activity.RESULT_OK);
                        			// On success it opens the new group's chat and then closes
                        			// this screen.
                        			ActivityNavigationUtil.toGroupChat(getActivity(), groupInfo.getGroupId());
                        			getActivity().finish();
                        		} else if (code == -114){
                        			BoxToast.error("创建失败，已达群组人数上限");
                        		} else if (code == -104){
                        			BoxToast.error("创建失败，对方仅接收好友邀请群聊");
                        		} else {
                        			BoxToast.error("创建失败"); 
                        		}
                        	}
                        }
                    });
                }
            }
        }
    }

    /**
     * 将选择的好友添加到底部显示
     */
    private void addItemToBottomLayout(final UserProfile userProfile) {
        // The map and the list are updated together. The map is keyed by yyuid and is also given
        // to the adapter; the list keeps the order of the strip's children.
        mMembersSelectedMap.put(userProfile.tUserBase.yyuid, true);
        mMembersSelectedList.add(userProfile);
        
        // The view is inflated with no parent, so its layout params come from addView below.
        // LinearLayout supplies LinearLayout.LayoutParams by default, and the cast relies on that.
        AvatarView view = (AvatarView) mLayoutInflater.inflate(
                R.layout.im_group_member_av, null);

        // Tapping an avatar in the strip deselects that user.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (userProfile != null) {
                    removeItemFromBottomLayout(userProfile);
                }
            }
        });
        showAddedFriendLayout.addView(view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        // Each avatar gets a 5dp left margin from its neighbour.
        lp.leftMargin = mDp5;
        view.setLayoutParams(lp);
        view.setIcon(userProfile.tUserBase.sIconUrl, 0, null);
        // Scrolls the strip to the right end so the newest avatar is visible.
        mSelectedMembersSv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * 将取消选择的好友从底部显示删除
     */
    private void removeItemFromBottomLayout(UserProfile userProfile) {
        long removeYyuid = userProfile.tUserBase.yyuid;
        // The adapter is refreshed so the row's checkbox reflects the removed map entry.
        mMembersSelectedMap.remove(removeYyuid);
        mAdapter.notifyDataSetChanged();
        // Index i in the list matches child i in the strip, because both are appended in the same
        // order and removed together. Only the first match is removed.
        for (int i = 0; i < mMembersSelectedList.size(); i++) {
            if (removeYyuid ==  mMembersSelectedList.get(i).tUserBase.yyuid) {
                mMembersSelectedList.remove(i);
                showAddedFriendLayout.removeViewAt(i);
                break;
            }
        }
    }
    
    /**
     * 好友查找条件监听
     */
    protected void initSearchBarController(EditText editText) {
        searchViewController = new SearchViewController(getActivity());
        searchViewController
                .setOnTextChangedForFilterListener(new SearchViewController.TextChangedForFilterListener() {

                    @Override
                    public void doFilterFinish() {
                        // Runs when the search box is empty and a pre-search list was saved. It
                        // restores that list and turns pull-up paging back on, which a search
                        // turns off.
                        if(TextUtils.isEmpty(searchEditText.getText()) && !mCurrentMembers.isEmpty()) {
                            mData.clear();
                            mData.addAll(mCurrentMembers);
                            mCurrentMembers.clear();
                            mAdapter.notifyDataSetChanged();
                            mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                    }

                    @Override
                    public void doFilter(String string) {

                    }
                });
        searchViewController.handleSearchBar(editText, false);
    }
    
    /**
     * 更新“开始聊天”按钮的文案信息
     */
    private void updateStartChatBtnText() {
        // Only mode 2 is labelled delete; mode 1 and every other mode are labelled invite.
        String tips = "";
        if (((BoxContactSelectFragmentActivity) getActivity()).mOpType == 2) {
            tips = "删除";
        } else {
            tips = "邀请";
        }
        if (mMembersSelectedList.size() > 0) {
            // For example, with three users selected in delete mode the button shows 删除, then a
            // line break, then (3).
            btnStartChatTv.setText(tips + "\n(" + mMembersSelectedList.size() + ")");
        } else {
            btnStartChatTv.setText(tips);
        }
    }

    /**
     * 判断好友是否被选中
     */
    public static boolean isSelectedListContainsData(Map<Long, Long> selList, UserProfile userProfile) {
        // A null map or user counts as not selected.
        if (selList == null || userProfile == null) {
            return false;
        }
        // It searches the map's values, not its keys. Each Long is unboxed against the long yyuid,
        // so numbers are compared rather than references.
        for (Long uProfile : selList.values()) {
            // 如果好友在选择列表中
            if (uProfile == userProfile.tUserBase.yyuid) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is detached so that setChecked(false) below does not call this method
        // again. It is attached again on both exit paths.
        buttonView.setOnCheckedChangeListener(null);
        // The row's UserProfile is expected to be stored as the checkbox tag.
        final UserProfile up = (UserProfile) buttonView.getTag();
        if (isChecked) {
            // Outside delete mode, the check is refused once fixed plus selected members reach 24.
            // For example, with 20 fixed and 4 selected the sum is 24, so a fifth tick is undone.
            if (((BoxContactSelectFragmentActivity) getActivity()).mOpType != 2
                    && mMembersFixedMap.size() + mMembersSelectedMap.size() >= 24) {
                BoxToast.text("群成员人数已达上限");
                buttonView.setChecked(false); // 重置
                buttonView.setOnCheckedChangeListener(this);
                return;
            } else {
                addItemToBottomLayout(up);
            }
        } else {
            removeItemFromBottomLayout(up);
        }
        updateStartChatBtnText();
        // Any toggle while search results are showing restores the saved pre-search list and
        // pull-up paging, which ends the search view.
        if (mCurrentMembers.size() > 0) {
            mData.clear();
            mData.addAll(mCurrentMembers);
            mCurrentMembers.clear();
            mAdapter.notifyDataSetChanged();
            mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        buttonView.setOnCheckedChangeListener(this);
    }
    
    /**
     * 按昵称搜索用户
     */
    public void searchMembers() {
        // The keyword is trimmed first, so input made only of spaces counts as empty and only
        // shows a toast.
        String kw = searchEditText.getText().toString();
        kw = kw.trim();
        if (TextUtils.isEmpty(kw)) {
            BoxToast.text("关键字不能为空");
        } else {
            final ProSearchNickName proSearchNickName = new ProSearchNickName(kw);
            // The current user's yyuid is sent with the search request.
            proSearchNickName.mYyuid = (ImClient.getYYuid());
            loadingView.show("正在搜索");
            RequestManager.postUniPacket(new ProtocolWrapperCallback(){
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom,
                        Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(isActivityDestroyed()){
                        return;
                    }
                    loadingView.dismiss();
                    // A failed request changes nothing on screen, and an empty result leaves the
                    // current list unchanged.
                    if (code == ResponseCode.SUCCESS) {
                        SearchNickNameRsp rsp = proSearchNickName.getHandleResult(dataFrom);
                        if (rsp != null && rsp.vUsers != null && !rsp.vUsers.isEmpty()) {
                            // The pre-search list is saved once before showing results so doFilterFinish
                            // or onCheckedChanged can put it back; paging is disabled because
                            // results are not paged.
                            if (mCurrentMembers.isEmpty()) {
                                mCurrentMembers.addAll(mData);
                            }
                            mData.clear();
                            mData.addAll(rsp.vUsers);
                            mAdapter.notifyDataSetChanged();
                            mPtrlv.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            BoxToast.text("搜索结果为空");
                        }
                    }
                }
            }, true, CachePolicy.ONLY_NET, proSearchNickName);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up loads the next invite page through the saved cursor; a pull-down does nothing.
        getInviteList(3);
    }
}
