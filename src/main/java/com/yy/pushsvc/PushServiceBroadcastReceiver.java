/*
 * Routes broadcasts tagged by the "PushBroadcastType" extra to the push service: a notification
 * click goes to onClickNotification and an app's receipt of a message to onAppReceivedPushMsg,
 * each with the id read from "MsgID". Any other or missing type, and a null intent, are ignored.
 * setPushService must be called before delivery.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;

public class PushServiceBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "PushServiceBroadcastReceiver";
	private PushService mPushService = null;
	
	public PushServiceBroadcastReceiver(){
		
	}
	
	public void setPushService(PushService pushService){
		mPushService = pushService;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent != null){
			String type = intent.getStringExtra("PushBroadcastType");
			if(type != null){
				if(type.equals("ClickedNotificationMsgID")){
					// -1 is the default returned when the extra is absent, so a real id of -1
					// would also be treated as missing.
					long MsgID = intent.getLongExtra("MsgID", -1);
					if(MsgID != -1){
						PushLog.inst().log("PushServiceBroadcastReceiver.onReceive on clicked msgID=" + MsgID);
						mPushService.onClickNotification(MsgID);
					}else{
						PushLog.inst().log("PushServiceBroadcastReceiver.onReceive on clicked failed");
					}
				}else if(type.equals("AppMsgReceived")){
					long MsgID = intent.getLongExtra("MsgID", -1);
					if(MsgID !=-1l){
						mPushService.onAppReceivedPushMsg(MsgID);
					}else{
						PushLog.inst().log("PushServiceBroadcastReceiver.onReceive on app received failed");
					}
				}
			}
		}
	}
}
