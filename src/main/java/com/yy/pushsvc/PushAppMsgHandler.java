/*
 * Process-wide dispatcher, created eagerly, that forwards each received push message or token to
 * every registered BroadcastAction in the order they were registered.
 */
package com.yy.pushsvc;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class PushAppMsgHandler {
	
	private static PushAppMsgHandler inst = new PushAppMsgHandler();
	
	/**
	 * The list can hold the same action twice, in which case it is called twice, and remove drops
	 * only the first match. Adding or removing an action from inside a callback makes the loop
	 * throw ConcurrentModificationException.
	 */
	private List<BroadcastAction> obs = new LinkedList<BroadcastAction>();
	
	private PushAppMsgHandler() {}
	
	public static PushAppMsgHandler getInstance() {
		
		return inst;
		
	}
	
	public void addBroadcastAction(BroadcastAction action) {
		
		obs.add(action);
		
	}

	public void removeBroadcastAction(BroadcastAction action) {
		
		obs.remove(action);
		
	}
	
	public void onPushMsgReceived(long uid, byte[] msg){
		
		Log.i("YYPushTest", "got push msg, num of obs = " + obs.size());
		
		for (BroadcastAction action : obs) {
			
			action.onPushMessageReceived(uid, msg);
			
		}
		
	}
	
	public void onTokenReceived(byte[] token){
		
		Log.i("YYPushTest", "got token, num of obs = " + obs.size());
		
		for (BroadcastAction action : obs) {
			action.onTokenReceived(token);
		}
		
	}

}
