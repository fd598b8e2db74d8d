/*
 * Copies the LoginInfo fields into Config entries.
 */
package com.duowan.mobile.model;

import com.duowan.mobile.parser.BaseNativeParser$UserStateDetail;
import com.duowan.mobile.service.Config;

/**
 * Saves the login account into the SDK's configuration, where LoginInfo loads it from.
 */
class SaveRunnable implements Runnable {

	private final LoginInfo info;

	SaveRunnable(LoginInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		Config config = Config.getInstance();
		// Holding the info's lock means one consistent snapshot is saved, provided writers lock on
		// it too.
		synchronized (info) {
			config.putBoolean(Config.ENTRY.LOGIN_AS_MOBILE, info.loginAsMobile);
			config.putString(Config.ENTRY.PASSWORD_MOBILE, info.mobilePassword);
			config.putString(Config.ENTRY.USER_MOBILE, info.mobile);
			config.putString(Config.ENTRY.USER_NAME, info.username);
			config.putString(Config.ENTRY.PASSWORD, info.password);
			config.putInt(Config.ENTRY.UID, info.uid);
			// Stored as the enum position, so reordering the enum changes what saved values mean.
			config.putInt(Config.ENTRY.ISP_TYPE, info.ispType.ordinal());
			config.putBoolean(Config.ENTRY.PASSWORD_IS_VALID, info.passwordValid);
			BaseNativeParser$UserStateDetail state = info.userState.get();
			// With no state, the previously saved login state stays as it was.
			if (state != null) {
				config.putInt(Config.ENTRY.LOGIN_STATE, state.value());
			}
			config.putString(Config.ENTRY.OPEN_ID, info.openId.get());
		}
	}
}
