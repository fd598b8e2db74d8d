/*
 * Wraps the "createBar" call on the "moment" servant: the constructor keeps a BarInfo, setParams
 * packs it with the login user id into a CreateBarReq under "tReq", and handle decodes a
 * CreateBarRsp from "tRsp".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarInfo;
import MDW.CreateBarReq;
import MDW.CreateBarRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 创建酒吧
 *
 */
public class ProCreateBar extends ProtocolWrapper<CreateBarRsp> {
	/**
	 * Bar description sent unchanged as the request's tInfo.
	 */
	private BarInfo barInfo;

	public ProCreateBar(BarInfo barInfo) {
		this.barInfo = barInfo;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "createBar";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		CreateBarReq bulkSendReq = new CreateBarReq();
		UserId tId = getLoginUserIdPriority();
		bulkSendReq.tId = tId;
		
		bulkSendReq.tInfo = barInfo;
		params.put("tReq", bulkSendReq);
	}
	@Override
	protected CreateBarRsp handle(DataFrom datafrom, Integer result,
			UniPacket packet) {
		CreateBarRsp response = null;
		// Any non-null result code, zero or not, leads to decoding; a null code yields null.
		if (result != null) {
			CreateBarRsp rsp = new CreateBarRsp();
			response = packet.getByClass("tRsp", rsp);
		}
		return response;
	}
	
	@Override
	protected boolean shouldCache() {
		return false;
	}
}
