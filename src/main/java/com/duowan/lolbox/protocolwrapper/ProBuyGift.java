/*
 * Buys the gift whose ID is passed to the constructor, for the logged-in user, through the "hezi"
 * servant's buyGift function. The request goes under "tReq", and the reply is read from "tRsp".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BuyGiftReq;
import MDW.BuyGiftRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 购买礼品
 */
public class ProBuyGift extends ProtocolWrapper<BuyGiftRsp>{

	private long giftId;
	
	public ProBuyGift(long giftId){
		this.giftId = giftId;
	}
	
	@Override
	public String getFuncName() {
		return "buyGift";
	}

	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BuyGiftReq req = new BuyGiftReq();
		req.tId = getLoginUserIdPriority();
		req.lGiftId = giftId;
		params.put("tReq", req);
	}

	@Override
	protected BuyGiftRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		BuyGiftRsp result = null;
		// The reply is decoded for any non-null code, success or not, so the caller must check the
		// reply itself for the outcome.
		if(code != null){
			result = new BuyGiftRsp();
			result = packet.getByClass("tRsp", result);
		}
		return result;
	}
	
}
