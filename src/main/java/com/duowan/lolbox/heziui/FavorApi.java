package com.duowan.lolbox.heziui;

import MDW.UserId;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/** The favor (like) of a moment: op 0 favors it, 1 takes the favor back. */
public class FavorApi {

	public static void setFavor(UserId userId, long momId, int op, UISimpleCallback callback) {
		MomentUI.postFavor(userId, momId, op, callback);
	}
}
