/*
 * Pages through trade records for one currency through "getTradeRecdList", sending nextId as
 * lBeginId. Only the request with nextId -1 reports that it should be cached. Its key combines the
 * login yyuid and the currency type.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetTradeRecdListReq;
import MDW.GetTradeRecdListRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetTradeRecdList extends
		ProtocolWrapper<GetTradeRecdListRsp> {

	private int currencyType;
	private long nextId;

	public ProGetTradeRecdList(int currencyType, long nextId) {
		this.currencyType = currencyType;
		this.nextId = nextId;
	}

	@Override
	public String getFuncName() {
		return "getTradeRecdList";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetTradeRecdListReq req = new GetTradeRecdListReq();
		// Uses getLoginUserId rather than the priority variant; getCacheKey reads the same value.
		req.tId = getLoginUserId();
		req.lBeginId = nextId;
		req.iCurrencyType = this.currencyType;
		params.put("tReq", req);
	}

	@Override
	protected GetTradeRecdListRsp handle(
			DataFrom datafrom, Integer requestCode, UniPacket uniPacket) {
		GetTradeRecdListRsp rsp = null;
		if (requestCode != null && requestCode == 0) {
			rsp = new GetTradeRecdListRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		}
		return rsp;
	}
	
	@Override
	public String getCacheKey(){
		UserId userId = getLoginUserId();
		String key = ""+currencyType;
		// For example, yyuid 123 with currency 1 gives "123_1"; with no login user the key is just
		// "1".
		if(null!=userId){
			key=userId.yyuid+"_"+currencyType;
		}
		return key;
	}
	
	@Override
    protected boolean shouldCache() {
        // For example, nextId -1 gives true and nextId 40 gives false, so only that one page is
        // marked for caching.
        return nextId == -1;
    }

}
