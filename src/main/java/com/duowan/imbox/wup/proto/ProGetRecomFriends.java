/*
 * Fetches recommended friends incrementally: setConfig sends the last fetch time kept in
 * WupPreferences, and handle saves the server's iLatestGetTime before returning the user list. A
 * failed call leaves the stored time unchanged and returns null, so the next request sends the
 * same time again.
 */
package com.duowan.imbox.wup.proto;

import MDW.RecomFriend;
import MDW.RecomFriendsReq;
import MDW.RecomFriendsRsp;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupPreferences;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取推荐好友列表
 *
 */
public class ProGetRecomFriends extends WupProtocol<List<RecomFriend>> {

	@Override
	protected List<RecomFriend> handle(Integer ret, UniPacket packet) {

		ArrayList<RecomFriend> vUser = null;

		if (ret != null && ret == 0) {
			RecomFriendsRsp rsp = new RecomFriendsRsp();
			rsp = packet.getByClass("tRsp", rsp);

			// Saved on every successful reply, so the next setConfig sends this value.
			WupPreferences.putInt(this, "latest_get_time", rsp.iLatestGetTime);

			vUser = rsp.vUser;
		}

		return vUser;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "getRecomFriends";

		RecomFriendsReq req = new RecomFriendsReq();

		req.tUserId = getUserId();
		// 0 is sent when nothing has been saved yet.
		req.iLatestGetTime = WupPreferences.getInt(this, "latest_get_time", 0);

		config.setParam("tReq", req);
	}
}
