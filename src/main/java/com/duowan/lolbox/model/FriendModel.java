/*
 * Gives the UI friend operations for the logged-in account: nearby users by location, friend
 * invites, recommended game friends, user search and batch game-state lookups, each handed to
 * FriendUI or HeziUI. Calls that guard the account answer -101 without a request when the check
 * fails, while the nearby search falls back to an id for users who are not logged in.
 * getNearbyUser reports its progress in order: onStartLoction, then onReceiveLocation, then
 * onStartData and onReceiveData only when the location fix succeeded. The static helpers reach the
 * shared instance through AppModel.
 */
package com.duowan.lolbox.model;

import MDW.GamePlayer;
import MDW.LocationInf;
import MDW.PlayerInfo;
import MDW.RecomFriend;
import MDW.SGameState;
import MDW.UserCondiction;
import MDW.UserId;
import MDW.UserProfile;

import com.baidu.location.BDLocation;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.heziui.FriendUI;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.utils.HeziUI;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友业务相关接口
 */
public class FriendModel extends BaseModel {

	/**
	 * eType values for the nearby search; GOD, GIRL and BOY are separate bits (1, 2 and 8).
	 */
	public static final int LBS_TYPE_ALL = 0;
	public static final int LBS_TYPE_GOD=1;

	public static final int LBS_TYPE_GIRL = 2;
	
	public static final int LBS_TYPE_BOY=8;

	/**
	 * Same rule as in FollowModel: a negative yyuid counts as no login and gives null.
	 */
	private UserId getUserId() {
		UserId userId = ImClient.getUserId();
		if (userId == null || userId.yyuid < 0) {
			userId = null;
		}
		return userId;
	}

