/*
 * Each public method wraps one user-model or database call in a Callable and passes it to run,
 * which executes it through TaskExecutor and hands the result to the callback via callbackInUI.
 * The methods return nothing, so a request can't be cancelled, and any exception becomes a null
 * result.
 */
package com.duowan.imbox;

import MDW.ModFollowRsp;
import MDW.RelationRsp;
import MDW.UserProfile;

import android.util.Pair;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The relations a profile screen changes: following, the blacklist and a user's message push.
 * Each runs on a pool thread through the IM client's user model and answers on the main thread.
 */
public class ImboxApi {

	/**
	 * Looked up anew at each call rather than kept in a field.
	 */
	private static UserModel userModel() {
		return ModelManager.getInstance().get(UserModel.class);
	}

	/**
	 * Reports to callback in every case, even when call throws.
	 */
	private static <T> void run(final Callable<T> call, final ImClient.ImCallback<T> callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				// An exception is swallowed and result stays null, so the callback gets null both
				// for a failure and for a null answer.
				try {
					result = call.call();
				} catch (Exception e) {
				}
				// Runs whatever happened above, so the screen is answered once per request.
				TaskExecutor.callbackInUI(callback, result);
			}
		});
	}

	/**
	 * Unlike RelationApi.follow this takes the whole profile and passes it as is to addFollow.
	 */
	public static void follow(final UserProfile profile, final int msgPushFlag, final int source,
			ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> callback) {
		run(new Callable<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public Pair<Boolean, ModFollowRsp> call() {
				return userModel().addFollow(profile, msgPushFlag, source);
			}
		}, callback);
	}

	public static void cancelFollow(final long yyuid, ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> callback) {
		run(new Callable<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public Pair<Boolean, ModFollowRsp> call() {
				return userModel().cancelFollow(yyuid);
			}
		}, callback);
	}

	public static void setBlacklist(final long yyuid, final boolean black,
			ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> callback) {
		run(new Callable<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public Pair<Boolean, ModFollowRsp> call() {
				return userModel().setBlack(yyuid, black);
			}
		}, callback);
	}

	/**
	 * The Boolean reaching the callback is null if setMsgPushFlag threw.
	 */
	public static void setReceiveMessage(final long yyuid, final boolean open, ImClient.ImCallback<Boolean> callback) {
		run(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return userModel().setMsgPushFlag(yyuid, open);
			}
		}, callback);
	}

	/**
	 * The account's friends as the IM client stores them, each by its profile.
	 */
	public static void getFriendList(ImClient.ImCallback<List<UserProfile>> callback) {
		run(new Callable<List<UserProfile>>() {
			@Override
			public List<UserProfile> call() {
				// Rows that are null or whose getUserProfile is null are skipped; with no friends
				// the list is empty, not null.
				List<UserProfile> profiles = new ArrayList<UserProfile>();
				for (BoxUserInfo friend : ImDBManager.getInstance().boxUserInfoDao().getFriends()) {
					if (friend != null && friend.getUserProfile() != null) {
						profiles.add(friend.getUserProfile());
					}
				}
				return profiles;
			}
		}, callback);
	}

	/**
	 * The relation to the user as the IM client stores it (null when unknown).
	 */
	public static void refreshFollowType(final long yyuid, ImClient.ImCallback<Integer> callback) {
		run(new Callable<Integer>() {
			@Override
			public Integer call() {
				return ImDBManager.getInstance().boxUserInfoDao().getRelation(yyuid);
			}
		}, callback);
	}

	/**
	 * Answers with the model's RelationRsp instead of a Pair like the follow calls.
	 */
	public static void setOnlineNotify(final long yyuid, final boolean notify, ImClient.ImCallback<RelationRsp> callback) {
		run(new Callable<RelationRsp>() {
			@Override
			public RelationRsp call() {
				return userModel().setOnlineNotify(yyuid, notify);
			}
		}, callback);
	}
}
