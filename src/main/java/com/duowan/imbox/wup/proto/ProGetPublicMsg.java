/*
 * Pulls public-account messages by id from the "publicaccount" servant. The constructor keeps the
 * caller's id list, setConfig wraps it with the user id into a GetPublicMsgReq, and handle returns
 * the decoded vPublicMsg. A null or nonzero code returns null.
 */
package com.duowan.imbox.wup.proto;

import MDW.GetPublicMsgReq;
import MDW.GetPublicMsgRsp;
import MDW.PublicMsg;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取公众号消息
 *
 */
public class ProGetPublicMsg extends WupProtocol<List<PublicMsg>> {

	/**
	 * Held by reference, so changes the caller makes before setConfig runs appear in the request.
	 */
	private ArrayList<Long> msgIds;

	public ProGetPublicMsg(ArrayList<Long> msgIds) {
		this.msgIds = msgIds;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "publicaccount";
		config.funcName = "getPublicMsg";

		GetPublicMsgReq req = new GetPublicMsgReq();

		req.tId = getUserId();
		req.vMsgId = msgIds;

		config.setParam("tReq", req);
	}

	@Override
	protected List<PublicMsg> handle(Integer ret, UniPacket packet) {
		ArrayList<PublicMsg> vPublicMsg = null;

		if (ret != null && ret == 0) {
			GetPublicMsgRsp rsp = new GetPublicMsgRsp();
			rsp = packet.getByClass("tRsp", rsp);

			// Only the message vector is handed back; the rest of the response is dropped.
			vPublicMsg = rsp.vPublicMsg;
		}

		return vPublicMsg;
	}
}
