package com.duowan.lolbox.heziui;

import MDW.UserId;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/** FavorApi under the name its callers use: a like is a moment's favor. */
public class LikeApi extends FavorApi {

	public static void submit(UserId userId, long momId, int op, UISimpleCallback callback) {
		setFavor(userId, momId, op, callback);
	}
}
