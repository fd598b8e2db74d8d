/*
 * Ends a live session on a channel via "finishLive" on the "hezi2" servant, sending the channel id
 * with the login user id and returning the raw result code with no body decoded.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.FinishLiveReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProFinishLive extends ProtocolWrapper<Integer>{

	@Override
	public String getServantName() {
		return "hezi2";
	}
	private int channelId;
	public ProFinishLive(int channelId){
		this.channelId = channelId; 
	}

	@Override
	public String getFuncName() {
		return "finishLive";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		FinishLiveReq req = new FinishLiveReq();
		req.tId = getLoginUserIdPriority();
		req.iChannelId = channelId;
		params.put("tReq", req);
	}

	@Override
	protected Integer handle(DataFrom datafrom, Integer result, UniPacket packet) {
		// The code may be null; no packet body is read.
		return result;
	}
}
