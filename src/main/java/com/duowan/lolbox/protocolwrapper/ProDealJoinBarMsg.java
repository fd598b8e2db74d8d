/*
 * Reports a decision on a bar join message through "dealJoinBarMsg" on the "moment" servant,
 * sending the bar id, the user's yyuid and a decision code in an InviteBarMsgResult, and decoding
 * an InviteBarMsgResultRsp only when the call's result code is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.InviteBarMsgResult;
import MDW.InviteBarMsgResultRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProDealJoinBarMsg extends ProtocolWrapper<InviteBarMsgResultRsp>{

	private long barId,yyuid;
	/**
	 * Decision code copied as-is into iResult; it is a different value from the result parameter
	 * of handle, which is the call's status.
	 */
	private int result;
	public ProDealJoinBarMsg(long barId,long yyuid,int result){
		this.barId = barId; this.yyuid= yyuid;
		this.result = result;
	}
	@Override
	public String getFuncName() {
		return "dealJoinBarMsg";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		InviteBarMsgResult req = new InviteBarMsgResult();
		req.tId = getLoginUserIdPriority();
		req.lBarId = barId;
		req.lYyuid = yyuid;
		req.iResult = result;
		params.put("tReq", req);
		
	}

	@Override
	protected InviteBarMsgResultRsp handle(DataFrom datafrom, Integer result,
			UniPacket packet) {
		InviteBarMsgResultRsp response = null;

		if (null != result && result == 0) {
			InviteBarMsgResultRsp rsp = new InviteBarMsgResultRsp();
			response = packet.getByClass("tRsp", rsp);
		}
		
		return response;
	}
}
