/*
 * Asks "getAccountBalance" about the login user, using getLoginUserId and the inherited servant
 * name, and decodes a GetAccountBalanceRsp from "tRsp" only when the result code is 0, returning
 * null for a failed or missing code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetAccountBalanceReq;
import MDW.GetAccountBalanceRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetAccountBalance extends ProtocolWrapper<GetAccountBalanceRsp> {

	@Override
	public String getFuncName() {
		return "getAccountBalance";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetAccountBalanceReq request = new GetAccountBalanceReq();
		request.tId = getLoginUserId();
		params.put("tReq", request);
	}

	@Override
	protected GetAccountBalanceRsp handle(DataFrom datafrom, Integer result, UniPacket packet) {
		GetAccountBalanceRsp response = null;
		if (result != null && result == 0) {
			GetAccountBalanceRsp rsp = new GetAccountBalanceRsp();
			response = packet.getByClass("tRsp", rsp);
		}
		return response;
	}
}
