/*
 * Follows or unfollows a user, sending the target, push flag, operation and source in one
 * ModFollowReq. handle decodes the response for any non-null code, so a nonzero code still yields
 * a ModFollowRsp for the caller to inspect.
 */
package com.duowan.imbox.wup.proto;

import MDW.ModFollowReq;
import MDW.ModFollowRsp;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 收听/取消收听用户
 *
 */
public class ProModFollow extends WupProtocol<ModFollowRsp> {

	private long yyuid;
	private int msgPushFlag;
	private int op;
	private int source;

	/**
	 * 
	 * @param yyuid 收听用户的yyuid
	 * @param msgPushFlag	0：默认值， 1：接收消息推送（默认），2：不接收消息推送
	 * @param op 0:取消收听， 1：收听
	 * @param source 发起收听的来源， 0: 默认， 1：个人中心的收听区， 2 ：最近直播收听列表， 3：主播详细信息页， 4：直播间
	 */
	public ProModFollow(long yyuid, int msgPushFlag, int op, int source) {
		this.yyuid = yyuid;
		this.msgPushFlag = msgPushFlag;
		this.op = op;
		this.source = source;
	}

	@Override
	protected ModFollowRsp handle(Integer ret, UniPacket packet) {
		ModFollowRsp rsq = null;
		if (ret != null) {
			rsq = new ModFollowRsp();
			rsq = packet.getByClass("tRsp", rsq);
		}

		return rsq;
	}

	@Override
	public void setConfig(WupConfig config) {
		// servantName is not set here, so whatever the config already holds is used.
		config.funcName = "modFollow";

		ModFollowReq req = new ModFollowReq();

		req.tId = getUserId();
		req.lYyuid = yyuid;
		req.iMsgPushFlag = msgPushFlag;
		req.iOp = op;
		// All four values go out as given; none is range-checked against the documented codes.
		req.iSrc = source;

		config.setParam("tReq", req);
	}
}
