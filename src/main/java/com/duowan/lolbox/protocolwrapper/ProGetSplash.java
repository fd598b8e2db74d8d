/*
 * Requests splash data through "getSplash" on "hezi2", sending the user id and, when present, an
 * md5. A SplashRsp is decoded from "tRsp" only when the request code is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SplashReq;
import MDW.SplashRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetSplash extends ProtocolWrapper<SplashRsp>{

	private String md5;
	
	public ProGetSplash(String md5){
		this.md5 = md5;
	}
	
	@Override
	public String getFuncName() {
		return "getSplash";
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}
	
	@Override
	public void setParams(Map<String, Object> params) {
		SplashReq splashReq = new SplashReq();
		splashReq.tId = getLoginUserIdPriority();
		// A null or empty md5 leaves sMd5 at the SplashReq default, so the field is set only when
		// the caller supplies a value.
		if(!TextUtils.isEmpty(md5)){
			splashReq.sMd5 = md5;
		}
		params.put("tReq", splashReq);
	}

	@Override
	protected SplashRsp handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		SplashRsp rsp = null;
		if (requestCode != null && requestCode == 0) {
			rsp = new SplashRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		}
		return rsp;
	}

}
