/*
 * Builds a sendGift call carrying one gift from the logged-in user to a receiver on a moment, and
 * turns the reply packet into a result code and message.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GiftSendRsp;
import MDW.SendGiftReq;
import MDW.SendGiftRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * Sends one gift to a moment's author on the moment; the reply's result and message.
 */
public class GiftSendRequest extends ProtocolWrapper<GiftSendRsp> implements DataRequest<GiftSendRsp> {

	private final long momId;
	private final long receiverId;
	private final long giftId;

	public GiftSendRequest(long momId, long receiverId, long giftId) {
		this.momId = momId;
		this.receiverId = receiverId;
		this.giftId = giftId;
	}

	@Override
	public String getFuncName() {
		return "sendGift";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		SendGiftReq req = new SendGiftReq();
		req.tId = getLoginUserId();
		req.recvYyuid = receiverId;
		req.lGiftId = giftId;
		// The count is always one; the constructor takes no quantity.
		req.iGiftCount = 1;
		req.lMomId = momId;
		params.put("tReq", req);
	}

	@Override
	protected GiftSendRsp handle(DataFrom dataFrom, Integer code, UniPacket packet) {
		if (code == null) {
			// A null code gives no result object.
			return null;
		}
		SendGiftRsp rsp = packet.getByClass("tRsp", new SendGiftRsp());
		// A nonzero code wins over the server's iRetCode; with code 0 the reply's own code is
		// used, e.g. code 0 and iRetCode 5 give 5. Without a tRsp the code is kept with a fixed
		// failure message.
		return rsp == null ? new GiftSendRsp(code, "颁奖失败") : new GiftSendRsp(code != 0 ? code : rsp.iRetCode, rsp.sMsg);
	}
}
