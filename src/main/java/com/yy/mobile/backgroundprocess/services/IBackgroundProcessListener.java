package com.yy.mobile.backgroundprocess.services;

/**
 * Callbacks that background services use to read the user id and to hold or release a CPU wake
 * lock.
 */
public interface IBackgroundProcessListener {

    public long getUid();
    
	public void acquireCpuWakeLock();
	public void releaseCpuWakeLock();
	
	
}
