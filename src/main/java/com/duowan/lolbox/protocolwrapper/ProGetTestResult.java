/*
 * Calls "getTestResult" on "hezi2" for a given yyuid and reduces the decoded GetTestResultRsp to
 * its iResult integer.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetTestResultReq;
import MDW.GetTestResultRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetTestResult extends ProtocolWrapper<Integer> {

	long yyuid = 0;
	public ProGetTestResult(long yyuid){
		super();
		this.yyuid = yyuid;
	}
	
	@Override
	public String getFuncName() {
		return "getTestResult";
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}
	
	@Override
	public void setParams(Map<String, Object> params) {
		GetTestResultReq req = new GetTestResultReq();
		// The id comes from getLoingUserId with the stored yyuid, not from getLoginUserIdPriority
		// as in most wrappers here.
		req.tId = getLoingUserId(yyuid);
		params.put("tReq", req);
	}

	@Override
	protected Integer handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		Integer rsp = null;
		// A null or non-zero code gives null; otherwise iResult is boxed into the Integer result.
		if (requestCode != null && requestCode == 0) {
			GetTestResultRsp testResultRsp = new GetTestResultRsp();
			testResultRsp = uniPacket.getByClass("tRsp", testResultRsp);
			rsp =  testResultRsp.iResult;
		}
		return rsp;
	}

}
