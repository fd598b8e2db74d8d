/*
 * Fetches the profile of the user given by yyuid, sending the caller's own id alongside it, and
 * decodes "tProfile". A null or nonzero code returns null.
 */
package com.duowan.imbox.wup.proto;

import MDW.UserProfile;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 获取用户信息
 *
 */
public class ProGetUserInfo extends WupProtocol<UserProfile> {

	private long yyuid; // 查看用户

	/**
	 *
	 * @param yyuid 查看用户的yyuid
	 */
	public ProGetUserInfo(long yyuid) {
		this.yyuid = yyuid;
	}

	@Override
	protected UserProfile handle(Integer ret, UniPacket packet) {
		UserProfile rsq = null;
		if (ret != null && ret == 0) {
			rsq = new UserProfile();
			rsq = packet.getByClass("tProfile", rsq);
		}
		return rsq;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "getUserInfo";
		config.setParam("tId", getUserId());
		// The target user travels as its own "yyuid" parameter, separate from the requester in
		// "tId".
		config.setParam("yyuid", yyuid);
	}
}
