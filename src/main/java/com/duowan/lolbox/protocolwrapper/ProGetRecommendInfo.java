/*
 * Fetches recommendation info with a request holding only the user id, reading "tRsp" with get
 * when the online status is 0. The servant name is inherited from ProtocolWrapper.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetRecommendInfoReq;
import MDW.GetRecommendInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取推荐信息
 * 
 */
public class ProGetRecommendInfo extends ProtocolWrapper<GetRecommendInfoRsp> {
	@Override
	public String getFuncName() {
		return "getRecommendInfo";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetRecommendInfoReq req = new GetRecommendInfoReq();
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}

	@Override
	protected GetRecommendInfoRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		GetRecommendInfoRsp rsp = null;
		if (onlineStatus != null && onlineStatus == 0) {
            rsp = new GetRecommendInfoRsp();
			rsp = jceStruct.get("tRsp", rsp);
		}
		return rsp;
	}
	
    @Override
	protected String getCacheKey() 
	{
		// The key joins the servant and function names, as in "<servant>_getRecommendInfo". It has
		// no user part, so all instances share it.
		return getServantName()+"_"+getFuncName();
	}
}
