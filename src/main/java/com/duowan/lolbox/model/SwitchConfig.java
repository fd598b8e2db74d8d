package com.duowan.lolbox.model;

import MDW.LoginRsp;

/**
 * The features the server switched on for the account at its last login (LoginRsp); before a
 * login, a reply's defaults.
 */
public class SwitchConfig {

	public final boolean microVideoEnabled;

	public SwitchConfig(LoginRsp loginRsp) {
		this.microVideoEnabled = (loginRsp != null ? loginRsp : new LoginRsp()).bOpenVideoVer;
	}
}
