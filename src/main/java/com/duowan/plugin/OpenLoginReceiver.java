/*
 * Receives the YB client's open-login broadcast and hands its context to the LoginListener
 * registered on YBShopApi, logging an error when none has been set.
 */
package com.duowan.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.utils.SystemUtils;

public class OpenLoginReceiver extends BroadcastReceiver {

	private static final String ACTION_YB_OPEN_LOGIN = "com.duowan.ybclient.action.openlogin";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action makes the equals call throw, which this catch absorbs along with anything
		// thrown by the listener.
		try {
			if(intent.getAction().equals(ACTION_YB_OPEN_LOGIN)) {
				LoginListener listener = YBShopApi.getLoginListener();
				if(listener != null) {
					listener.login(context);
				}
				else {
					SystemUtils.e("LoginListener is not init. Please call setLoginListener first.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
