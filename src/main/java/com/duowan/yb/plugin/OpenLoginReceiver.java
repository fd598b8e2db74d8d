/*
 * Handles the open-login broadcast by passing the context to the listener set through
 * YBShopApi.setLoginListener; without one it only logs an error.
 */
package com.duowan.yb.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.yb.utils.SystemUtils;

public class OpenLoginReceiver extends BroadcastReceiver {

	private static final String ACTION_YB_OPEN_LOGIN = "com.duowan.ybclient.action.openlogin";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// A null action makes equals throw, and the exception ends up here.
		try {
			if (intent.getAction().equals(ACTION_YB_OPEN_LOGIN)) {// 打开登录
				final LoginListener listener = YBShopApi.getLoginListener();
				if (listener != null) {
					listener.login(context);
				} else {
					SystemUtils.e("LoginListener is not init. Please call setLoginListener first.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
