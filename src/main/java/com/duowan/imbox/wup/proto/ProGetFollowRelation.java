/*
 * Sends getFollowRelation for one user id together with the caller's id, leaving the servant name
 * at the config's default. Only the numeric result type is reported back.
 */
package com.duowan.imbox.wup.proto;

import MDW.FollowRelationReq;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 协议：获取YY用户关注的YY用户
 */
public class ProGetFollowRelation extends WupProtocol<Integer> {
	/**
	 * 用户yy号
	 */
	private long yyuid;

	/**
	 * 
	 * @param yyuid
	 *            用户yy号
	 */
	public ProGetFollowRelation(long yyuid) {
		this.yyuid = yyuid;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "getFollowRelation";
		FollowRelationReq req = new FollowRelationReq();
		req.tId = this.getUserId();
		req.lYyuid = yyuid;
		config.setParam("tReq", req);
	}

	@Override
	protected Integer handle(Integer type, UniPacket ret) {
		// A null or negative type is reported as null, while zero and positive types pass through
		// unchanged.
		if(type == null || type < 0){
			return null;
		}
		return type;
	}

}
