/*
 * Requests the logged-in user's bar list for one iWhere value from the moment servant. It always
 * asks for the reply to be cached, keyed by the iWhere value and the user's yyuid.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarListBatchReq;
import MDW.BarListBatchRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 批量获取我的吧列表
 */
public class ProGetBarListBatch extends ProtocolWrapper<BarListBatchRsp> {

	private int iWhere;
	private UserId uId;

	public ProGetBarListBatch(int where) {
		this.iWhere = where;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getBarListBatch";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BarListBatchReq req = new BarListBatchReq();
		req.tId = getLoginUserIdPriority();
		// The id is kept for getCacheKey, so setParams must run before getCacheKey because uId is
		// null until then.
		uId = req.tId;
		req.iWhere = iWhere;
		params.put("tReq", req);
	}

	@Override
	protected BarListBatchRsp handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		BarListBatchRsp rsp = null;
		if (null != code && 0 == code) {
			rsp = new BarListBatchRsp();
			rsp = packet.get("tRsp", rsp);
		}
		return rsp;
	}
	
	@Override
	protected boolean shouldCache() {
		return true;
	}
	
	@Override
	protected String getCacheKey() {
		// For iWhere 2 and yyuid 1001 the key is where_2_yyuid_1001.
		return "where_" + iWhere + "_yyuid_" + uId.yyuid;
	}

}
