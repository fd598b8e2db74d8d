/*
 * Holds process-wide link state in a lazily created singleton: the count of failed link attempts,
 * the access-point address and a connecting flag. Each accessor synchronizes on the object held in
 * the field it reads or writes. getMaxLinkFailedTimes gives the fixed limit of 10 for the failure
 * count.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;

public class PushState {
	private static PushState mInstance = null;
	private Integer mLinkFailedTimes = 0;
	/**
	 * Starts as an empty string rather than null, so the synchronized accessors have an object to
	 * lock from the start.
	 */
	private String mApIp = "";
	private int mApPort;
	private Boolean mLinkConnecting = false;
	
	private PushState(){
		
	}
	
	public static PushState getInstance(){
		if(mInstance == null){
			mInstance = new PushState();
		}
		
		return mInstance;
	}
	
	public void increaseLinkFailedTimes(){
		synchronized(mLinkFailedTimes){
			PushLog.inst().log("PushState.increaseLinkFailedTimes failed times=" + (mLinkFailedTimes + 1));
			// Incrementing a boxed Integer stores a new object in the field.
			++mLinkFailedTimes;
		}
	}
	
	public int getLinkFailedTimes(){
		synchronized(mLinkFailedTimes){
			return mLinkFailedTimes;
		}
	}
	
	public void resetLinkFailedTimes(){
		synchronized(mLinkFailedTimes){
			mLinkFailedTimes = 0;
		}
	}
	
	public int getMaxLinkFailedTimes(){
		return 10;
	}
	
	public void setApIp(String apIp){
		synchronized(mApIp){
			mApIp = apIp;
		}
	}
	
	public String getApIp(){
		synchronized(mApIp){
			return mApIp;
		}
	}
	
	public void setLinkConnecting(boolean connecting){
		synchronized(mLinkConnecting){
			mLinkConnecting = connecting;
		}
	}
	
	public boolean isLinkConnecting(){
		synchronized(mLinkConnecting){
			return mLinkConnecting;
		}
	}

}
