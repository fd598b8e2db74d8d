package com.duowan.imbox;

import MDW.ModFollowRsp;

import android.util.Pair;

import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.task.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Following a user by yyuid, as the someone and micro-video screens do, through the IM client's
 * user model on a pool thread; the callback gets whether the server agreed and its reply, on the
 * main thread. The future lets a screen cancel the request.
 */
public class RelationApi {

	private static Future<Pair<Boolean, ModFollowRsp>> run(final Callable<Pair<Boolean, ModFollowRsp>> call,
			final ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> callback) {
		return TaskExecutor.runInPoolThread(new Callable<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public Pair<Boolean, ModFollowRsp> call() throws Exception {
				Pair<Boolean, ModFollowRsp> result = call.call();
				TaskExecutor.callbackInUI(callback, result);
				return result;
			}
		});
	}

	private static UserModel userModel() {
		return ModelManager.getInstance().get(UserModel.class);
	}

	public static Future<Pair<Boolean, ModFollowRsp>> follow(final long yyuid, final int msgPushFlag, final int source,
			ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> callback) {
		return run(new Callable<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public Pair<Boolean, ModFollowRsp> call() {
				return userModel().addFollow(yyuid, msgPushFlag, source);
			}
		}, callback);
	}

	public static Future<Pair<Boolean, ModFollowRsp>> cancelFollow(final long yyuid,
			ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> callback) {
		return run(new Callable<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public Pair<Boolean, ModFollowRsp> call() {
				return userModel().cancelFollow(yyuid);
			}
		}, callback);
	}
}
