/*
 * Sets the user's hezi id on the "hezi2" servant. handle decodes a HeziIdRsp for any non-null
 * code, including error codes, so the caller reads the outcome from the response; a null code
 * gives null.
 */
package com.duowan.imbox.wup.proto;

import MDW.HeziIdReq;
import MDW.HeziIdRsp;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

public class ProSetHeziId extends WupProtocol<HeziIdRsp> {

	private String heziId;

	public ProSetHeziId(String id) {
		heziId = id;
	}
	
	@Override
	protected HeziIdRsp handle(Integer ret, UniPacket packet) {
		HeziIdRsp result = null;
		
		if (ret != null) {
			result = new HeziIdRsp();
			result = packet.getByClass("tRsp", result);
		}
		
		return result;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "hezi2";
		config.funcName = "setHeziId";
		
		HeziIdReq req = new HeziIdReq();
		
		req.tId = getUserId();
		// The id string goes out as given, with no trimming done here.
		req.sId = heziId;
		
		config.setParam("tReq", req);
	}

}
