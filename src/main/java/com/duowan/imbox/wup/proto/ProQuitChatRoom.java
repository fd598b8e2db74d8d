/*
 * Leaves a chat room on the "moment" servant by room id and reports success as a boolean.
 */
package com.duowan.imbox.wup.proto;

import MDW.QuitChatRoomReq;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 退出聊天室
 *
 */
public class ProQuitChatRoom extends WupProtocol<Boolean>{


	private long roomId;

	public ProQuitChatRoom(long roomId) {
		this.roomId = roomId;
	}

	@Override
	protected Boolean handle(Integer ret, UniPacket packet) {

		// True only for code 0; null or any nonzero code gives false, never null.
		return ret != null && ret == 0;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "moment";
		config.funcName = "quitChatRoom";

		QuitChatRoomReq req = new QuitChatRoomReq();

		req.tId = getUserId();
		req.lChatRoomId = roomId;

		config.setParam("tReq", req);
	}
}
