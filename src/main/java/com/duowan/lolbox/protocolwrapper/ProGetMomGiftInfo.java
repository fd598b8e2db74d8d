/*
 * Fetches gift info for one moment from the "hezi2" servant with the call "getMomGiftInfo", tagged
 * with a gift source code. The user id is taken once, in the constructor, and not when setParams
 * runs. The request therefore carries whatever id was returned when the wrapper was built. The
 * reply is read from "tRsp" only on result code 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetMomGiftReq;
import MDW.GetMomGiftRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetMomGiftInfo extends ProtocolWrapper<GetMomGiftRsp> {

	private long mMomentId;
	private UserId mUserId;
	private int momGiftType; // 礼物来源
	
	public ProGetMomGiftInfo(long momId, int momGiftType) {
		mMomentId = momId;
		mUserId = getLoginUserIdPriority();
		this.momGiftType = momGiftType;
	}
	
	@Override
	public String getFuncName() {
		return "getMomGiftInfo";
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public void setParams(Map<String, Object> m) {
		GetMomGiftReq req = new GetMomGiftReq();
		req.lMomId = mMomentId;
		req.tId = mUserId;
		req.iFrom = momGiftType;
		m.put("tReq", req);
	}

	@Override
	protected GetMomGiftRsp handle(DataFrom from, Integer result,
			UniPacket packet) {
		GetMomGiftRsp rsp = null;
        if (result != null && result == 0) {
            GetMomGiftRsp req = new GetMomGiftRsp();
            rsp = packet.getByClass("tRsp", req);
        } 
        return rsp;
	}
	
	@Override
	protected String getCacheKey() {
		// The key is the moment id alone, so different source codes for the same moment share one
		// key.
		return String.valueOf(mMomentId);
	}

}
