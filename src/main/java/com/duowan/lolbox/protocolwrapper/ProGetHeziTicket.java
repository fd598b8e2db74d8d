/*
 * Requests a ticket for the user from getLoginUserId and decodes the "tRsp" response only when the
 * return code is zero; no servant name is overridden here.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetHeziTicketReq;
import MDW.GetHeziTicketRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHeziTicket extends ProtocolWrapper<GetHeziTicketRsp>{
	@Override
	public String getFuncName() {
		return "getHeziTicket";
	}
	
	@Override
	public void setParams(Map<String, Object> params) {
		GetHeziTicketReq req=new GetHeziTicketReq();
		req.tId = getLoginUserId();
		params.put("tReq", req);
	}
	
	@Override
	protected GetHeziTicketRsp handle(DataFrom datafrom, Integer ret, UniPacket imPacket) {
		GetHeziTicketRsp rsp=null;
		// Null or non-zero codes leave rsp null.
		if(ret != null && ret.intValue() == 0){
			rsp=new GetHeziTicketRsp();
			rsp = imPacket.getByClass("tRsp",rsp);
		}
		return rsp;
	}
}
