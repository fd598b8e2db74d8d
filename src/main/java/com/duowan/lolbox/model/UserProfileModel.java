package com.duowan.lolbox.model;

import MDW.GetUserLevelRsp;
import MDW.UserId;
import MDW.UserProfile;

import com.duowan.lolbox.db.UserManager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetUserLevel;

import java.util.Set;

/**
 * Profiles as the chat and profile screens read them: the account's own (UserModel), its level,
 * and the stored profiles of other users and friends (UserManager).
 */
public class UserProfileModel {

	private static final UserProfileModel instance = new UserProfileModel();

	public static UserProfileModel getInstance() {
		return instance;
	}

	/**
	 * Loads the account's profile from the server and stores it (see UserModel.loadProfile).
	 */
	public void loadProfile(ModelCallback callback) {
		AccountManager.getInstance().getUserModel().loadProfile(callback);
	}

	/**
	 * Another user's profile from the server.
	 */
	public void loadProfile(long yyuid, UICallback<UserProfile> callback) {
		UserInfoModel.getInstance().queryUser(yyuid, callback);
	}

	/**
	 * The account's level; the callback gets 0 and the level, or -1 and null.
	 */
	public void loadProfileExtra(final UICallback<GetUserLevelRsp> callback) {
		final ProGetUserLevel request = new ProGetUserLevel();
		NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				GetUserLevelRsp rsp = request.getHandleResult(dataFrom);
				if (callback != null) {
					callback.onResponse(rsp != null ? 0 : -1, rsp);
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}

	/**
	 * A user's stored profile; null when none is stored.
	 */
	public UserProfile getProfile(long yyuid) {
		return UserManager.getInstance().getUserProfile(yyuid);
	}

	public boolean isFriend(long yyuid) {
		UserId me = AccountManager.getInstance().getCurrentUserId();
		return me != null && UserManager.getInstance().isFriend(me.yyuid, yyuid);
	}
}
