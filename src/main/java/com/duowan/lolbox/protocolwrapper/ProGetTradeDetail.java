/*
 * Looks up one trade by order id and ETradeType through "getTradeDetail" on "hezi". shouldCache
 * always returns true and the cache key is empty. handle decodes only when the data comes from
 * DataFrom.NET, so any other source yields null.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ETradeType;
import MDW.GetTradeDetailReq;
import MDW.GetTradeDetailRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetTradeDetail extends ProtocolWrapper<GetTradeDetailRsp> {
	
	String orderId = null;
	ETradeType tradeType = null;
	public ProGetTradeDetail(ETradeType tradeType, String orderId){
		this.tradeType = tradeType;
		this.orderId = orderId;
	}
	
	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	public String getFuncName() {
		return "getTradeDetail";
	}
	
	@Override
	public void setParams(Map<String, Object> params) {
		GetTradeDetailReq request = new GetTradeDetailReq();
		request.tId = getLoginUserIdPriority();
		request.sOrderId = orderId;
		// tradeType is dereferenced here, so a null trade type throws when parameters are built.
		request.iTradeType = tradeType.value();
		params.put("tReq", request);
	}

	@Override
	protected GetTradeDetailRsp handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		GetTradeDetailRsp rsp = null;
		// Non-NET sources never produce a result from this method, even though caching is enabled.
		if(datafrom == DataFrom.NET){
			if (requestCode != null && requestCode == 0) {
				rsp = new GetTradeDetailRsp();
				rsp = uniPacket.getByClass("tRsp", rsp);
			}
		}
		return rsp;
	}

	@Override
	protected String getCacheKey() {
		// The key includes neither orderId nor tradeType, so every instance shares the same empty
		// key.
		return "";
	}
	
	@Override
	protected boolean shouldCache()
	{
		return true;
	}

}
