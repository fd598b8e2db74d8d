package com.duowan.lolbox.model;

import MDW.DonateSenderDesc;
import MDW.EGetTopNConType;
import MDW.GamePlayer;
import MDW.UserProfile;

import com.duowan.lolbox.heziui.UserUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;
import com.duowan.lolbox.utils.HeziUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Other users' profiles as the profile and test screens ask for them: one by yyuid (getUserInfo),
 * several (getUserInfoBatch), by game role (FriendModel), and a user's top gift contributors.
 */
public class UserInfoModel {

	private static final UserInfoModel instance = new UserInfoModel();

	public static UserInfoModel getInstance() {
		return instance;
	}

	public void queryUser(long yyuid, UICallback<UserProfile> callback) {
		UserUI.getUserInfo(AppModel.getInstance().getLoginUserIdPriority(), yyuid, callback);
	}

	public void loadUserProfile(long yyuid, UICallback<UserProfile> callback) {
		queryUser(yyuid, callback);
	}

	public void loadProfileData(long yyuid, UICallback<UserProfile> callback) {
		queryUser(yyuid, callback);
	}

	/**
	 * The callback gets 0 and the profiles found, or -1 and null.
	 */
	public void queryUsers(List<Long> yyuids, final UICallback<List<UserProfile>> callback) {
		final UserProfileRequest request = new UserProfileRequest(yyuids);
		NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				List<UserProfile> profiles = request.getHandleResult(dataFrom);
				if (callback != null) {
					callback.onResponse(profiles != null ? 0 : -1, profiles);
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}

	public void queryUserByGameName(String serverName, String playerName, HeziUI.HeziUICallback<UserProfile> callback) {
		AppModel.getInstance().getFriendModel().searchUserByGame(serverName, playerName, callback);
	}

	/**
	 * The accounts of several game roles, one answer per role, as queryUserByGameName gives it.
	 */
	public void queryUsersByGamePlayers(List<GamePlayer> players, HeziUI.HeziUICallback<UserProfile> callback) {
		for (GamePlayer player : players) {
			queryUserByGameName(player.sServerName, player.sPlayerName, callback);
		}
	}

	public void loadTopContributors(long yyuid, EGetTopNConType where, MUICallback<ArrayList<DonateSenderDesc>> callback) {
		ProfileService.getInstance().queryTopContributors(yyuid, where, callback);
	}
}
