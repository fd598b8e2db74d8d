/*
 * Gets recommended follows through "getRecomFollow" on "hezi2", decoding "tRsp" into a
 * RecomFollowRsp when the online status is 0 and returning null otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.RecomFollowReq;
import MDW.RecomFollowRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取推荐关注列表
 * 
 * 
 */
public class ProGetRecomFollow extends ProtocolWrapper<RecomFollowRsp> {

	private long yyuid;

	public ProGetRecomFollow(long yyuid) {
		this.yyuid = yyuid;
	}

	@Override
	public String getFuncName() {
		return "getRecomFollow";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		RecomFollowReq req = new RecomFollowReq();
		// The user id comes from getLoingUserId, which is given the yyuid from the constructor,
		// rather than from getLoginUserIdPriority.
		req.tId = getLoingUserId(yyuid);
		params.put("tReq", req);
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	protected RecomFollowRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		RecomFollowRsp rsp = null;
		if (onlineStatus != null && onlineStatus == 0) {
		    rsp = new RecomFollowRsp();
			rsp = jceStruct.getByClass("tRsp", rsp);
        }
		return rsp;
	}
	

}
