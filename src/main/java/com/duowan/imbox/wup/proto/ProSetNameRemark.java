/*
 * Sets a remark name for a user on the "hezi2" servant. handle decodes a ModNameRemarkRsp for any
 * non-null code, so callers see the server's answer even on error codes; a null code gives null.
 */
package com.duowan.imbox.wup.proto;

import MDW.ModNameRemarkReq;
import MDW.ModNameRemarkRsp;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

public class ProSetNameRemark extends WupProtocol<ModNameRemarkRsp> {

	private long yyuid;
	private String remark;
	
	public ProSetNameRemark(long yyuid, String remark) {
		this.yyuid = yyuid;
		this.remark = remark;
	}
	
	@Override
	protected ModNameRemarkRsp handle(Integer ret, UniPacket packet) {
		ModNameRemarkRsp rspInfo = null;
		if (ret != null) {
			rspInfo = new ModNameRemarkRsp();

			rspInfo = packet.getByClass("tRsp", rspInfo);
		}
		return rspInfo;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "hezi2";
		config.funcName = "setNameRemark";

		ModNameRemarkReq req = new ModNameRemarkReq();
		
		req.tId = getUserId();
		req.lYyuid = yyuid;
		
		// The remark is sent as given; a null is not replaced with an empty string here, unlike
		// ProJoinGroup's introduction.
		req.sRemark = remark;
		
		config.setParam("tReq", req);
	}
}
