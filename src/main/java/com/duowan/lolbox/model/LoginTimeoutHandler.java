package com.duowan.lolbox.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 3: a YY login that has not ended in time is given up; the screens get -2 (network).
 */
class LoginTimeoutHandler extends Handler {

	final UserModel model;

	LoginTimeoutHandler(UserModel model, Looper looper) {
		super(looper);
		this.model = model;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3 && model.isLoginActive()) {
			model.logoutYY();
			model.setLoginState(UserModel.YYLoginState.NULL);
			UserModel.notifyLogin(-2, null);
		}
	}
}
