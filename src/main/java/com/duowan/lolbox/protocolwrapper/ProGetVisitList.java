/*
 * Fetches a page of the logged-in user's visit records from the "hezi2" servant, starting from a
 * given ID. handle decodes "tRsp" only on a zero code with a non-null packet.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VisitListReq;
import MDW.VisitListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取用户访问记录
 *
 */
public class ProGetVisitList extends ProtocolWrapper<VisitListRsp>{
	
	//分页起始ID
	private long beginId;
	
	public ProGetVisitList(long beginId){
		this.beginId = beginId;
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public String getFuncName() {
		return "getVisitList";
	}

	@Override
	public void setParams(Map<String, Object> map) {
		VisitListReq req = new VisitListReq();
		req.tId= getLoginUserIdPriority();
		req.lBeginId = beginId;
		map.put("tReq", req);
		
	}

	@Override
	protected VisitListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
		VisitListRsp rsp = null;
		if(code!=null && code==0 && packet!=null){
			rsp = new VisitListRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}
	
	/***************************缓存控制部分*****************************/

	@Override
	protected String getCacheKey() {
		// The key is the logged-in user's yyuid alone, so pages with different beginId values
		// share one key.
		return String.valueOf(getLoginUserIdPriority().yyuid);
	}
}
