/*
 * Logs and starts the PushMgr singleton for any intent delivered to this receiver, without
 * checking the intent's action.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootupReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		Log.i("YYPushTest", "bootup rcvr.");
		
		// start PushMgr
		PushMgr mgr = PushMgr.getInstace();
		
		mgr.start(ctx);
	}

}
