/*
 * Cancels the bar whose ID is passed to the constructor, for the logged-in user, through the
 * "moment" servant's cancelBar function, and decodes the server's reply.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CancelBarReq;
import MDW.CancelBarRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProCancelBar extends ProtocolWrapper<CancelBarRsp>{

	private long barId;
	
	public ProCancelBar(long barId){
		this.barId = barId;
	}
	
	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "cancelBar";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		CancelBarReq req = new CancelBarReq();
		req.tId = getLoginUserIdPriority();
		req.lBarId = barId;
		
		params.put("tReq", req);
	}

	@Override
	protected CancelBarRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		CancelBarRsp rsp = null;
		// A reply is returned only when it comes from the network with code 0; cached data, a null
		// code or a nonzero code all give null.
		if(datafrom == DataFrom.NET && code != null){
			if(code == 0){
				rsp = new CancelBarRsp();
				rsp = packet.getByClass("tRsp", rsp);
			}
		}
		return rsp;
	}

}
