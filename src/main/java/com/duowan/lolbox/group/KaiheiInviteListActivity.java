/*
 * Shows the user's recommended game friends in a pull-to-refresh list. Each row has an avatar, the
 * player name, a line with uZDL and the server name, a game-state label, and an action button
 * chosen by the recommendation type. onCreate wires the views and the adapter, shows a loading
 * dialog and calls loadFriends; pulling the list down calls loadFriends again, and both hand the
 * result to a FriendListLoadCallback. The static helpers take the activity explicitly and work on
 * its friends field and refreshListView. The adapter keeps no list of its own: on every getView it
 * reads the activity's friends, gameStates and gameStatesByUid.
 */
package com.duowan.lolbox.group;

import MDW.EGameState;
import MDW.ERecomType;
import MDW.GamePlayer;
import MDW.RecomFriend;
import MDW.SGameState;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxAlertDialog;
import com.duowan.lolbox.dialog.BoxDialog;
import com.duowan.lolbox.dialog.LoadingDialog;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.Logger;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class KaiheiInviteListActivity extends Activity  implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>{

	private TitleView titleView;
	private ListView listView;
	PullToRefreshListView refreshListView;
	LoadingDialog loadingDialog;
	/**
	 * Read directly by the adapter and by requestGameStates; null is treated as an empty list.
	 */
	ArrayList<RecomFriend> friends;//所有开黑好友列表
	PreferenceService preferenceService;
	/**
	 * Keyed by server and player name; the adapter looks rows up here while its stateMode is 1.
	 */
	private HashMap<GamePlayer, SGameState> gameStates = new HashMap<GamePlayer, SGameState>();
	private Resources resources;
	FriendListAdapter adapter;
	/**
	 * Keyed by yyuid; the adapter consults it only when stateMode is 2.
	 */
	private HashMap<Long, SGameState> gameStatesByUid = new HashMap<Long, SGameState>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaihei_invite_list);
		MobclickAgent.onEvent(this, "friend_game_kai_hei_open");
		resources = this.getResources();
		preferenceService = new PreferenceService(this);
		titleView = (TitleView) findViewById(R.id.title_tv);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.kaihei_invite_listview);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		View emptyView = findViewById(R.id.kaihei_invite_empty_view);
		listView.setEmptyView(emptyView);
		loadingDialog = new LoadingDialog(this);
		// Touching outside the dialog dismisses it, so the user can leave the wait while the
		// request is still running.
		loadingDialog.setCanceledOnTouchOutside(true);
		titleView.setTitle("游戏开黑好友");
		adapter = new FriendListAdapter();
		
		// The stored code gates state display: getView hides the state label on every row when it
		// equals -106.
		int stateCode = preferenceService.getGameStateServerPublicCode();
		// Passes the activity's own map, so entries added to gameStates later are seen by the
		// adapter without calling this again.
		adapter.setGameStates(stateCode, gameStates);
		listView.setAdapter(adapter);
		
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		// The dialog is shown before the first request; loadFriends itself neither shows nor
		// dismisses it.
		loadingDialog.show("请求中...");
		loadFriends();
	}
	


	/**
	 * Sorts in place with the given comparator. If the sort throws IllegalArgumentException, as
	 * Collections.sort may when a comparator breaks its contract, it sets the process-wide
	 * java.util.Arrays.useLegacyMergeSort property and sorts once more. A second failure only
	 * prints the first exception, and any other exception type is dropped without output.
	 */
	public static <T> void sortSafely(List<T> list, Comparator<? super T> c){
		try{
			Collections.sort(list, c);
	    }catch (Exception e) {
	        if (e instanceof IllegalArgumentException) {
	            try {
	                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	                Collections.sort(list, c);
	            } catch (Exception e1) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	private void loadFriends() {
		// The friend model delivers the result to a callback that is given this activity; the
		// first load and every pull-to-refresh both go through here.
		AppModel.getInstance().getFriendModel().getRecomGameFriends(new FriendListLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		} else {
			titleView.getRightView();
		}

	}

	/**
	 * 只保留推荐类型为0到3的好友
	 */
	static ArrayList<RecomFriend> filterRecomFriends(ArrayList<RecomFriend> list) {
		// Always returns a new list, which is empty for null or empty input; null entries are
		// dropped. E.g. types [1, 5, -1, 3] keep only the friends with 1 and 3.
		ArrayList<RecomFriend> result = new ArrayList<RecomFriend>();
		if (list != null && list.size() != 0) {
			for (RecomFriend friend : list) {
				if (friend != null && friend.iRecomType >= 0 && friend.iRecomType <= 3) {
					result.add(friend);
				}
			}
		}
		return result;
	}

	/**
	 * 按区服和角色名查询好友的游戏状态
	 */
	static void requestGameStates(KaiheiInviteListActivity activity) {
		List<GamePlayer> players = new ArrayList<GamePlayer>();
		// Only friends with both a profile and player info become query entries, and each entry
		// copies just the server and player names.
		if (activity.friends != null && activity.friends.size() > 0) {
			for (RecomFriend friend : activity.friends) {
				if (friend.tProfile != null && friend.tProfile.tPlayerInfo != null) {
					GamePlayer player = new GamePlayer();
					player.sServerName = friend.tProfile.tPlayerInfo.sServerName;
					player.sPlayerName = friend.tProfile.tPlayerInfo.sPlayerName;
					players.add(player);
				}
			}
			// When there is nothing to ask the server, the refresh indicator is stopped here,
			// because no request and so no callback will follow.
			if (players.size() > 0) {
				AppModel.getInstance().getFriendModel().getGameStateByPlayerNameBatch(players, new GameStateLoadCallback(activity));
			} else {
				activity.refreshListView.onRefreshComplete();
			}
		} else {
			activity.refreshListView.onRefreshComplete();
		}
	}

	/**
	 * 关注成功后的提示框
	 */
	static void showFollowSuccessDialog(KaiheiInviteListActivity activity) {
		// The cancel button is hidden, so the positive button handled by FollowConfirmListener is
		// the only choice offered.
		BoxDialog dialog = new BoxAlertDialog.Builder(activity).create();
		dialog.setMessage("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
		dialog.setPositiveButton("确定", new FollowConfirmListener(activity));
		dialog.setCancelButtonVisible(false);
		dialog.show();
	}

	@Override
	public final void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		System.out.println("KaiheiInviteListActivity.onRefresh()");
		 // Reloads the friend list through the same path as the first load.
		 loadFriends();
	}
	
	
	/**
	 * Binds friends to rows; it reads the outer activity's fields directly instead of holding
	 * copies.
	 */
	final class FriendListAdapter extends BaseAdapter {
		private Drawable addDrawable;
		private Drawable trailingDrawable ;
		/**
		 * Set by setGameStates from the preference value; -106 turns off the state label for all
		 * rows.
		 */
		int stateCode;
		
		/**
		 * * stateMode 1:serName 2:uid
		 */
		private int stateMode;
		/**
		 * One reusable lookup key that is overwritten for each row in mode 1; it is never put into
		 * a map.
		 */
		private GamePlayer queryPlayer = new GamePlayer();
		public FriendListAdapter() {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds, only the image's pixel width and height are read into
			// options and no bitmap is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(KaiheiInviteListActivity.this.getResources(), R.drawable.icon_kaihei_add, options);
			addDrawable = KaiheiInviteListActivity.this.getResources().getDrawable(R.drawable.icon_kaihei_add);
			if (addDrawable != null) {
				// setCompoundDrawables draws nothing for a drawable without bounds, so the decoded
				// size is applied here.
				addDrawable.setBounds(0, 0, options.outWidth, options.outHeight);
			}
			
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(KaiheiInviteListActivity.this.getResources(), R.drawable.lolbox_input_arrow, options);
		}

		public final int getCount() {
			// A null friends list counts as empty, which lets the list's empty view appear.
			return friends == null ? 0 : friends.size();
		}

		KaiheiInviteListActivity activity() {
			return KaiheiInviteListActivity.this;
		}
		
		/**
		 * Writes the outer activity's gameStates field, not a field of the adapter, and fixes
		 * lookup to mode 1 (server and player name).
		 */
		public final void setGameStates(int stateCode,HashMap<GamePlayer, SGameState> gameStates2){
			this.stateCode = stateCode;
			gameStates = gameStates2;
			stateMode = 1;
		}

		public final Object getItem(int position) {
			try {
				// An index outside the list, or any other failure, yields null instead of an
				// exception.
				return friends == null ? null : friends.get(position);
			} catch (Exception e) {
				return null;
			}
		}

		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Fills a row in a fixed order: the action button by recommendation type, then the avatar,
		 * name and server line, then the game state, and last the unbound override. Any exception
		 * inside is printed, and the partly filled row is still returned.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(KaiheiInviteListActivity.this.getApplicationContext()).inflate(R.layout.adapter_kaihei_invite_list, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.adapter_kaihei_invite_avatar);
				holder.stateText = (TextView) convertView.findViewById(R.id.adapter_kaihei_game_state_tv);
				holder.nameText = (TextView) convertView.findViewById(R.id.adapter_kaihei_invite_name);
				holder.heroText = (TextView) convertView.findViewById(R.id.adapter_kaihei_invite_hero);
				holder.actionText = (TextView) convertView.findViewById(R.id.adapter_kaihei_invite_add_or_invite);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			try {
				RecomFriend recomFriend = friends.get(position);
				// A null entry here, or a null profile below, returns the row early, so a recycled
				// row keeps whatever its previous binding set.
				if (recomFriend == null) {
					return convertView;
				}
				// Each branch sets background, text colour, drawables and text together, so a
				// recycled row does not mix two styles; only the add type gets the add icon on the
				// left.
				if (recomFriend.iRecomType == ERecomType.RECOM_TYPE_INVITE.value()) {
					holder.actionText.setBackgroundResource(R.drawable.box_player_choice_btn_bg_selector);
					holder.actionText.setTextColor(KaiheiInviteListActivity.this.getResources().getColor(R.color.kaihei_invite_list_invite_color));
					holder.actionText.setCompoundDrawables(null, null, trailingDrawable, null);
					holder.actionText.setText("邀  请");
				} else if (recomFriend.iRecomType == ERecomType.RECOM_TYPE_ADD.value()) {
					holder.actionText.setBackgroundResource(R.drawable.btn_kaihei_invite_add_bg_selector);
					holder.actionText.setTextColor(KaiheiInviteListActivity.this.getResources().getColor(R.color.kaihei_invite_list_add_color));
					holder.actionText.setCompoundDrawables(addDrawable, null, trailingDrawable, null);
					holder.actionText.setText("关  注");
				} else if (recomFriend.iRecomType == ERecomType.RECOM_TYPE_FRIEND.value()) {
					holder.actionText.setBackgroundResource(R.drawable.transparent);
					holder.actionText.setTextColor(KaiheiInviteListActivity.this.getResources().getColor(R.color.lolbox_input_hint));
					holder.actionText.setCompoundDrawables(null, null, null, null);
					holder.actionText.setText("好  友");
				} else if (recomFriend.iRecomType == ERecomType.RECOM_TYPE_FOLLOW.value()) {
					holder.actionText.setBackgroundResource(R.drawable.transparent);
					holder.actionText.setTextColor(KaiheiInviteListActivity.this.getResources().getColor(R.color.lolbox_input_hint));
					holder.actionText.setCompoundDrawables(null, null, null, null);
					holder.actionText.setText("已关注");
				}

				UserProfile userProfile = recomFriend.tProfile;
				if (userProfile == null) {
					return convertView;
				}
				Logger.debug("yyuid: "+userProfile.tUserBase.yyuid);
				// The avatar is loaded only for a non-empty URL; otherwise the ImageView keeps its
				// current image.
				if (userProfile.tUserBase.sIconUrl != null && !"".equals(userProfile.tUserBase.sIconUrl)) {
					ImageLoader.getInstance().displayImage(userProfile.tUserBase.sIconUrl, holder.avatar);
				}
				holder.nameText.setText(userProfile.tPlayerInfo.sPlayerName);
				// Joins uZDL, one space and sServerDisplayName into a single line.
				holder.heroText.setText(userProfile.tPlayerInfo.uZDL + " " + userProfile.tPlayerInfo.sServerDisplayName);

				String serName = userProfile.tPlayerInfo.sServerName;
				String playName = userProfile.tPlayerInfo.sPlayerName;

				// A new listener is made on every bind and carries this row's friend, yyuid,
				// server and player name, so a recycled view does not act on a previous row's
				// friend.
				holder.actionText.setOnClickListener(new InviteClickListener(this, recomFriend, userProfile.tUserBase.yyuid, serName, playName, userProfile));
				
				final UserBase uBase = userProfile.tUserBase;
				// 该状态码下不显示游戏状态
				if(stateCode == -106){
					holder.stateText.setVisibility(View.GONE);
					return convertView;
				}
				holder.stateText.setVisibility(View.VISIBLE);
				if (uBase != null) {
					SGameState state = null;
					// Mode 1 needs a non-empty map and both names; the shared queryPlayer is
					// filled and used as the key, so a hit depends on GamePlayer's equality for
					// those two fields.
					if(stateMode == 1){
						if (null != gameStates && 0 < gameStates.size() && null != userProfile.tPlayerInfo
								&& !isEmpty(userProfile.tPlayerInfo.sPlayerName)
								&& !isEmpty(userProfile.tPlayerInfo.sServerName)) {
							queryPlayer.sServerName = userProfile.tPlayerInfo.sServerName;
							queryPlayer.sPlayerName = userProfile.tPlayerInfo.sPlayerName;
							state = gameStates.get(queryPlayer);
						}
					}else if(stateMode == 2){
						if(uBase != null && gameStatesByUid != null && gameStatesByUid.size() > 0){
							// Looks up by yyuid; a missing entry leaves state null, which shows as
							// unknown.
							state = gameStatesByUid.get(uBase.yyuid);
						}
					}
					
					// ENDGAME and ONLINE both show as online with a green dot; a null state or any
					// value not listed falls through to unknown.
					if ((state != null && state.iState == EGameState.E_GAME_ENDGAME.value())
							|| (state != null && state.iState == EGameState.E_GAME_ONLINE.value())) {
						holder.stateText.setText(resources.getString(R.string.box_game_state_online));
						holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_green_circle, 0, 0, 0);
					} else if (state != null && state.iState == EGameState.E_GAME_OFFLINE.value()) {
						holder.stateText.setText(resources.getString(R.string.box_game_state_offline));
						holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_grey_circle, 0, 0, 0);
					} else if (state != null && state.iState == EGameState.E_GAME_STARTGAME.value()) {
						holder.stateText.setText(resources.getString(R.string.box_game_state_gaming));
						holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_yellow_circle, 0, 0, 0);
					} else if (state != null && state.iState == EGameState.E_GAME_NODATA.value()) {
						holder.stateText.setText(resources.getString(R.string.box_game_state_nodata));
						holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_grey_circle, 0, 0, 0);
					} else {
						holder.stateText.setText(resources.getString(R.string.box_game_state_unknown));
						holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_grey_circle, 0, 0, 0);
					}
				} else {
					holder.stateText.setText(resources.getString(R.string.box_game_state_unknown));
					holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_grey_circle, 0, 0, 0);
				}

				// 判断玩家是否绑定
				if (isEmpty(userProfile.tPlayerInfo.sPlayerName) && isEmpty(userProfile.tPlayerInfo.sServerName)) {
					// 未绑定，灰色
					holder.stateText.setText(resources.getString(R.string.box_game_state_unbind));
					// This override runs after the state logic, so it replaces any state text, but
					// only when both names are empty; one empty name is not enough.
					holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_grey_circle, 0, 0, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private static boolean isEmpty(String str) {
			// Treats null and the empty string alike; a string of only spaces counts as non-empty.
			return null == str || "".equals(str);
		}

		/**
		 * Cached child views, stored as the row's tag so recycled rows skip findViewById.
		 */
		final class ViewHolder {
			ImageView avatar;
			TextView nameText;
			TextView heroText;
			TextView stateText;
			TextView actionText;
		}
	}
}
