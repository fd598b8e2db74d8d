/*
 * Fetches one bar's info from the moment servant and keeps a local copy for each bar. When handle
 * is called for the DB source it returns that stored copy, and a successful network reply replaces
 * it. The two static helpers build the same key, so other code can read or refresh the copy
 * directly.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarInfo;
import MDW.BarInfoReq;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取吧信息和吧成员信息
 */
public class ProGetBarInfo extends ProtocolWrapper<MDW.BarInfo> {

	public static final String SERVANT_NAME = "moment";

	public static final String FUNC_NAME = "getBarInfo";
	
	private long barId = 0;

	public ProGetBarInfo(long barId) {
		this.barId = barId;
	}

	@Override
	public String getServantName() {
		return SERVANT_NAME;
	}

	@Override
	public String getFuncName() {
		return FUNC_NAME;
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BarInfoReq req = new BarInfoReq();
		UserId id = getLoginUserIdPriority();
		req.tId = id;
		req.lBarId = barId;
		params.put("tReq", req);
	}

	@Override
	protected BarInfo handle(DataFrom dataFrom, Integer code, UniPacket packet) {
		BarInfo rsp = null;
		if (dataFrom == DataFrom.DB) {
			rsp = getBarInfoCache(barId);
		}else if (null != code && 0 == code && null != packet) {			
			rsp = new BarInfo();
			rsp = packet.getByClass("tInfo", rsp);
			updateBarInfoCache(barId,rsp);
		}
		return rsp;
	}

	
	/**获取本地数据*/
	public static MDW.BarInfo getBarInfoCache(long barId) {
		// The key format is servant_function_barId, so barId 42 gives moment_getBarInfo_42.
		String cacheKey = SERVANT_NAME + "_" + FUNC_NAME + "_" + barId;
		MDW.BarInfo cacheRsp = (MDW.BarInfo) ProtocolWrapper.getCustomeCache(cacheKey);
		return cacheRsp;
	}

	/**更新本地数据*/
	public static void updateBarInfoCache(long barId,MDW.BarInfo rsp) {
		String cacheKey = SERVANT_NAME + "_" + FUNC_NAME + "_" + barId;
		ProtocolWrapper.setCustomCache(cacheKey, rsp);
	}
}
