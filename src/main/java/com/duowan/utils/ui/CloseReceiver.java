/*
 * Finishes its BaseActivity when a broadcast intent names this app's own package; intents with
 * another package or none are ignored.
 */
package com.duowan.utils.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.utils.GlobalData;

class CloseReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	CloseReceiver(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (GlobalData.app.getPackageName().equals(intent.getPackage())) {
			activity.finish();
		}
	}
}
