/*
 * Sends one StatInfo log record to the server and reduces the reply to 0 or null. The record from
 * the constructor is put in a list that becomes the StatReq's vInfo. That list is sent with the
 * login user id under "tReq".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.StatInfo;
import MDW.StatReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProWriteLog extends ProtocolWrapper<Integer> {
	/**
	 * The constructor adds its one record here, and setParams sends this list itself, not a copy.
	 */
	ArrayList<StatInfo> statInfos = new ArrayList<StatInfo>();

	public ProWriteLog(StatInfo statInfo) {
		this.statInfos.add(statInfo);
	}

	@Override
	public String getFuncName() {
		return "writeLog";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		StatReq tReq = new StatReq();
		tReq.tId = this.getLoginUserIdPriority();
		tReq.vInfo =  this.statInfos;
		params.put("tReq", tReq);
	}

	@Override
	protected Integer handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
		// A code of 0 maps to 0, and any other or missing code maps to null, so callers test for
		// null rather than reading an error code.
		if(ret != null && ret == 0) {
			return 0;
		}

		return null;
	}
}
