/*
 * Runs the multi-select contact screen hosted by BoxContactSelectFragmentActivity, where
 * activity.mOpType picks the job: 0 starts a new group chat, 1 adds members to a group, and 2
 * removes members. onCreateView reads the preselected yyuid map and group id from the intent. It
 * then starts an async load that is handed this fragment: member profiles through
 * UserProfileRequest in mode 2, otherwise the friend list through ImboxApi. Selection lives in two
 * parallel structures, the selectedUsers map and the selectedProfiles list, whose order matches
 * the avatar children of addedFriendsLayout. The start button sends the selection to a delete
 * confirmation, GroupChatApi.addMembers, GroupChatApi.createGroup, or a direct chat when only one
 * person is picked.
 */
package com.duowan.lolbox.group;

import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.GroupChatApi;
import com.duowan.imbox.ImboxAccount;
import com.duowan.imbox.ImboxApi;
import com.duowan.lolbox.R;
import com.duowan.lolbox.group.adapter.ContactSelectAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolExecutor;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchBoxHelper;
import com.duowan.lolbox.view.TitleView;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 各种多选联系人会使用这个页面:
 * 新发起群聊，添加群聊，群删除成员
 */

public class BoxGroupChatContactSelectFragment extends Fragment implements View.OnClickListener {
	
	private TitleView titleView;
	
	private View newFriendItem;
	TextView startChatView;
	
	ListView contactListView;
	
	/**
	 * allProfiles:
	 *     未筛选前的联系人.
	 */
	List<UserProfile> allProfiles = new LinkedList<UserProfile>();
	List<UserProfile> pendingProfiles = new LinkedList<UserProfile>();
	
	/**
	 * Created in onCreateView. Index i here is the avatar at child index i of addedFriendsLayout,
	 * and removeSelectedProfile relies on that pairing.
	 */
	List<UserProfile> selectedProfiles;
	/**
	 * Both key and value are the yyuid. Its size drives the count on the start button, and its
	 * values are the ids sent to the group APIs.
	 */
	Map<Long, Long> selectedUsers; // <yyuid, yyuid>
	/**
	 * Filled from the intent extra "selected_userprofiles", or left empty when the extra is
	 * absent. In mode 2 its keys are the members whose profiles get loaded.
	 */
	Map<Long, Long> preselectedUsers; // 传入的已选用户, key 为 yyuid
	
	LoadingView loadingView = null; 
	ContactSelectAdapter contactAdapter;
	BoxContactSelectFragmentActivity activity;
	HorizontalScrollView addedFriendsScroll;
	LinearLayout addedFriendsLayout;
	
	View emptyView;
	private FrameLayout contactListContainer;
	
	// 搜索框
	private EditText searchEdit;
	private Button searchButton;
    private SearchBoxHelper searchHelper;
    private SearchBoxHelper.OnSearchListener searchListener = new ContactSearchListener(this);
	
	/**
	 * Read from the intent extra "curr_groupid" with a default of 0, and used as the target group
	 * when adding members.
	 */
	long currentGroupId;

