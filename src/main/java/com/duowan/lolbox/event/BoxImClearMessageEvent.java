/*
 * Carries a single id, which stays 0 until the sender assigns it.
 */
package com.duowan.lolbox.event;

public class BoxImClearMessageEvent {
	
	public long mId;
	
}
