/*
 * Requests a user profile by user id through getForumUserInfo on the config's default servant and
 * decodes the tProfile field from the reply.
 */
package com.duowan.imbox.wup.proto;

import MDW.UserProfile;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 协议：根据yyuid从论坛拉取用户信息
 */
public class ProGetForumUserInfo extends WupProtocol<MDW.UserProfile> {

	private long yyuid;

	/**
	 * @param yyuid
	 *            用户id
	 */
	public ProGetForumUserInfo(long yyuid) {
		this.yyuid = yyuid;
	}

	@Override
	protected UserProfile handle(Integer type, UniPacket ret) {
		UserProfile profile = null;
		// Only type 0 decodes a profile. Any other type, including null, returns null.
		if (type != null && type == 0) {
			profile = new UserProfile();
			profile = ret.getByClass("tProfile", profile);
		}
		return profile;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "getForumUserInfo";
		config.setParam("tId", getUserId());
		config.setParam("yyuid", this.yyuid);
	}

}
