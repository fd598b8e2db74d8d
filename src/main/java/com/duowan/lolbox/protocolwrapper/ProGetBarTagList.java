/*
 * Fetches the list of bar tags for the logged-in user from the moment servant. It always asks for
 * the reply to be cached under the fixed key bartag.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarTagListReq;
import MDW.BarTagListRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetBarTagList extends ProtocolWrapper<BarTagListRsp> {

	@Override
	public String getFuncName() {
		return "getBarTagList";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BarTagListReq rep = new BarTagListReq();
		UserId tId = getLoginUserIdPriority();
		rep.tId = tId;
		params.put("tReq", rep);
	}

	@Override
	protected BarTagListRsp handle(DataFrom dataFrom, Integer code, UniPacket packet) {
		BarTagListRsp rsp = null;
		// Only code 0 with a packet is decoded, and anything else yields null.
		if (null != code && code == 0 && null != packet) {
			rsp = new BarTagListRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	protected boolean shouldCache() {
		return true;
	}

	@Override
	protected String getCacheKey() {
		// The key holds no user id, so one cached tag list serves every account.
		return "bartag" ;
	}

}
