/*
 * Fetches the friend list, sending the version digest stored from the previous call. handle stores
 * the new digest on success, and clears it when the list is empty or the call fails.
 */
package com.duowan.imbox.wup.proto;

import MDW.FriendsReq;
import MDW.FriendsRsp;
import MDW.UserProfile;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupPreferences;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 协议：拉取好友列表。
 * 
 */
public class ProGetFriends extends WupProtocol<List<UserProfile>> {

	public ProGetFriends() {
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "getFriends";
		FriendsReq req = new FriendsReq();
		req.tUserId = getUserId();
		req.sLatestVersionMd5 = WupPreferences.getString(this, "latest_version_md5", "");
		config.setParam("tReq", req);
	}

	@Override
	protected List<UserProfile> handle(Integer type, UniPacket ret) {
		List<UserProfile> users = null;
		if(type != null && type == 0){
			FriendsRsp rsp = new FriendsRsp();
			rsp = ret.getByClass("tRsp", rsp);
			// A missing list is replaced with an empty one, so type 0 always returns a list rather
			// than null.
			if (rsp.vUser == null) {
				users = new ArrayList<MDW.UserProfile>();
			} else {
				users = rsp.vUser;
			}
			if(users.size() == 0){
				WupPreferences.putString(this, "latest_version_md5", "");
			}else{
				WupPreferences.putString(this, "latest_version_md5", rsp.sLatestVersionMd5);
			}
		}else if(type == null || type < 0){
			WupPreferences.putString(this, "latest_version_md5", "");
		}
		return users;
	}

}
