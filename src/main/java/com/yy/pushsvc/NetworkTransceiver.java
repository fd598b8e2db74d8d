/*
 * Sends requests to the server through the native helper. Each method catches any Throwable from
 * the native layer and logs it instead of passing it on, so a failed send is silent to the caller.
 */
package com.yy.pushsvc;

import android.util.Log;

import com.yy.pushsvc.jni.nativeHelper;

public class NetworkTransceiver {

	/**
	 * fetchMessages asks for this many messages on top of num; for example, num 10 asks for 60.
	 */
	private static int MSG_BUFFER_SIZE = 50;
	private nativeHelper mNativeHelper;
	
	public NetworkTransceiver(nativeHelper nativeHelper){
		mNativeHelper = nativeHelper;
	}
	
	/**
	 * fetch new messages from server
	 */
	public void fetchMessages(int num){
		 try { 
			 // Request type 8 carries a marshalled FetchPushMsg.
			 nativeHelper.sendRequest(8, 
				 	(new PushMsgSender.FetchPushMsg(MSG_BUFFER_SIZE + num)).marshall());
	 	} catch (Throwable e) { 
	 		Log.e("PushSrv", "nativeHelper lib error") ;
	 	}
	}
	
	public void sendRequest(int type, byte[] data){
		 try { 
			 nativeHelper.sendRequest(type, data);
		 	} catch (Throwable e) { 
		 		Log.e("PushSrv", "nativeHelper lib error") ;  
		 	}
	}
	
	/**
	 * The request type is taken from the message itself through getType.
	 */
	public void sendRequest(Marshallable data){
		 try { 
			 Log.i("PushSrv", "sending request with id = " + data.getType()) ;
			 nativeHelper.sendRequest(data.getType(), data.marshall());
		 	} catch (Throwable e) { 
		 		Log.e("PushSrv", "nativeHelper lib error") ;  
		 	}
	}
}
