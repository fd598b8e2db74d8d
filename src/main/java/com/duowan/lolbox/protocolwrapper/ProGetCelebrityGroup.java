/*
 * Fetches the celebrity groups for the logged-in user from publicaccount and returns only the
 * reply's vCelebrityGroup list. Unlike the dynamic variant, it sets no caching rules of its own.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CelebrityGroup;
import MDW.GetCelebrityGroupReq;
import MDW.GetCelebrityGroupRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.List;
import java.util.Map;

/**
 * 根据圈子分组获得分类列表
 */
public class ProGetCelebrityGroup extends
		ProtocolWrapper<List<CelebrityGroup>> {

	@Override
	public String getServantName() {
		return "publicaccount";
	}

	@Override
	public String getFuncName() {
		return "getCelebrityGroup";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetCelebrityGroupReq req = new GetCelebrityGroupReq();
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}

	@Override
	protected List<CelebrityGroup> handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		List<CelebrityGroup> rsp = null;
		// A null or non-zero code returns null rather than an empty list, so callers must handle
		// null.
		if(null != code && 0 == code){
			GetCelebrityGroupRsp response = new GetCelebrityGroupRsp();
			response = packet.get("tRsp", response);
			rsp = response.vCelebrityGroup;
		}
		return rsp;
	}

}