	private void getNearbyUser(final UserId userId, int type, String serverName,
			final NearbyUserCallback callback) {
		if (callback != null) {
			callback.onStartLoction();
		}
		LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (callback != null) {
					callback.onReceiveLocation(bdLocation);
				}
				// A null or failed fix ends here, after the listener has already seen it, so
				// onStartData and onReceiveData never fire for it.
				if (bdLocation == null || !LocationUtil.isGetLocSuccess(bdLocation .getLocType())) {
					return;
				}
				UserCondiction condiction = new UserCondiction();
				LocationInf locationInf = new LocationInf();
				locationInf.dLng = bdLocation.getLongitude();
				locationInf.dLat = bdLocation.getLatitude();
				condiction.tLocationInf = locationInf;
				condiction.eType = type;
				// A null serverName leaves the condition's own default in place.
				if (serverName != null) {
					condiction.sServerName = serverName;
				}
				if (callback != null) {
					callback.onStartData();
				}
				HeziUI.getNearbyUser(userId, condiction, new HeziUI.HeziUICallback<ArrayList<UserProfile>>() {
					@Override
					public void onResponse(int code, ArrayList<UserProfile> result) {
						if (callback != null) {
							callback.onReceiveData(code, result);
						}
					}
				});

			}
		}, 30 * 1000);
	}
	
	public void getNearbyUserOnLine(int type, String serverName,
			final NearbyUserCallback callback) {
		final UserId userId = getUserId();
		// A failed account check does not stop the search; it goes on with the id for users who
		// are not logged in.
		if(!cheackUserId(userId)) {
			//在不含身份情况下，使用未登陆身份
		   UserId unloginUserId = getUnloginUserId();
		   getNearbyUser(unloginUserId, type, serverName, callback);
		   return;
		}
		getNearbyUser(userId, type, serverName, callback);
	}

	/**
	 * Every call in getNearbyUser checks for a null callback first, so callers may pass null.
	 */
	public interface NearbyUserCallback {
		void onStartLoction();

		void onReceiveLocation(BDLocation bdLocation);

		void onStartData();

		void onReceiveData(int code, ArrayList<UserProfile> users);
	}

	@Override
	public void init() {

	}

	@Override
	public void uninit() {

	}

	public interface SimpleCallback {
		public void onResponse(int code);
	}

	/**
	 * Invite by server and summoner name; the overload below also names the target yyuid. Both
	 * pass "" as FriendUI's fourth text argument and hand on only the result code.
	 */
	public void sendInviteFriendRequest(String serverName, String summonerName, final SimpleCallback callback) {
		final UserId userId = getUserId();
		
		if (!cheackUserId(userId)) {
			if(callback != null){
				callback.onResponse(-101);
			}
			return;
		}
		
		FriendUI.inviteFriend(userId, serverName, summonerName, "", new UISimpleCallback() {
			@Override
			public void onResponse(int code) {
				if (callback != null) {
					callback.onResponse(code);
				}
			}
		});
	}
	
	public void sendInviteFriendRequest(long yyuid, String serverName, String summonerName, final SimpleCallback callback) {
		final UserId userId = getUserId();
		
		if (!cheackUserId(userId)) {
			if(callback != null){
				callback.onResponse(-101);
			}
			return;
		}
		
		FriendUI.inviteFriend(userId, yyuid, serverName, summonerName, "", new UISimpleCallback() {
			@Override
			public void onResponse(int code) {
				if (callback != null) {
					callback.onResponse(code);
				}
			}
		});
	}

	/**
	 * Asks the server for the friend list; a changed list is stored in place of the local one.
	 */
	public void refresh() {
		// A null callback: the result is not reported to any caller.
		FriendUI.getFriends(getUserId(), null);
	}

	public void getRecomGameFriends(UICallback2<ArrayList<RecomFriend>,Long> callback){
		UserId userId = getUserId();
		if (!cheackUserId(userId)) {
			// On a failed account check the second value is null and the third is -1.
			if (callback != null)
				callback.onResponse(-101, null, -1L);
			return;
		}
		FriendUI.getRecomGameFriends(userId, callback);
	}

	/**
	 * The recommended game friends (the invite list) of the logged-in user.
	 */
	public static void loadKaiheiFriends(UICallback2<ArrayList<RecomFriend>, Long> callback) {
		AppModel.getInstance().getFriendModel().getRecomGameFriends(callback);
	}

	/**
	 * The user playing a role (server and player name).
	 */
	public static void queryPlayer(PlayerInfo playerInfo, HeziUI.HeziUICallback<UserProfile> callback) {
		AppModel.getInstance().getFriendModel().searchUserByGame(playerInfo, callback);
	}

	/**
	 * Both game-state entry points go to the same batch lookup by player name.
	 */
	public void requestGameStates(List<GamePlayer> gamePlayers, UICallback<HashMap<GamePlayer, SGameState>> callback) {
		getGameStateByPlayerNameBatch(gamePlayers, callback);
	}

	public void queryStates(List<GamePlayer> gamePlayers, UICallback<HashMap<GamePlayer, SGameState>> callback) {
		getGameStateByPlayerNameBatch(gamePlayers, callback);
	}

	public void searchUserById(String imboxUserId, final HeziUI.HeziUICallback<UserProfile> callback) {
		final UserId userId = getUserId();
		if (!cheackUserId(userId)) {
			if (callback != null)
				callback.onResponse(-101, null);
			return;
		}

		HeziUI.searchUserById(userId, imboxUserId, callback);
	}

	public void searchUserByGame(PlayerInfo playerInfo, final HeziUI.HeziUICallback<UserProfile> callback) {
		final UserId userId = getUserId();
		if (!cheackUserId(userId)) {
			if (callback != null)
				callback.onResponse(-101, null);
			return;
		}

		HeziUI.searchUserByGame(userId, playerInfo, callback);
	}

	/**
	 * No account check here: it searches with a new UserId whose yyuid is -1, so it does not
	 * depend on the login state.
	 */
	public void searchUserByGame(String gameZone, String name, final HeziUI.HeziUICallback<UserProfile> callback) {
		UserId userId = new UserId();
		userId.yyuid = -1;
		PlayerInfo playerInfo = new PlayerInfo();
		playerInfo.sPlayerName = name;
		playerInfo.sServerName = gameZone;
		HeziUI.searchUserByGame(userId, playerInfo, callback);
	}

	/**
	 * 批量获得yyuid的游戏状态
	 */
	public void getGameStateByYyuidBatch(List<Long> yyuids, final UICallback<HashMap<Long, SGameState>> callback) {
		final UserId userId = getUserId();
		// No account check here; the id may be null, and the callback is called directly, so it
		// must not be null.
		FriendUI.getGameStateBatch(userId, yyuids, new UICallback<HashMap<Long, SGameState>>() {
			@Override
			public void onResponse(int code, HashMap<Long, SGameState> rsp) {
				callback.onResponse(code, rsp);
			}
		});
	}

	/**
	 * 批量获得游戏昵称的游戏状态
	 */
	public void getGameStateByPlayerNameBatch(List<GamePlayer> gamePlayers,
			final UICallback<HashMap<GamePlayer, SGameState>> callback) {
		final UserId userId = getUserId();
		FriendUI.getGameStateByNameBatch(userId, gamePlayers, new UICallback<HashMap<GamePlayer, SGameState>>() {
			@Override
			public void onResponse(int code, HashMap<GamePlayer, SGameState> rsp) {
				callback.onResponse(code, rsp);
			}
		});
	}

	public interface FriendCallback<T> {
		void onResponse(boolean localData, int code, T rsp);
	}

	public static class CallbackMessage {
		/**
		 * 添加新好友
		 */
		public static final int MSG_ADD_FRIEND = 3;
		
		/**
		 * 联系人信息改变
		 */
		public static final int MSG_USER_INFO_CHANGE = 5;

		/**
		 * 好友状态信息改变
		 */
		public static final int MSG_FRIEND_INFO_CHANGE = 6;
		
		public static final int MSG_FRIENDS_INFO_CHANGE = 8;

	}

}
