/*
 * First step of a two-step invite flow: lists the user's friends, lets the user filter them by
 * text and tick up to ten, and shows the ticked ones as a strip of avatars. The full list comes
 * from BoxMyFriendFragment.friendProfiles. Searches rebuild friendList, the subset the ListView
 * shows, while selectedFriends, keyed by yyuid, is never touched by a search. Each row click
 * toggles one entry in selectedFriends, rebuilds the avatar strip and relabels the next-step
 * button. The host KaiheiStepFragmentActivity reads the selection through getSelectedFriends and
 * hasSelectedFriends, and the next-step button hands control to it.
 */
package com.duowan.lolbox.group;

import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxMyFriendFragment;
import com.duowan.lolbox.group.adapter.KaiheiFriendAdapter;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.view.SearchInputHelper;
import com.duowan.lolbox.view.SearchInputHelper.SearchCallback;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KaiheiStep1Fragment extends Fragment implements View.OnClickListener{

	FragmentActivity activity;
	LinearLayout addFriendsLayout;
	HorizontalScrollView horizontalScrollView;
	private FrameLayout contactsListLayout;
	private TitleView titleView;
	private EditText searchEditText;
	private Button searchButton;
	private ListView contactsListView;
	View emptyView;
	Button nextStepButton;
	KaiheiFriendAdapter adapter;
	private File cacheDir;
	private SearchInputHelper searchHelper;//搜索帮助类
	
	/**
	 * Rows currently shown. The adapter is built on this list, and searches clear and refill it in
	 * place, so row positions index this list and not allFriends.
	 */
	List<UserProfile> friendList = new LinkedList<UserProfile>();
	/**
	 * Selected friends keyed by yyuid. It is a HashMap, so the avatar strip follows hash order
	 * rather than click order.
	 */
	Map<Long, UserProfile> selectedFriends = new HashMap<Long, UserProfile>();
	
	private List<UserProfile> allFriends = new LinkedList<UserProfile>();
	/**
	 * Cap on selected friends: with 10 selected, clicking an unselected row does nothing, but a
	 * selected row can still be unticked.
	 */
	private final int maxSelectCount = 10;
	
	//清空搜索并显示全部好友
	private View.OnClickListener resetClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			searchEditText.setText("");
			searchCallback.result("");
		}
	};
	
	public final Map<Long, UserProfile> getSelectedFriends(){
		return selectedFriends;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		cacheDir = LolBoxApplication.getInstance().getDataCache();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kaihei_step1_fragment, container, false);
		addFriendsLayout = (LinearLayout) root.findViewById(R.id.show_add_friends_ll);
		contactsListLayout = (FrameLayout) root.findViewById(R.id.contacts_list_fl);
		searchEditText = (EditText) root.findViewById(R.id.contacts_search_et);
		searchButton = (Button) root.findViewById(R.id.contacts_search_btn);
		searchButton.setOnClickListener(this);
		horizontalScrollView = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollView1);
		titleView = (TitleView) root.findViewById(R.id.kaihei_title);
		titleView.setTitle(activity.getResources().getString(R.string.kaihei_invite));
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector,this);
		contactsListView = (ListView) root.findViewById(R.id.contacts_list_lv);
		// Passing contactsListLayout as root attaches the empty view to it and returns that root,
		// so the lookups below search the whole FrameLayout.
		View listEmptyView = inflater.inflate(R.layout.lolbox_empty_view, contactsListLayout);
		TextView tipsView = (TextView) listEmptyView.findViewById(R.id.empty_tips_tv);
		Button refreshButton = (Button) listEmptyView.findViewById(R.id.empty_refresh_btn);
		refreshButton.setOnClickListener(this);
		emptyView = listEmptyView.findViewById(R.id.empty_view);
		// The ListView shows emptyView on its own whenever the adapter has no rows, for example
		// after a search with no match.
		contactsListView.setEmptyView(emptyView);
		contactsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Keeps the reference held in BoxMyFriendFragment.friendProfiles rather than copying it, so
		// every search reads whatever that list holds at the time.
		allFriends = BoxMyFriendFragment.friendProfiles;
		// Filled from allFriends before the adapter is built, so the first display shows every
		// friend unfiltered.
		friendList.clear();
		friendList.addAll(allFriends);
		adapter = new KaiheiFriendAdapter(activity, friendList);
		
		contactsListView.setOnItemClickListener(onItemClickListener);
		contactsListView.setAdapter(adapter);
		nextStepButton = (Button) root.findViewById(R.id.next_step_btn);
		nextStepButton.setOnClickListener(this);
		// Search input reaches searchCallback through this helper, which is bound to both the text
		// field and the search button.
		searchHelper = new SearchInputHelper(activity);
		searchHelper.setSearchCallback(searchCallback);
		searchHelper.bind(searchEditText, searchButton);
		return root;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes the filtered friendList, so the same friend can sit at different
			// positions after each search.
			UserProfile clickItem = friendList.get(position);
			if(selectedFriends.containsKey(clickItem.tUserBase.yyuid)){
				selectedFriends.remove(clickItem.tUserBase.yyuid);//取消选中好友
			}else{
				if(selectedFriends.size() >= maxSelectCount){
					return;
				}
				selectedFriends.put(clickItem.tUserBase.yyuid, clickItem);//选择好友
			}
			adapter.notifyDataSetChanged();
			// The strip is rebuilt from scratch on each click rather than patched, which keeps it
			// matching selectedFriends exactly.
			addFriendsLayout.removeAllViews();
			
			for (UserProfile headedItem : selectedFriends.values()) {
				View head = createHeadView(headedItem);
				addFriendsLayout.addView(head);
			}
			addFriendsLayout.requestLayout();
			horizontalScrollView.requestLayout();
			horizontalScrollView.invalidate();
			horizontalScrollView.smoothScrollTo(addFriendsLayout.getWidth(), 0);//默认滑动到末尾，查看所有选中的好友
			updateNextStepButton();
		}
	};
	
	private SearchCallback searchCallback = new SearchCallback() {
		
		@Override
		public void result(String text) {
			// Empty text gives back allFriends itself. friendList is a separate list, so clearing
			// and refilling it from that result leaves allFriends intact.
			List<UserProfile> results = filterFriends(text);
			friendList.clear();
			friendList.addAll(results);
			adapter.notifyDataSetChanged();
			// Only the tips text is reset here; the empty view itself appears because the adapter
			// now has no rows.
			if(results.isEmpty()){
				showEmptyTips(null, false);
			}
		}
	};
	
	//设置空列表提示，提示为空时使用默认文字
	private void showEmptyTips(String tips, boolean showRefresh){
		// Views are looked up inside emptyView on each call. Null or empty tips fall back to the
		// label_video_empty string.
		TextView tipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
		if(tips != null && !"".equals(tips)){
			tipsView.setText(tips);
		}else{
			tipsView.setText(getResources().getString(R.string.label_video_empty));
		}
		Button refreshButton = (Button) emptyView.findViewById(R.id.empty_refresh_btn);
		// When showRefresh is false the button is set to GONE, so it takes no space in the layout.
		if(showRefresh){
			refreshButton.setVisibility(View.VISIBLE);
		}else{
			refreshButton.setVisibility(View.GONE);
		}
	}
	
	//下一步按钮上显示已选好友数
	private void updateNextStepButton(){
		// Example: with 3 friends selected the label reads "下一步(3)"; with none it is the plain
		// label.
		if(selectedFriends.size() > 0){
			nextStepButton.setText("下一步(" + selectedFriends.size() + ")");
		}else{
			nextStepButton.setText("下一步");
		}
	}
	
	@Override
	public void onClick(View v) {
		// The title's back arrow closes the whole activity from step 1.
		if(v == titleView.getLeftView()){
			activity.finish();
		}else if(v == nextStepButton){
			((KaiheiStepFragmentActivity) activity).showNextStep();
		}else if(v == searchButton){
			String keywords = searchEditText.getText().toString().trim();
			filterFriends(keywords);
		}
	}
	
	//添加选择好友的头像
	public final View createHeadView(UserProfile change){
		// The bundled default avatar shows until ImageLoader loads sIconUrl into the same view.
		// Width and height use the same dimension, so every head is square, with equal margin on
		// all four sides.
		ImageView view = new ImageView(activity);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageResource(R.drawable.box_regist_userhead);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.box_kaihei_checked_icon_size), activity.getResources().getDimensionPixelSize(R.dimen.box_kaihei_checked_icon_size));
		int margin = activity.getResources().getDimensionPixelSize(R.dimen.box_kaihei_checked_icon_margin);
		lp.setMargins(margin, margin, margin, margin);
		view.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(change.tUserBase.sIconUrl, view);
		return view;
	}
	
	private List<UserProfile> filterFriends(String keywords){
		List<UserProfile> searchResults = new LinkedList<UserProfile>();
		// Matching is case-insensitive because both the keywords and each field are lowercased:
		// "Abc" becomes "abc" and matches a nickname "xABCy". keywords must not be null.
		keywords = keywords.toLowerCase();
		if("".equals(keywords)){
			searchResults = allFriends;
		} else{
			// Fields are tried in order: nickname, player name, then server display name. Each
			// continue stops at the first hit, so a profile is added at most once even when
			// several fields match.
			for (UserProfile one : allFriends) {
				UserBase friend = one.tUserBase;
				PlayerInfo player = one.tPlayerInfo;
				// Null or empty fields are skipped instead of being matched.
				if(!isNullOrEmpty(friend.sNickName)){
					if(friend.sNickName.toLowerCase().contains(keywords)){
						searchResults.add(one);
						continue;
					}
				}
				if(!isNullOrEmpty(player.sPlayerName)){
					if(player.sPlayerName.toLowerCase().contains(keywords)){
						searchResults.add(one);
						continue;
					}
				}
				if(!isNullOrEmpty(player.sServerDisplayName)){
					if(player.sServerDisplayName.toLowerCase().contains(keywords)){
						searchResults.add(one);
						continue;
					}
				}
			}
			for (UserProfile result : searchResults) {
				result.display(new StringBuilder(), 0);
			}
		}
		return searchResults;
	}
	
	private static boolean isNullOrEmpty(String word){
		return word == null || "".equals(word);
	}
	
	public final boolean hasSelectedFriends(){
		if(selectedFriends != null && selectedFriends.size() > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Scans every selected profile and compares yyuid instead of using the map key lookup. A null
	 * map or a null profile gives false.
	 */
	public static boolean containsFriend(Map<Long, UserProfile> selectedFriends, UserProfile profile) {
		if(selectedFriends == null || profile == null ){
			return false;
		}
		for (UserProfile one : selectedFriends.values()) {
			if(one.tUserBase.yyuid == profile.tUserBase.yyuid){
				return true;
			}
		}
		return false;
	}
	
}
