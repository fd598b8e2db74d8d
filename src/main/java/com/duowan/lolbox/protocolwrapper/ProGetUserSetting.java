/*
 * Reads one setting value for the current ImClient user through "getUserSetting" on "hezi2", under
 * app id mAppId. A network result with code 0 is stored with setCustomCache, and a DB-sourced call
 * reads the same key back with getCustomeCache.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.UserSettingKey;
import MDW.UserSettingValue;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetUserSetting extends ProtocolWrapper<String> {
	private String key;
	/**
	 * Public, so callers can change the app id before parameters are built; defaults to "msg".
	 */
	public String mAppId = "msg";
	
	public ProGetUserSetting(String key) {
		this.key = key;
	}
	
	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public String getFuncName() {
		return "getUserSetting";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		UserSettingKey userSetting = new UserSettingKey();
		// The user id is sent as the ImClient yyuid in decimal string form.
		userSetting.sUserId = ImClient.getYYuid()+"";
		userSetting.sAppId = mAppId;
		userSetting.sKey = key;
		params.put("tKey", userSetting);
	}

	@Override
	protected String handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		String rsp = null;
		// For example, key "mute" gives "hezi2_usersetting_mute". mAppId is not part of the key,
		// so two app ids with the same key share one entry.
		String cacheKey = getServantName()+"_usersetting_"+key;
		//get data from cache first
		if(datafrom == DataFrom.DB){
			rsp = (String) getCustomeCache(cacheKey);
			return rsp;
		}else{
			if (requestCode != null && requestCode == 0) {
				UserSettingValue userSettingValue = new UserSettingValue();
				userSettingValue = uniPacket.getByClass("tValue", userSettingValue);
				// The value is cached before it is returned, so a later DB-sourced call sees it.
				setCustomCache(cacheKey, userSettingValue.sValue);	
				rsp = userSettingValue.sValue;
			} 
			return rsp; 
		}
		
		
		
	}
}
