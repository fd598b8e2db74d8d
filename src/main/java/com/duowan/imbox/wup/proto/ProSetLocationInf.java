/*
 * Uploads the user's location as a "tLocationInf" parameter alongside "tId" and returns the raw
 * code without reading any response body.
 */
package com.duowan.imbox.wup.proto;

import MDW.LocationInf;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 设置位置信息
 *
 */
public class ProSetLocationInf extends WupProtocol<Integer> {

	private LocationInf location;
	
	public ProSetLocationInf(LocationInf location) {
		this.location = location;
	}
	
	
	@Override
	protected Integer handle(Integer ret, UniPacket packet) {

		return ret;
	}

	@Override
	public void setConfig(WupConfig config) {
		// No servant name is set, so the config's existing one is used.
		config.funcName = "setLocationInf";
		config.setParam("tId", getUserId());
		config.setParam("tLocationInf", location);
	}

}