	// 选中联系人: 记录选中状态并在顶部横向列表中加入头像
	void addSelectedProfile(UserProfile profile) {
		if (profile != null) {
			// Adding the same yyuid twice leaves the map size unchanged, while the list and the
			// avatar row below still grow by one.
			selectedUsers.put(profile.tUserBase.yyuid, profile.tUserBase.yyuid);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.a(R.drawable.box_chat_conversation_icon_default)
					.b(R.drawable.box_chat_conversation_icon_default)
					.c(R.drawable.box_chat_conversation_icon_default)
					.a(true).b(true)
					.a(new com.calbero.universalimageloader.core.b.d(360))
					.a("../avatar").build();
			ImageView avatarView = new ImageView(activity);
			avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// This placeholder stays visible until ImageLoader finishes loading sIconUrl into the
			// view.
			avatarView.setImageResource(R.drawable.box_regist_userhead);
			int margin = getResources().getDimensionPixelSize(R.dimen.box_kaihei_checked_icon_margin);
			// The avatar is a square whose side comes from a dimen resource, with the same margin
			// on all four sides.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.box_kaihei_checked_icon_size),
					getResources().getDimensionPixelSize(R.dimen.box_kaihei_checked_icon_size));
			params.setMargins(margin, margin, margin, margin);
			avatarView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(profile.tUserBase.sIconUrl, avatarView, options);
			avatarView.setOnClickListener(new SelectedAvatarClickListener(this, profile));
			avatarView.setTag(profile.tUserBase.sIconUrl);
			// Inserting at childCount - 1 keeps the layout's last child at the end, so avatars
			// fill indices 0..n-1 in selection order. For example, with two avatars plus one
			// trailing child the count is 3, and the new avatar goes to index 2. When the layout
			// has no children the index is -1, which ViewGroup.addView treats as append.
			addedFriendsLayout.addView(avatarView, addedFriendsLayout.getChildCount() - 1);
			selectedProfiles.add(profile);
		}
	}

	// 设置空列表的提示文字, 以及是否显示刷新按钮
	void showEmptyTips(String tips, boolean showRefresh) {
		TextView tipsView = (TextView)emptyView.findViewById(R.id.empty_tips_tv);
		// Null or empty tips fall back to the R.string.label_video_empty text.
		if (tips != null && !"".equals(tips)) {
			tipsView.setText(tips);
		} else {
			tipsView.setText(getResources().getString(R.string.label_video_empty));
		}
		Button refreshBtn = (Button)emptyView.findViewById(R.id.empty_refresh_btn);
		if (showRefresh) {
			refreshBtn.setVisibility(View.VISIBLE);
		} else {
			refreshBtn.setVisibility(View.GONE);
		}
	}

	// 取消选中联系人, 同时移除顶部对应的头像
	void removeSelectedProfile(UserProfile profile) {
		if (profile != null) {
			// Matching is by yyuid, so a different UserProfile object for the same user still
			// deselects. If no list entry matches, only the map entry is removed and the views
			// stay unchanged.
			long yyuid = profile.tUserBase.yyuid;
			selectedUsers.remove(Long.valueOf(yyuid));
			for (int index = 0; index < selectedProfiles.size(); index++) {
				if (yyuid == selectedProfiles.get(index).tUserBase.yyuid) {
					selectedProfiles.remove(index);
					contactAdapter.notifyDataSetChanged();
					// The avatar is removed at the same index as the list entry, which relies on
					// the ordering kept by addSelectedProfile. Only the first match is removed
					// before returning.
					addedFriendsLayout.removeViewAt(index);
					return;
				}
			}
		}
	}

	// 按钮文字后附上已选人数
	void updateStartChatText() {
		String text = "群聊";
		if (activity.mOpType == 2) {
			text = "删除";
		}
		if (selectedUsers.size() > 0) {
			startChatView.setText(text + "(" + selectedUsers.size() + ")");
		} else {
			startChatView.setText(text);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a BoxContactSelectFragmentActivity; any other host
		// throws ClassCastException here. The later methods read mOpType and the intent through
		// this field.
		activity = (BoxContactSelectFragmentActivity)getActivity();	
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.fragment_group_chat_contact_select, container, false);
		titleView = (TitleView)fragmentView.findViewById(R.id.title_tv);
		startChatView = (TextView)fragmentView.findViewById(
				R.id.contact_select_btn_start_chat);
		contactListView = (ListView)fragmentView.findViewById(R.id.contact_select_list_lv);
		contactListContainer = (FrameLayout)fragmentView.findViewById(R.id.contact_select_list_fl);
		addedFriendsScroll = (HorizontalScrollView)fragmentView.findViewById(R.id.contact_select_horizontalscrollview);
		addedFriendsLayout = (LinearLayout)fragmentView.findViewById(
				R.id.contact_select_added_friends_ll);
		// inflate with a root attaches the layout to contactListContainer and returns that root,
		// so the lookups below search the whole container.
		View emptyContainerView = inflater.inflate(R.layout.lolbox_empty_view, contactListContainer);
		TextView emptyContent = (TextView)emptyContainerView.findViewById(R.id.empty_tips_tv);
		Button refreshBtn = (Button)emptyContainerView.findViewById(R.id.empty_refresh_btn);
		refreshBtn.setOnClickListener(this);
		emptyView = emptyContainerView.findViewById(R.id.empty_view);
		// The ListView shows emptyView whenever its adapter reports no items.
		contactListView.setEmptyView(emptyView);
		searchEdit = (EditText)fragmentView.findViewById(R.id.contacts_search_et);
		newFriendItem = fragmentView.findViewById(R.id.new_friend_item);
		
		contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// 初始化搜索
        searchHelper = new SearchBoxHelper(activity);
        searchHelper.setOnSearchListener(searchListener);
        searchHelper.bindEditText(searchEdit);
		
		Serializable extra = activity.getIntent().getSerializableExtra("selected_userprofiles");
		currentGroupId = activity.getIntent().getLongExtra("curr_groupid", 0l);
		// The extra is cast unchecked to HashMap<Long, Long>. Any other Serializable type throws
		// ClassCastException here.
		preselectedUsers = 
				(extra == null? new HashMap<Long, Long>():(HashMap<Long, Long>)extra);
		
		// Selection is reset every time the view is created, so a recreated view starts with
		// nothing selected.
		selectedUsers = new HashMap<Long, Long>();
		selectedProfiles = new ArrayList<UserProfile>(); 
		
		// 初始化数据资源. mode: 0 新建群聊, 1 添加成员, 2 删除成员
		if (activity.mOpType == 2) {
			// 删除群成员要请求profiles
			ArrayList<Long> yyuids = new ArrayList<Long>();
			Iterator<Long> iterator = preselectedUsers.keySet().iterator();
			long myYyuid = ImboxAccount.getMyYyuid();
			// The current user's own yyuid is skipped, so the user never appears as someone they
			// can remove.
			while (iterator.hasNext()) {
				long yyuid = iterator.next();
				if (myYyuid != yyuid) {
					yyuids.add(yyuid);
				}
			}
			UserProfileRequest request = new UserProfileRequest(yyuids);
			ProtocolExecutor.execute(
					new MemberProfilesListener(this, request), 
					CachePolicy.ONLY_NET, request);
		} else {
			// Modes 0 and 1, and any other mOpType value, load the friend list; the results go to
			// FriendProfilesCallback.
			ImboxApi.getFriendList(new FriendProfilesCallback(this));				
		}
		
		// 初始化UI
		if (activity.mOpType == 1) {
			newFriendItem.setVisibility(View.GONE);
			startChatView.setText("群聊");
			titleView.setTitle("群聊");
		} else if (activity.mOpType == 0) {
			newFriendItem.setVisibility(View.VISIBLE);
		} else if (activity.mOpType == 2) {
			newFriendItem.setVisibility(View.GONE);
			startChatView.setText("删除");
			titleView.setTitle("删除成员");
			startChatView.setBackgroundResource(R.drawable.box_group_chat_delete_btn_selector);
		}
		
		// 绑定事件
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		startChatView.setOnClickListener(this);
		contactListView.setOnItemClickListener(new ContactItemClickListener(this));
		
		return fragmentView;
	}
	
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 在页面上显示加载提示
	protected final void showLoading(String message) {
		if (loadingView == null) {
			loadingView = new LoadingView(activity, null);
			loadingView.attachToRoot(activity);
			loadingView.setVisibility(View.GONE);
		}
		loadingView.setMessage(message); 
		loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view identity, since this fragment listens to the back view,
		// the start button and the empty-view refresh button.
		if (v == titleView.getLeftView()) {
			activity.finish();
		} else if (v == startChatView) {
			if (activity.mOpType == 2) {
				// Delete mode checks selectedProfiles, while the other modes check selectedUsers.
				if (selectedProfiles.size() <= 0) {
					ToastUtil.showText("请至少选择一个成员");
				} else {
					ConfirmDialog dialog = new ConfirmDialog(getActivity());
					dialog.setMessage("确定要删除成员？");
					dialog.setOnConfirmListener(new DeleteMembersConfirmListener(this, dialog));
				    dialog.show();					
				}

			} else {
				if (selectedUsers == null || selectedUsers.size() <= 0) {
					// do nothing
				} else {
					// The ids are copied into an ArrayList because the group APIs take a list
					// rather than the map's values view.
					ArrayList<Long> selectedYyuids = new ArrayList<Long>();
					for (long userId : selectedUsers.values()) {
						selectedYyuids.add(userId);
					}
					if (activity.mOpType == 1) {
						showLoading("正在添加成员!");
						GroupChatApi.addMembers(
								currentGroupId, selectedYyuids, new AddMembersCallback(this));
					} else if (activity.mOpType == 0) {

						// 只选了一个人时直接进入与其的会话
						if (selectedUsers.size() == 1) {
							for (long yyuid : selectedUsers.values()) {
								Navigator.startChat(getActivity(), yyuid);
								activity.finish();
								return;
							}
						}
						
						// 群名采取默认值.
	    				final String defaultName = "未命名群组";
	    				showLoading("正在创建群组!");
						GroupChatApi.createGroup(
	    						defaultName, selectedYyuids, 
	    						new CreateGroupCallback(this));
						
					}
				}
			}
		} else if (v == searchButton) {
			String filterKey = searchEdit.getText().toString().trim();
			filterProfiles(filterKey);
		}
	}

	/*
	 * 按输入字符过滤联系人列表
	 */
	final List<UserProfile> filterProfiles(String filterWord) {
		// Matching is case-insensitive because both the filter word and each field are lowercased.
		// For example, "Ab" becomes "ab" and matches the nickname "xABy". A null filterWord throws
		// at toLowerCase.
		List<UserProfile> filteredProfiles = new LinkedList<UserProfile>();
		filterWord = filterWord.toLowerCase();
		if ("".equals(filterWord)) {
			// An empty word returns allProfiles itself rather than a copy, so any change to the
			// result changes the source list.
			filteredProfiles = allProfiles;
		} else {
			// Nickname, player name and server display name are tried in that order. Because of
			// the else-if chain, a profile matching several fields is still added only once.
			for (UserProfile profile: allProfiles) {
				UserBase userbase = profile.tUserBase;
				PlayerInfo playerInfo = profile.tPlayerInfo;
				if (!isNullOrEmpty( userbase.sNickName) 
						&& userbase.sNickName.toLowerCase().contains(filterWord)) {
					filteredProfiles.add(profile);
				} else if (
						!isNullOrEmpty( playerInfo.sPlayerName ) 
						&& playerInfo.sPlayerName.toLowerCase().contains(filterWord) ) {
					filteredProfiles.add(profile);
				} else if ( 
						!isNullOrEmpty( playerInfo.sServerDisplayName) 
						&& playerInfo.sServerDisplayName.toLowerCase().contains(filterWord) ) {
					filteredProfiles.add(profile);
				}
			}
			for (UserProfile profile : filteredProfiles) {
				profile.display(new StringBuilder(), 0);
			}
			
		}
		return filteredProfiles;
	}
	
	private static boolean isNullOrEmpty(String string) {
		return string == null || "".equals(string);
	} 
	
	
    // 判断 map 的值中是否包含该用户的 yyuid
    public static boolean containsYyuid (Map<Long, Long> yyuidCollection, UserProfile profile) {
    	// A null map or a null profile counts as not contained.
    	if (yyuidCollection == null || profile == null) {
    		return false;
    	}
    	Iterator<Long> iterator = yyuidCollection.values().iterator();
    	boolean containsEqual = false;
    	while (iterator.hasNext()) {
    		 // The values are searched, not the keys. Comparing a Long with the long yyuid unboxes
    		 // it, so the comparison is numeric rather than by reference.
    		 if (iterator.next() == profile.tUserBase.yyuid) {
    			 containsEqual = true;
    			 break;
    		 }
    	} 
    	return containsEqual;
    }
	
}
