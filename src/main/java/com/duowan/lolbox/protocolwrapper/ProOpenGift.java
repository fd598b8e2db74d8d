/*
 * Sends openGift for one gift record and returns the raw response code. The request is built with
 * the two-argument OpenGiftReq constructor from the login user id and the record id.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.OpenGiftReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProOpenGift extends ProtocolWrapper<Integer> {

	private long giftRecordId;

	public ProOpenGift(long giftRecordId) {
		this.giftRecordId = giftRecordId;
	}

	@Override
	public String getFuncName() {
		return "openGift";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		OpenGiftReq tReq = new OpenGiftReq(getLoginUserIdPriority(),
				giftRecordId);
		params.put("tReq", tReq);
	}

	@Override
	protected Integer handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {
		// No body is decoded, and the result may be null.
		return respCode;
	}

}
