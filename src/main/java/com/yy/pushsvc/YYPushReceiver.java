/*
 * Forwards push payloads and tokens from broadcasts to PushAppMsgHandler, and acknowledges each
 * payload to PushMgr after handing it over. It offers no overridable hooks and handles only these
 * two extras.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class YYPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {    	
    	Log.i("YYPushTest", "received msg in receiver.");
        if(intent.hasExtra("payload")) {
        	Log.i("YYPushTest", "intent contens payload.");
        	// Missing uid and MsgID extras both default to 0.
        	long uid = intent.getLongExtra("uid", 0);
        	PushAppMsgHandler.getInstance().onPushMsgReceived(uid, intent.getByteArrayExtra("payload"));
        	PushMgr.getInstace().onMsgReceived(intent.getLongExtra("MsgID", 0));
        }
        
        if(intent.hasExtra("token")) {
        	Log.i("YYPushTest", "intent contains token.");
        	PushAppMsgHandler.getInstance().onTokenReceived(intent.getByteArrayExtra("token"));
        }
    }
    
}
