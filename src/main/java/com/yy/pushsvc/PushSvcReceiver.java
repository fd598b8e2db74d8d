/*
 * Reacts to system broadcasts: boot completed or user present initialises PushMgr with the
 * receiving context, connectivity change is accepted without action, and any other action is
 * logged. Both handled branches compare the action by string equality.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushSvcReceiver extends BroadcastReceiver {
	private static final String TAG = PushSvcReceiver.class.getName();

	static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";

	static final String ACTION_CONN_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";

	static final String ATCION_PRESENT_STRING = "android.intent.action.USER_PRESENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "MyReceiver onReceive - ");

		if (intent.getAction().equals(PushSvcReceiver.ACTION_BOOT)
				|| intent.getAction().equals(ATCION_PRESENT_STRING)) {
			 PushMgr.getInstace().init(context);
		} else if (intent.getAction().equals(PushSvcReceiver.ACTION_CONN_CHANGED)) {
			// connectivity changes are accepted but need no handling here
		}else{
			Log.d(TAG, "MyReceiver Unhandled intent - ");
		}
	}
}
