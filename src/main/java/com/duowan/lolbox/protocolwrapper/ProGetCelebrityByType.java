/*
 * Pages through the celebrities of one celebrityType from the publicaccount servant, starting
 * after beginId. Only the first page, requested with beginId -1, is cached, and the key is just
 * the type number.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetCelebrityByTypeReq;
import MDW.GetCelebrityByTypeRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 根据圈子分组和加V归属得到大神列表
 */

public class ProGetCelebrityByType extends ProtocolWrapper<GetCelebrityByTypeRsp>{

	private long beginId = 0;
	private int celebrityType = 0;
	
	public ProGetCelebrityByType(long beginId, int celebrityType){
		this.beginId = beginId;
		this.celebrityType = celebrityType;
	}
	
	@Override
	public String getServantName() {
		return "publicaccount";
	}

	@Override
	public String getFuncName() {
		return "getCelebrityByType";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetCelebrityByTypeReq req = new GetCelebrityByTypeReq();
		req.iCelebrityType = celebrityType;
		req.lBeginId = beginId;
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}

	@Override
	protected GetCelebrityByTypeRsp handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		GetCelebrityByTypeRsp rsp = null;
		// tRsp is decoded only on code 0, and other codes give null.
		if(null != code && 0 == code){
			rsp = new GetCelebrityByTypeRsp();
			rsp = packet.get("tRsp", rsp);
		}
		return rsp;
	}

	@Override
	public boolean shouldCache() {
		return beginId == -1;
	}
	
	@Override
	public String getCacheKey() {
		// Type 3 gives the key 3, with no prefix added.
		return celebrityType + "";
	}
	
}
