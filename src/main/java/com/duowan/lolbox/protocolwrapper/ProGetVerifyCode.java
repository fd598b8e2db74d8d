/*
 * Asks "getVerifyCode" on "hezi2" to act on the phone number and operation type held in the public
 * fields, which callers set before parameters are built. handle decodes "tRsp" for any non-null
 * request code, not only 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetVerifyCodeReq;
import MDW.GetVerifyCodeRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetVerifyCode extends ProtocolWrapper<GetVerifyCodeRsp> {
	public long mPhoneNum; // 需要校验的手机号
	public int mOpType;	// 操作类型

	@Override
	public String getFuncName() {
		return "getVerifyCode";
	}
	
	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetVerifyCodeReq req = new GetVerifyCodeReq();
		req.iOpType = mOpType;
		req.lPhoneNum = mPhoneNum;
		req.tId = getLoginUserIdPriority();
		params.put("tReq", req);
	}

	@Override
	protected GetVerifyCodeRsp handle(
			DataFrom datafrom, Integer requestCode, UniPacket uniPacket) {
		GetVerifyCodeRsp rsp = null;
		// Non-zero codes are decoded too, so callers get the response body on failure codes as
		// well as on success.
		if (requestCode != null) {
			rsp = new GetVerifyCodeRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		} 
		return rsp;
	}
}
