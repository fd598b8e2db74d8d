/*
 * Builds a "getNewUserBarInfo" request to the "moment" servant from the user id and a start id,
 * and decodes the "tRsp" reply into a NewUserBarInfoRsp when the online status is 0. shouldCache
 * returns false for this wrapper.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.NewUserBarInfoReq;
import MDW.NewUserBarInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 请求新的吧列表
 * 
 */
public class ProGetNewUserBarInfo extends ProtocolWrapper<NewUserBarInfoRsp> {
	/**
	 * Start id for paging, set once in the constructor and sent as iBeginId unchanged.
	 */
	private int mNextBeginId;

	public ProGetNewUserBarInfo(int nextBeginId) {
		this.mNextBeginId = nextBeginId;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getNewUserBarInfo";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		NewUserBarInfoReq req = new NewUserBarInfoReq();
		req.tId = getLoginUserIdPriority();
		req.iBeginId = mNextBeginId;
		params.put("tReq", req);
	}

	@Override
	protected NewUserBarInfoRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		NewUserBarInfoRsp rsp = null;
		// A null or nonzero status returns null without reading the packet, so callers must handle
		// a null result.
		if (onlineStatus != null && onlineStatus == 0) {
		    rsp = new NewUserBarInfoRsp();
			rsp = jceStruct.getByClass("tRsp", rsp);
        }
		return rsp;
	}
	
	@Override
	protected boolean shouldCache() {
	    return false;
	}

}
