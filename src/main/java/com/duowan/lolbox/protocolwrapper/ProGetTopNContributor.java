/*
 * Requests the top contributors for a yyuid through "getTopNContributor". The EGetTopNConType is
 * flattened to its int value and sent as iWhere. Without a getServantName override, the servant is
 * whatever ProtocolWrapper supplies.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.EGetTopNConType;
import MDW.GetTopNConReq;
import MDW.GetTopNConRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetTopNContributor extends ProtocolWrapper<GetTopNConRsp> {

	private int contType = 0;
	private long yyuid = 0;
	
	public ProGetTopNContributor(EGetTopNConType type, long yyuid) {
		// value() is read in the constructor, so a null type throws here rather than when the
		// request is built.
		contType = type.value();
		this.yyuid = yyuid;
	}
	
	@Override
	public String getFuncName() {
		return "getTopNContributor";
	}


	@Override
	public void setParams(Map<String, Object> params) {
		GetTopNConReq req = new GetTopNConReq();
		req.tId = getLoginUserIdPriority();
		req.iWhere = contType;
		req.lYyuid = yyuid;
		params.put("tReq", req);
	}
	


	@Override
	protected GetTopNConRsp handle(DataFrom dataFrom, Integer requestCode,
			UniPacket uniPacket) {
		GetTopNConRsp rsp = null;
		// The GetTopNConRsp is decoded from "tRsp" only on code 0; any other code gives null.
		if (requestCode != null && requestCode == 0) {
			rsp = new GetTopNConRsp();  
			rsp = uniPacket.getByClass("tRsp", rsp);
		}
		return rsp;
	}
	


}
