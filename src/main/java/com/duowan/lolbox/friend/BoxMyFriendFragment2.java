/*
 * Shows the logged-in user's friends in an alphabetically indexed list, under a header with fan
 * and follow counts and shortcuts to search, groups, online friends and the two follow lists.
 * getData fills the header counts from the cached user base and fetches friends asynchronously;
 * without a user base or login it opens the login screen and finishes the host activity.
 * Friend-list and friend-info change events reload at once while the fragment is resumed. While
 * paused they only bump refreshCount, and onResume then reloads once. The EventBus registration
 * spans onCreateView to onDestroyView.
 */
package com.duowan.lolbox.friend;

import MDW.UserBase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.event.FriendListChangeEvent;
import com.duowan.imbox.event.UserInfoChangeEvent;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListAdapter2;
import com.duowan.lolbox.group.BoxMyGroupListActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AlphabetIndexView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BoxMyFriendFragment2 extends Fragment implements View.OnClickListener, AlphabetIndexView.IndexChangeListener {

	private TextView fansTv;
	private TextView IFollowedTv;
	private BoxUserListAdapter2 adapter;
	public List<BoxUserInfo> userInfos = null;
	private ListView userLv;
	private AlphabetIndexView userAiv;
	private View emptyView;
	/**页面不可见的时候刷新次数*/
	private int refreshCount = 0;// 如果有新的刷新事件，表示有好友数据有变化，暂停时所有刷新事件累加
	private boolean onPause = false;//是否暂停中

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View root = inflater.inflate(R.layout.friend_contacts_list2, container, false);
		userLv = (ListView) root.findViewById(R.id.user_lv);
		userAiv = (AlphabetIndexView) root.findViewById(R.id.user_aiv);
		TextView tostView = (TextView) root.findViewById(R.id.index_toast_tv);
		userAiv.setTostView(tostView);

		userAiv.setIndexChangeListener(this);

		View userLvHeader = inflater.inflate(R.layout.friend_contacts_list_header2, null);
		fansTv = (TextView) userLvHeader.findViewById(R.id.friend_follow_me_tv);
		IFollowedTv = (TextView) userLvHeader.findViewById(R.id.friend_i_follow_tv);
		userLvHeader.findViewById(R.id.search_tv).setOnClickListener(this);
		userLvHeader.findViewById(R.id.my_group_layout).setOnClickListener(this);
		// Only the game app type wires the online-friends entry; other app types hide it, so its
		// click case below is reached only in game mode.
		if (ImPreferences.getAppType() == AppType.GAME) {
			userLvHeader.findViewById(R.id.online_friend_layout).setOnClickListener(this);
		} else {
			userLvHeader.findViewById(R.id.online_friend_layout).setVisibility(View.GONE);
		}

		userLvHeader.findViewById(R.id.friend_i_follow_layout).setOnClickListener(this);
		userLvHeader.findViewById(R.id.friend_follow_me_layout).setOnClickListener(this);
		// The empty-state view sits inside the header, so it scrolls with the header rather than
		// replacing the list.
		emptyView = userLvHeader.findViewById(R.id.empty_layout);
		userLv.addHeaderView(userLvHeader);

		adapter = new BoxUserListAdapter2(getActivity(), true,true);
		userLv.setAdapter(adapter);
		// The first load happens before registering, so events fired earlier are not seen but the
		// list is still filled once.
		getData();
		EventBus.getDefault().register(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	private void getData() {
		UserBase userBase = UserClient.getUserBase();
		if(userBase!=null&&ImClient.isLogin()){
			// The label is drawn in dark grey (51,51,51) and the count in a lighter grey
			// (153,153,153).
			fansTv.setText(Html.fromHtml("<font color=" + Color.rgb(51, 51, 51) + ">粉丝 </font><font color=" + Color.rgb(153, 153, 153)
					+ ">" + userBase.iFansNum + "</font>"));
			IFollowedTv.setText(Html.fromHtml("<font color=" + Color.rgb(51, 51, 51) + ">关注 </font><font color=" + Color.rgb(153, 153, 153)
					+ ">" + userBase.iFollowNum + "</font>"));

			UserClient.getFriends(new ImClient.ImCallback<List<BoxUserInfo>>() {
				@Override
				public void onCallback(List<BoxUserInfo> userInfos) {
					// Assumes the callback always delivers a list; zero friends shows the
					// empty-state view.
					emptyView.setVisibility(userInfos.size() == 0 ? View.VISIBLE : View.GONE);
					adapter.setData(userInfos);
					// Clearing the counter after a completed load drops any changes queued while
					// paused, since this data already includes them.
					refreshCount=0;
				}
			});
			
		}else{
			ActivityNavigationUtil.toLogin(getActivity());
			getActivity().finish();
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv:
			ActivityNavigationUtil.toSearchFriend(getActivity());
			break;
		case R.id.friend_follow_me_layout: {
			Intent intent = new Intent(getActivity(), BoxUserListActivity.class);
			// The user-type extra is 2 for the follows-me list and 1 for the I-follow list below.
			intent.putExtra("BoxUserListActivity_UserType", 2);
			startActivity(intent);
			break;
		}
		case R.id.friend_i_follow_layout: {
			Intent intent = new Intent(getActivity(), BoxUserListActivity.class);
			intent.putExtra("BoxUserListActivity_UserType", 1);
			startActivity(intent);
			break;
		}
		case R.id.online_friend_layout:
			Intent intent = new Intent(getActivity(), BoxOnlineFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.my_group_layout:
			Intent intentGroup = new Intent(getActivity(), BoxMyGroupListActivity.class);
			startActivity(intentGroup);
			break;
		default:
			break;
		}
	}

	/**不要每次都刷新，再onPause和onResume时把刷新次数记录起来，变化的时候累加，再恢复的时候剩余刷新次数调用获取数据的方法*/
	@Override
	public void onPause() {
		super.onPause();
		onPause=true;
	}

	@Override
	public void onResume() {
		super.onResume();
		onPause=false;
		// Any number of queued changes collapses into one reload; e.g. three events while paused
		// still cause a single getData.
		if(refreshCount>0){
			getData();
		}
	}

	public void onEvent(FriendListChangeEvent event) {
		if(onPause){
			refreshCount++;
		}else{
			getData();
		}
	}
	
	public void onEvent(UserInfoChangeEvent event) {
		BoxUserInfo userInfo = event.getUserInfo();
		// Only users whose relation counts as a friend trigger a reload; other users' info changes
		// are ignored.
		if (userInfo != null && userInfo.getRelation()!=null&&UserModel.isFriend(userInfo.getRelation())) {
			if(onPause){
				refreshCount++;
			}else{
				getData();
			}
		}
	}

	@Override
	public void onIndexChange(int index, char indexText) {
		// Index 0 is the bar's top entry, which jumps back to the header.
		if (index == 0) {
			userLv.setSelection(0);// 搜索列表被点击是回到头部
			return;
		}
		Integer value = adapter.getIndexer().getPositionForSection(indexText);
		if (value != null) {
			// The +1 skips the header at list position 0; a section starting at adapter position 5
			// is list position 6.
			userLv.setSelection(value + 1);
		}
	}

}
