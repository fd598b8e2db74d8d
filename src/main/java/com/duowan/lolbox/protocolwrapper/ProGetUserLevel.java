/*
 * Requests the logged-in user's level through "getUserLevel" on "hezi2". The request carries only
 * the user id, and a GetUserLevelRsp is decoded from "tRsp" only when the request code is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetUserLevelReq;
import MDW.GetUserLevelRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetUserLevel extends
		ProtocolWrapper<GetUserLevelRsp> {
	
	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public String getFuncName() {
		return "getUserLevel";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetUserLevelReq req = new GetUserLevelReq();
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}

	@Override
	protected GetUserLevelRsp handle(
			DataFrom datafrom, Integer requestCode, UniPacket uniPacket) {
		GetUserLevelRsp rsp = null;
		if (requestCode != null && requestCode == 0) {
			rsp = new GetUserLevelRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		} 
		return rsp;
	}
}
