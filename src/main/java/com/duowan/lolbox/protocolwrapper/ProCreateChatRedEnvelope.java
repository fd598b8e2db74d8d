/*
 * Sends a "createChatRedEnvelope" request to the "moment" servant: the six constructor values are
 * copied field by field into a CreateChatRedEnvlpReq along with the login user id, and the reply
 * is decoded from "tRsp".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CreateChatRedEnvlpReq;
import MDW.CreateChatRedEnvlpRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProCreateChatRedEnvelope extends ProtocolWrapper<CreateChatRedEnvlpRsp> {
	private int envlpType,envlpNum,ybCnt,chatType;
	private String password;
	private long chatId;
	/**
	 * Argument order differs from field order: password comes first and chatId last, envlpType
	 * maps to iType and envlpNum to iNum.
	 */
	public ProCreateChatRedEnvelope(String password,int envlpType,int envlpNum,int ybCnt,int chatType,long chatId) {
		this.password = password;
		this.envlpType =envlpType;
		this.envlpNum = envlpNum;
		this.ybCnt = ybCnt;
		this.chatType = chatType;
		this.chatId = chatId;
	}
	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "createChatRedEnvelope";
	}
	@Override
	public void setParams(Map<String, Object> params) {
		CreateChatRedEnvlpReq req = new CreateChatRedEnvlpReq();
		req.tId = getLoginUserIdPriority();
		req.sPassword = password;
		req.iNum = envlpNum;
		req.iType = envlpType;
		req.iChatType = chatType;
		req.iYbCnt = ybCnt;
		req.lChatId = chatId;

		params.put("tReq", req);
	}
	@Override
	protected CreateChatRedEnvlpRsp handle(DataFrom datafrom, Integer result,
			UniPacket packet) {
		// Decodes without looking at the result code, so a failed call still returns whatever
		// getByClass yields for "tRsp".
		CreateChatRedEnvlpRsp rsp = new CreateChatRedEnvlpRsp();
		rsp = packet.getByClass("tRsp", rsp);
		return rsp;
	}

}
