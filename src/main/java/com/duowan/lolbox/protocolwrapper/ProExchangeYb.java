/*
 * Converts tickets through "exchangeYb": setParams sends the ticket count with getLoginUserId, not
 * the getLoginUserIdPriority used by most wrappers here, and handle decodes an ExchangeYbRsp. No
 * servant name is overridden, so the one inherited from ProtocolWrapper applies.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ExchangeYbReq;
import MDW.ExchangeYbRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 兑换元宝
 *
 */
public class ProExchangeYb extends ProtocolWrapper<ExchangeYbRsp> {
	private UserId tId;
	private int iTicketCount;

	/**
	 * 
	 * @param iTicketCount 用于兑换的票数
	 */
	public ProExchangeYb(int iTicketCount) {
		this.iTicketCount = iTicketCount;
	}

	@Override
	public String getFuncName() {
		return "exchangeYb";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		ExchangeYbReq request = new ExchangeYbReq();
		request.tId = getLoginUserId();
		request.iTicketCount = iTicketCount;
		params.put("tReq", request);
	}

	@Override
	protected ExchangeYbRsp handle(DataFrom datafrom, Integer result, UniPacket packet) {
		ExchangeYbRsp response = null;
		// Any non-null code, zero or not, leads to decoding.
		if (result != null) {
			ExchangeYbRsp rsp = new ExchangeYbRsp();
			response = packet.getByClass("tRsp", rsp);
		}
		return response;
	}
}
