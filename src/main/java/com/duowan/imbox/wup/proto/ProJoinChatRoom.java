/*
 * Joins a chat room on the "moment" servant by room id. handle decodes the JoinChatRoomRsp for any
 * code that came back, zero or not, so callers read the outcome from the response; only a null
 * code gives null.
 */
package com.duowan.imbox.wup.proto;

import MDW.JoinChatRoomReq;
import MDW.JoinChatRoomRsp;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 加入聊天室
 *
 */
public class ProJoinChatRoom extends WupProtocol<JoinChatRoomRsp> {
	
	private long roomId;
	
	public ProJoinChatRoom(long roomId) {
		this.roomId = roomId;
	}


	@Override
	protected JoinChatRoomRsp handle(Integer ret, UniPacket packet) {
		JoinChatRoomRsp result = null;
		// Unlike the calls that require code 0, a nonzero code still decodes the response here.
		if (ret != null) {
			result = new JoinChatRoomRsp();
			result = packet.getByClass("tRsp", result);
		}
		
		return result;
	}
	

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "moment";
		config.funcName = "joinChatRoom";
		
		JoinChatRoomReq req = new JoinChatRoomReq();
		
		req.tId = getUserId();
		req.lChatRoomId = roomId;
		
		config.setParam("tReq", req);
	}

}
