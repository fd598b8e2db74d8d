/*
 * Changes the friend relation with the given user, with op choosing the action as the constructor
 * documents. Codes 0 and 1 decode a RelationRsp; any other code, or null, returns null.
 */
package com.duowan.imbox.wup.proto;

import MDW.ModRelationReq;
import MDW.RelationRsp;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 修改好友关系
 *
 */
public class ProModRelation extends WupProtocol<RelationRsp>{
	
	private long yyuid;
	private int op;
	
	/**
	 * 
	 * @param yyuid 好友的yyuid
	 * @param op 0：请求加Ta为好友，1：同意加对方为好友，2：拒绝加对方为好友，3：已读对方的好友加 入申请/同意请求，4：删除对方为好友（双向）
	 */
	public ProModRelation(long yyuid, int op) {
		this.yyuid = yyuid;
		this.op = op;
	}
	
	@Override
	protected RelationRsp handle(Integer ret, UniPacket packet) {
		RelationRsp rsq = null;
		if (ret != null && (ret == 0 || ret == 1)) {
			rsq = new RelationRsp();
			rsq = packet.getByClass("tRsp", rsq);
		}
		
		return rsq;
	}

	@Override
	public void setConfig(WupConfig config) {
		// No servantName is set here, so the config's existing one applies.
		config.funcName = "modRelation";
		
		ModRelationReq req = new ModRelationReq();
		
		req.tId = getUserId();
		req.lYyuid = yyuid;
		// op is sent as given; values outside the documented 0 to 4 are not rejected here.
		req.iOp = op;

		config.setParam("tReq", req);
	}
}
