package com.duowan.cjplugin.utils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes its screen on the close broadcast sent to this app's package (other packages are ignored). */
class CloseReceiver extends BroadcastReceiver {
	private final Activity activity;

	CloseReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context.getPackageName().equals(intent.getPackage())) {
			activity.finish();
		}
	}
}
