/*
 * Asks the "hezi2" servant for the number of the logged-in user's visit records. The request
 * carries only the user ID. handle decodes "tRsp" when the code is zero and a packet is present.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VisitNumReq;
import MDW.VisitNumRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取用户访问记录数量
 */
public class ProGetVisitNum extends ProtocolWrapper<VisitNumRsp>{
	
	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public String getFuncName() {
		return "getVisitNum";
	}

	@Override
	public void setParams(Map<String, Object> map) {
		VisitNumReq req = new VisitNumReq();
		req.tId= getLoginUserIdPriority();
		map.put("tReq", req);
		
	}

	@Override
	protected VisitNumRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
		VisitNumRsp rsp = null;
		if(code!=null && code==0 && packet!=null){
			rsp = new VisitNumRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}
	
	/***************************缓存控制部分*****************************/

	@Override
	protected String getCacheKey() {
		// The key is the logged-in user's yyuid, so each account gets its own cache entry.
		return String.valueOf(getLoginUserIdPriority().yyuid);
	}
}
