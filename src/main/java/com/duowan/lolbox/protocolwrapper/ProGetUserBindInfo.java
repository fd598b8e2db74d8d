/*
 * Queries bind info for the user in the public mYyuid field through "getUserBindInfo" on "hezi2".
 * No constructor sets mYyuid, so callers assign it before parameters are built; otherwise 0 is
 * sent.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetUserBindInfoReq;
import MDW.GetUserBindInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetUserBindInfo extends
		ProtocolWrapper<GetUserBindInfoRsp> {
	public long mYyuid; // 需要查询的用户id.

	@Override
	public String getFuncName() {
		return "getUserBindInfo";
	}
	
	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetUserBindInfoReq req = new GetUserBindInfoReq();
		req.tId = getLoginUserIdPriority();
		req.lYyuid = mYyuid;
		params.put("tReq", req);
	}

	@Override
	protected GetUserBindInfoRsp handle(
			DataFrom datafrom, Integer requestCode, UniPacket uniPacket) {
		GetUserBindInfoRsp rsp = null;
		// A GetUserBindInfoRsp is decoded from "tRsp" only on code 0.
		if (requestCode != null && requestCode == 0) {
			rsp = new GetUserBindInfoRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		} 
		return rsp;
	}

	@Override
	protected String getCacheKey() {
		// The key is a constant empty string and does not depend on mYyuid.
		return "";
	}
}
