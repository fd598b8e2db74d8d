/*
 * Broadcast receiver for the open-login action that only logs an error when PluginManager has no
 * login listener; an exception, such as one from a null action, is caught and printed.
 */
package com.duowan.cjplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenLoginReceiver extends BroadcastReceiver  {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("com.duowan.ybclient.action.openlogin")) {
				if (PluginManager.getLoginListener() == null) {
					com.duowan.cjplugin.utils.LogUtil.error("LoginListener is not init. Please call setLoginListener first.");
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
