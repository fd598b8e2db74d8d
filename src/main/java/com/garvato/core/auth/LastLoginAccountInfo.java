/*
 * Last-login account record that adds an autoLogin flag, true by default and after reset, which
 * AuthDb keeps in preferences under the AUTO_LOGIN key.
 */
package com.garvato.core.auth;

public class LastLoginAccountInfo extends AccountInfo {

	public boolean autoLogin = true;
	
	public static final String AUTO_LOGIN = "auto_login";

	public LastLoginAccountInfo(LastLoginAccountInfo info) {
		super(info);
		autoLogin = info.autoLogin;
	}

	public LastLoginAccountInfo() {

	}

	public LastLoginAccountInfo(AccountInfo info) {
		super(info);
	}

	@Override
	public void reset() {
		super.reset();
		autoLogin = true;
	}

}
