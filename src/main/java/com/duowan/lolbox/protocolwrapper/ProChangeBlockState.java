/*
 * Changes the block state of a moment through the "moment" servant's changeBlockState function,
 * using the ChangeStateInfo passed to the constructor. The reply is decoded only on success.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ChangeBlockStateReq;
import MDW.ChangeBlockStateRsp;
import MDW.ChangeStateInfo;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 屏蔽动态
 */
public class ProChangeBlockState extends ProtocolWrapper<ChangeBlockStateRsp>{

	private ChangeStateInfo info;
	
	public ProChangeBlockState(ChangeStateInfo info){
		this.info = info;
	}
	
	@Override
	public String getFuncName() {
		return "changeBlockState";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		ChangeBlockStateReq req = new ChangeBlockStateReq();
		// The user ID comes straight from ImClient.getUserId(), whereas the other wrappers here
		// use getLoginUserIdPriority().
		req.tId = ImClient.getUserId();
		req.tInfo = info;
		
		params.put("tReq", req);
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	protected ChangeBlockStateRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		ChangeBlockStateRsp result = null;
		// A null or nonzero code returns null, so a non-null result means the change succeeded.
		if(code != null){
			if(code == 0){
				result = new ChangeBlockStateRsp();
				result = packet.getByClass("tRsp", result);
			}
		}
		return result;
	}

}
