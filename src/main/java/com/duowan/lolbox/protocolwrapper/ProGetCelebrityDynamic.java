/*
 * Fetches the celebrity dynamic groups for the logged-in user from publicaccount and unwraps the
 * reply to its vCelebrityGroup list. The list is cached under the fixed key celebrity_dynamic, but
 * only when the network result holds at least one group.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CelebrityGroup;
import MDW.GetCelebrityDynamicReq;
import MDW.GetCelebrityDynamicRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.List;
import java.util.Map;

/**
 * 根据圈子分组和分类获得大神动态
 */
public class ProGetCelebrityDynamic extends
		ProtocolWrapper<List<CelebrityGroup>> {

	@Override
	public String getServantName() {
		return "publicaccount";
	}

	@Override
	public String getFuncName() {
		return "getCelebrityDynamic";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetCelebrityDynamicReq req = new GetCelebrityDynamicReq();
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}

	@Override
	public List<CelebrityGroup> handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		List<CelebrityGroup> rsp = null;
		if(null != code && 0 == code){
			GetCelebrityDynamicRsp response = new GetCelebrityDynamicRsp();
			response = packet.get("tRsp", response);
			rsp = response.vCelebrityGroup;
		}
		return rsp;
	}
	
	@Override
	protected boolean shouldCache() {
		// A failed request makes handle return null, so the null test must come before size().
		return this.getHandleResult(DataFrom.NET) != null && getHandleResult(DataFrom.NET).size() > 0;
	}
	
	@Override
	protected String getCacheKey() {
		return "celebrity_dynamic";
	}

}
