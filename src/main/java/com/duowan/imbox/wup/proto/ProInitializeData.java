/*
 * Pulls initialization data and stores two per-user flags in ImPreferences: whether the hezi id
 * may be changed and whether live is allowed. setConfig must run before handle, since it records
 * the yyuid that handle uses as the preference key.
 */
package com.duowan.imbox.wup.proto;

import MDW.InitializeDataReq;
import MDW.InitializeDataRsp;

import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 拉取初始化相关数据
 *
 */
public class ProInitializeData extends WupProtocol<InitializeDataRsp> {
	
	/**
	 * Copied from the request's user id in setConfig; 0 until then.
	 */
	private long yyuid;
	
	@Override
	protected InitializeDataRsp handle(Integer ret, UniPacket packet) {
		InitializeDataRsp rsq = null;
		if (ret != null && ret == 0) {
			rsq = new InitializeDataRsp();
			rsq = packet.getByClass("tRsp", rsq);

			// An iModHeziId of 1 stores false; any other value, such as 0, stores true.
			ImPreferences.setAllowModHeziId(yyuid, rsq.iModHeziId == 1 ? false : true);
			ImPreferences.setAllowLive(yyuid, rsq.bCanLive);
		}
		
		return rsq;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "initializeData";

		InitializeDataReq req = new InitializeDataReq();

		req.tId = getUserId();
		yyuid = req.tId.yyuid;

		config.setParam("tReq", req);
	}
}
