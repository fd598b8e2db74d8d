/*
 * Sends an immediate ping when the screen turns on while the service is connected and counts it
 * through increaseSendPingTimes; screen-off only logs. getIntentFilter registers screen-on and
 * screen-off alone, so the user-present and other branches run only under a different filter.
 * setPushService must be called before any broadcast arrives, since the screen-on branch
 * dereferences the service.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.pushsvc.msg.APPing;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.PushLog;

public class PushScreenChangedReceiver extends BroadcastReceiver {
	private PushService mPushService = null;

	public PushScreenChangedReceiver(){
		
	}
	
	public void setPushService(PushService pushService){
		mPushService = pushService;
	}
	
	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();		
		filter.addAction(Intent.ACTION_SCREEN_OFF); 
		filter.addAction(Intent.ACTION_SCREEN_ON);
		
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {		
		String action = intent.getAction();

		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			PushLog.inst().log("PushScreenChangedReceiver.onReceive screen on");

			// Outside the connected state nothing is sent and the ping count is unchanged.
			if(mPushService.getState() instanceof StateConnected){
				APPing msg = new APPing();
				mPushService.getNetworkTransceiver().sendRequest(2, msg.marshall());
				mPushService.increaseSendPingTimes();
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			PushLog.inst().log("PushScreenChangedReceiver.onReceive screen off");
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			PushLog.inst().log("PushScreenChangedReceiver.onReceive screen present");
		}else {
			PushLog.inst().log("PushScreenChangedReceiver.onReceive others");
		}
	}

}
