package com.duowan.mobile.im;

import android.os.Handler;
import android.os.Looper;

/**
 * The user service's handler on the main thread.
 */
class InfoHandler extends Handler {

	final UserInfoService service;

	InfoHandler(UserInfoService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}
}
