/*
 * Asks the "moment" servant's applyJoinBar function to let the logged-in user join the bar passed
 * to the constructor. The ProtocolWrapper base class drives the call: setParams puts the request
 * under "tReq", and handle turns the returned code and packet into the reply.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ApplyJoinBarReq;
import MDW.ApplyJoinBarRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 申请加入吧
 */
public class ProApplyJoinBar extends ProtocolWrapper<ApplyJoinBarRsp>{

	private long barId;
	
	public ProApplyJoinBar(long barId){
		this.barId = barId;
	}
	
	@Override
	public String getFuncName() {
		return "applyJoinBar";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		ApplyJoinBarReq req = new ApplyJoinBarReq();
		req.tId = getLoginUserIdPriority();
		req.lBarId = barId;
		
		params.put("tReq", req);
	}

	@Override
	protected ApplyJoinBarRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		ApplyJoinBarRsp result = null;
		// Only code 0 gives a decoded reply; a null or nonzero code returns null.
		if(code != null){
			if(code == 0){
				result = new ApplyJoinBarRsp();
				result = packet.getByClass("tRsp", result);
			}
		}
		return result;
	}
	
}
