/*
 * Asks the hezi2 servant for the award whose id was given at construction. It hands the caller
 * only the reply's sMsg text rather than the whole response object.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetAwardsReq;
import MDW.GetAwardsRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取盒币爆出的奖品
 */
public class ProGetAwards extends ProtocolWrapper<String> {

	private int awardId = 0;

	public ProGetAwards(int id) {
		awardId = id;
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public String getFuncName() {
		return "getAwards";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetAwardsReq req = new GetAwardsReq();
		req.tId = getLoginUserIdPriority();
		req.iAwardsId = awardId;
		params.put("tReq", req);
	}

	@Override
	protected String handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		// Zero and positive codes both count as success here. A null or negative code yields null
		// instead of a message.
		if (code != null && code >= 0) {
			GetAwardsRsp rsp = new GetAwardsRsp();
			rsp = packet.getByClass("tRsp", rsp);
			return rsp.sMsg;
		} else {
			return null;
		}
	}

}
