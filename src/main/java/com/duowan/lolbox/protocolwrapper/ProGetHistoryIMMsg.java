/*
 * Fetches IM message history with one remote party from the "hezi2" servant. The caller sets the
 * public remote id, message type and last message id before the request is built, and setParams
 * copies them in.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.HistoryIMMsgReq;
import MDW.HistoryIMMsgRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHistoryIMMsg extends ProtocolWrapper<HistoryIMMsgRsp>{
	/**
	 * Public fields read only by setParams, so they must be set first; all default to 0.
	 */
	public long mRemoteId, mLastMsgId;
	public int mMsgType;
	
	@Override
	public String getFuncName() {
		return "getHistoryIMMsg";
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		HistoryIMMsgReq tReq= new HistoryIMMsgReq();
		tReq.tId = getLoginUserIdPriority();
		tReq.lWithId = mRemoteId;
		tReq.iMsgType = mMsgType ;
		tReq.lLastMsgId = mLastMsgId ;
		
		params.put("tReq", tReq);
	}
	
	@Override
	protected HistoryIMMsgRsp handle(DataFrom datafrom, Integer ret, UniPacket imPacket) {
		HistoryIMMsgRsp rsp=null;
		if(ret != null && ret.intValue() == 0){
			rsp=new HistoryIMMsgRsp();
			// Decoded with get rather than getByClass; otherwise rsp stays null.
			rsp = imPacket.get("tRsp",rsp);
		}
		return rsp;
	}

}
