/*
 * Sets whether push messages are accepted for a given user and returns the raw code without
 * decoding a response.
 */
package com.duowan.imbox.wup.proto;

import MDW.MsgPushFlagReq;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 设置消息推送标志
 *
 */
public class ProSetMsgPushFlag extends WupProtocol<Integer> {

	private long yyuid;
	private int acceptMsgPush;
	
	public ProSetMsgPushFlag(long yyuid, boolean acceptMsgPush) {
		this.yyuid = yyuid;
		// The boolean becomes the wire value: true gives 1 and false gives 2, the same accept and
		// reject codes ProModFollow documents for its push flag.
		this.acceptMsgPush = acceptMsgPush ? 1 : 2;
	}
	
	@Override
	protected Integer handle(Integer ret, UniPacket packet) {
		return ret;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "setMsgPushFlag";
		
		MsgPushFlagReq req = new MsgPushFlagReq();
		
		req.tId = getUserId();
		req.lYyuid = yyuid;
		req.iAcceptMsgPush = acceptMsgPush;
		
		config.setParam("tReq", req);
	}

}
