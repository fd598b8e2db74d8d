/*
 * Fetches active-day data from "getActiveDays" on the "hezi2" servant with only the login user id
 * set in the request; handle decodes a GetActiveDaysRsp on result code 0 and returns null for any
 * other or missing code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetActiveDaysReq;
import MDW.GetActiveDaysRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetActiveDays extends ProtocolWrapper<GetActiveDaysRsp> {

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public String getFuncName() {
		return "getActiveDays";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetActiveDaysReq req = new GetActiveDaysReq();
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}
	@Override
	protected GetActiveDaysRsp handle(DataFrom datafrom, Integer result,
			UniPacket packet) {
		GetActiveDaysRsp response = null;
		if (result != null && result == 0) {
			GetActiveDaysRsp rsp = new GetActiveDaysRsp();
			response = packet.getByClass("tRsp", rsp);
		}
		return response;
	}
}
