/*
 * Fetches the profiles for a list of yyuids in one "getUserInfoBatch" call on "hezi". "tId" and
 * "yyuids" go directly into params, and the result is decoded from "vProfile" when the request
 * code is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.UserProfile;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProGetUserInfoBatch extends ProtocolWrapper<List<UserProfile>> {
	private List<Long> yyuids;
	
	public ProGetUserInfoBatch(List<Long> yyuids) {
		this.yyuids = yyuids;
	}
	
	/**
	 * wup的servant 盒子请求
	 */
	@Override
	public String getServantName() {
		return "hezi";
	}

	/**
	 * getUserInfoBatch的接口名
	 */
	@Override
	public String getFuncName() {
		return "getUserInfoBatch";
	}


	@Override
	public void setParams(Map<String, Object> params) {
		params.put("tId", getLoginUserIdPriority());
		params.put("yyuids", yyuids);
	}

	@Override
	protected List<UserProfile> handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		List<UserProfile> rsp = null;
		if (requestCode != null && requestCode == 0) {
			// A list holding one blank UserProfile is passed to getByClass as the template for the
			// element type; the decoded list it returns replaces that template.
			rsp = new ArrayList<UserProfile>();
			UserProfile profile = new UserProfile();
			rsp.add(profile);
			rsp = uniPacket.getByClass("vProfile", rsp);
		}
		return rsp;
	}
}
