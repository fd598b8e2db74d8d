/*
 * Forwards connectivity and power-plug broadcasts to the remote background service. It starts the
 * service with an intent that carries the original action, a start type of 1 and a numeric
 * broadcast code.
 */
package com.yy.mobile.backgroundprocess.processprotecter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.yy.mobile.backgroundprocess.RemoteBackgroundProcess;
import com.yy.mobile.util.log.MLog;

public class BackgroundProcessBroadcastReveiver extends BroadcastReceiver {
	private final static String TAG = "BackgroundProcessBroadcastReveiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			String action = intent.getAction();
			if (context != null) {
				// Codes are 1 for a connectivity change, 2 for power connected and 3 for power
				// disconnected; any other action keeps 0 but still starts the service.
				int broadcast_type = 0;
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					broadcast_type = 1;
				} else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
					broadcast_type = 2;
				}else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
					broadcast_type = 3;
				}
				// Any Throwable from building or starting the intent is caught and only logged, so
				// onReceive never propagates it.
				try {
					Intent startIntent = new Intent(context, RemoteBackgroundProcess.class);
					startIntent.setAction(action);
					startIntent.putExtra("startType", 1);
					startIntent.putExtra("broadcast_type", broadcast_type);
					// Setting the package limits the intent to this app.
					startIntent.setPackage(context.getPackageName());

					context.startService(startIntent);
					MLog.debug(TAG, "networkConnected ,start backgroundService");
				} catch (Throwable e) {
					MLog.debug(TAG, "onReceive:" + e.toString());
				}
			}
		}
	}

}
