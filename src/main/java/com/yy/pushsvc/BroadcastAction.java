/*
 * Two callbacks, one for a received token and one for a push message, both with empty bodies.
 */
package com.yy.pushsvc;

public class BroadcastAction
{

	public void onTokenReceived(byte[] token)
	{
		
	}
	
	public void onPushMessageReceived(long uid, byte[] msgBody)
	{
		
	}
}
