/*
 * Builds rows for a game-online notification list. Each GameOnlineItem shows an avatar, the player
 * name, uZDL next to the server name, a coloured online-state label and a subscribe button. The
 * button takes clicks only while the item's iNotifyState is 1; a click shows the activity's
 * loading view and calls UserClient.setOnlineNotify for the user's yyuid. The callback updates
 * both the button and item.iNotifyState, so the new state survives when a recycled row is bound
 * again.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.GameOnlineItem;
import MDW.UserBase;
import MDW.UserProfile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxFriendGameOnlineNotifyListActivity;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.view.DuoWanToast;

import java.util.List;

public class BoxFriendGameOnlineNotifyAdapter extends BaseAdapter {
	BoxFriendGameOnlineNotifyListActivity mActivity;
	List<GameOnlineItem> gameOnlineList;
	FollowModel followModel;
	
	public BoxFriendGameOnlineNotifyAdapter(BoxFriendGameOnlineNotifyListActivity activity, List<GameOnlineItem> gameOnlineList)
	{
		this.mActivity = activity;
		this.gameOnlineList = gameOnlineList;
		followModel = AppModel.getInstance().getFollowModel();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return gameOnlineList==null?0:gameOnlineList.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get the position back as an Integer, not the GameOnlineItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows inflate the layout and cache their child views in the tag; recycled rows read
		// the tag back, so findViewById runs only once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_friend_game_online_item, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.adapter_user_avatar);
			viewHolder.gameStateTv = (TextView) convertView.findViewById(R.id.adapter_game_state_tv);
			viewHolder.name = (TextView) convertView.findViewById(R.id.adapter_name);
			viewHolder.serviceAndZdl = (TextView) convertView.findViewById(R.id.adapter_service_and_zdl);
			viewHolder.btnSubscribe = (TextView) convertView.findViewById(R.id.adapter_btn_rss);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The item must carry tProfile with tUserBase and tPlayerInfo, because their fields are
		// read without null checks.
		final GameOnlineItem item = gameOnlineList.get(position);
		UserProfile userProfile = item.tProfile;
		final UserBase userBase = userProfile.tUserBase;
		DWImageloader.getInstance().displayAvatar(userBase.sIconUrl, viewHolder.avatar);
		
		viewHolder.name.setText(userProfile.tPlayerInfo.sPlayerName);
		viewHolder.serviceAndZdl.setText(userProfile.tPlayerInfo.uZDL+" "+userProfile.tPlayerInfo.sServerDisplayName);
		
		// These defaults apply to any iOnlineState outside 0 to 4, giving the unknown label with a
		// grey dot.
		int item_strId = R.string.box_game_state_unknown;//未知状态 
        int item_drawableId = R.drawable.box_user_list_gamestate_grey_circle; 
		switch (item.iOnlineState) {
		case 0://无数据
			item_strId = R.string.box_game_state_nodata;
			item_drawableId = R.drawable.box_user_list_gamestate_grey_circle; 
			break;
		case 1://在线
		// State 4 is shown exactly like state 1.
		case 4:
			item_strId = R.string.box_game_state_online;
			item_drawableId = R.drawable.box_user_list_gamestate_green_circle; 
			break;
		case 2://不在线
			item_strId = R.string.box_game_state_offline;
			item_drawableId = R.drawable.box_user_list_gamestate_grey_circle; 
			break;
		case 3://玩游戏
			item_strId = R.string.box_game_state_gaming;
			item_drawableId = R.drawable.box_user_list_gamestate_yellow_circle; 
			break;
		}
		viewHolder.gameStateTv.setText(item_strId);
		viewHolder.gameStateTv.setCompoundDrawablesWithIntrinsicBounds(item_drawableId, 0, 0, 0);
		
		// The button look is set from the stored state on every bind, so a recycled row never
		// keeps the previous item's text or background.
		setSubscribeBtnState(viewHolder.btnSubscribe, item.iNotifyState);
		
		if (item.iNotifyState == 1){
			// Copied into a final local so the async callback can update this row's button.
			final ViewHolder holder = viewHolder;
			viewHolder.btnSubscribe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(followModel!=null){
						mActivity.loadingView.setVisibility(View.VISIBLE);
						mActivity.loadingView.setMessage("正在上传数据");
						// The flag stays true unless the item's state is 2.
						boolean bsubscribe = true;
						if (item.iNotifyState == 1) {
							bsubscribe = true;
						}else if(item.iNotifyState == 2){
							bsubscribe = false;
						}
						UserClient.setOnlineNotify(userBase.yyuid, bsubscribe, 
								new ImClient.ImCallback2<Integer, String>() {
							@Override
							public void onCallback(
									Integer retCode, String errorMsg) {
								mActivity.loadingView.setVisibility(View.GONE);
								if (retCode != null) {
									// If bit 0x40 of the return code is set, the item moves to
									// state 2 and the button stops taking clicks; any other
									// non-null code puts it back to state 1.
									if ((retCode&0x40) != 0) {
										setSubscribeBtnState(holder.btnSubscribe, 2);
										item.iNotifyState = 2;
										holder.btnSubscribe.setOnClickListener(null);
									} else {
										setSubscribeBtnState(holder.btnSubscribe, 1);
										item.iNotifyState = 1;
									}
								} else {
									// A missing or blank message is replaced by a fixed text
									// before the toast is shown.
									if (errorMsg == null || errorMsg.trim().length() <= 0) {
										errorMsg = "设置失败!";
									}
									DuoWanToast.makeDuoWanErrorToast(mActivity, errorMsg, Toast.LENGTH_LONG).show();									
								}
							}
						});
					}
				}
			});
		}else{
			// Clearing the listener stops a recycled view from keeping a listener bound to another
			// item.
			viewHolder.btnSubscribe.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView serviceAndZdl;
		public TextView gameStateTv;
		public TextView btnSubscribe;
	}
	
	/** 设置订阅按钮状态
	 * @param textView 
	 * @param state 1 显示"订阅提醒"，2 显示"已订阅"
	 */
	private void setSubscribeBtnState(TextView textView, int state){
		// A state other than 1 or 2 leaves the view as it was.
		if (state == 1) {
			textView.setText("订阅提醒");
			textView.setBackgroundResource(R.drawable.box_game_online_notify_subscribe_btn_selector);
			textView.setTextColor(mActivity.getResources().getColor(R.color.box_game_online_text_subscribe));
		}else if (state == 2) {
			textView.setText("已订阅");
			textView.setBackgroundResource(R.drawable.box_game_online_notify_unsubscribe_nor);
			textView.setTextColor(mActivity.getResources().getColor(R.color.box_game_online_text_unsubscribe));
		}
	}
}
