/*
 * Builds the hezi getAllGoodsList request, which carries only the logged-in user id under tReq. It
 * decodes the tRsp field of the reply into a GetAllGoodsListRsp.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetAllGoodsListReq;
import MDW.GetAllGoodsListRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
* 获取奖品类目，热门礼物按类目信息 
*/
public class ProGetAllGoodsList extends ProtocolWrapper<GetAllGoodsListRsp>{
	
	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	public String getFuncName() {
		return "getAllGoodsList";
	}
	
	@Override
	public void setParams(Map<String, Object> params) {
		GetAllGoodsListReq req = new GetAllGoodsListReq();
		UserId id = getLoginUserIdPriority();
		req.tId = id;
		params.put("tReq", req);
	}

	@Override
	protected GetAllGoodsListRsp handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		GetAllGoodsListRsp rsp = null;
		// Any non-null code is accepted here, including a non-zero one, as long as a packet
		// arrived. With a null code or a null packet the method returns null.
		if (null != code && null != packet) {
			rsp = new GetAllGoodsListRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}

}
