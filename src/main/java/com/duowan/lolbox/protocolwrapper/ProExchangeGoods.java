/*
 * Builds an ExchangeGoodsReq for "exchangeGoods" on the "hezi" servant from the login user id, an
 * amount and a goods id, and decodes an ExchangeGoodsRsp from "tRsp".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ExchangeGoodsReq;
import MDW.ExchangeGoodsRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * hezi 服务 exchangeGoods 接口的封装，兑换商品
 *
 */
public class ProExchangeGoods extends ProtocolWrapper<ExchangeGoodsRsp> {
	int amount;
	int goodsId;
	
	/**
	 * 
	 * @param amount 兑换数量
	 * @param goodsId 商品Id
	 */
	public ProExchangeGoods(int amount, int goodsId) {
		this.amount = amount;
		this.goodsId = goodsId;
	}

	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	public String getFuncName() {
		return "exchangeGoods";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		ExchangeGoodsReq req = new ExchangeGoodsReq();
		UserId userId = getLoginUserIdPriority();
		req.tId = userId;
		req.iAmount = amount;
		req.iGoodsId = goodsId;
		params.put("tReq", req);
	}

	@Override
	protected ExchangeGoodsRsp handle(DataFrom datafrom, Integer result, UniPacket packet) {
		ExchangeGoodsRsp response = null;
		// Decodes whenever both a result code and a packet exist, so a non-zero code still returns
		// a decoded reply; otherwise null.
		if (result != null && packet != null) {
			ExchangeGoodsRsp rsp = new ExchangeGoodsRsp();
			response = packet.getByClass("tRsp", rsp);
		}
		return response;
	}
}
