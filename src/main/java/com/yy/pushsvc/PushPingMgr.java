/*
 * Tunes the keep-alive ping interval of the push connection. With the screen on, or before 4
 * successful pings, it answers 10 s; with the screen off each later success adds the 5 s step,
 * climbing from 20 s until 60 s ends probing. setApIP, called with each new access-point address,
 * restarts probing from the minimum on a different address, or on the same address stops probing
 * and falls back one step. The last good interval is kept in mStablePingInterval and reported to
 * the server on the next successful ping. The lazily created singleton needs setPushService before
 * pings or reports.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.os.PowerManager;

import com.yy.pushsvc.msg.PushReqReportInfo;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

public class PushPingMgr {
	private static PushPingMgr mInstance = null;
	private long MIN_INTERVAL_PING_TIMES = 4;
	private PushService mPushService= null;
	private String mApIP = null;
	
	private long mPingIntervalScreenOn = 10 * 1000;
	private long mMinPingInterval = 20 * 1000;
	private long mMaxPingInterval = 60 * 1000;
	/**
	 * Worked climb with defaults: 20, 25, 30 … 55; the next step reaches 60, which ends probing
	 * and pins 60 as both current and stable.
	 */
	private long mCurPingInterval = mMinPingInterval;
	private long mPingIntervalStep = 5 * 1000;
	private long mPingSuccTimes = 0;
	private boolean mProbingPingInterval = true;
	private long mPingBackOffWhenNotProbing = 5 * 1000;
	private long mStablePingInterval = -1;
	private int mReconnectTimes = 0;
	private int mMaxReconnectTimes = 3;
	private boolean mStartProbingPingInterval = false;
	
	private PushPingMgr(){
		
	}
	
	public static PushPingMgr getInstance(){
		if(mInstance == null){
			mInstance = new PushPingMgr();
		}
		
		return mInstance;
	}
	
	public void setPushService(PushService pushService){
		mPushService = pushService;
	}
	
	public void setApIP(String apIP){
		// Only acts when both old and new addresses are non-null; the first call just records the
		// address.
		if((apIP != null) && (mApIP != null)){
			if(!apIP.equals(mApIP)){
				PushLog.inst().log("PushPingMgr.setApIP ap ip changed");
				// The step below the current interval is taken as the last one that worked, e.g.
				// 40 s gives 35 s.
				long lastPingInterval = mCurPingInterval - mPingIntervalStep;
				if(lastPingInterval >= mMinPingInterval){
					mStablePingInterval = lastPingInterval;
				}
				mProbingPingInterval = true;
				mStartProbingPingInterval = false;
				mPingSuccTimes = 0;
				mCurPingInterval = mMinPingInterval;
			}else if(apIP.equals(mApIP)){
				mProbingPingInterval = false;
				++mReconnectTimes;
				
				// Same address means the link dropped at the current interval: 40 s becomes 35 s,
				// while 20 s yields 15 s, below the floor, so stable stays unchanged and the
				// interval stays at 20 s.
				long lastPingInterval = mCurPingInterval - mPingIntervalStep;
				if(lastPingInterval >= mMinPingInterval){
					mStablePingInterval = lastPingInterval;
				}
				PushLog.inst().log(
						"PushPingMgr.setApIP ap ip not changed lastPingInterval=" + lastPingInterval + 
						", mMinPingInterval=" + mMinPingInterval + 
						", mCurPingInterval=" + mCurPingInterval);
				mCurPingInterval =  lastPingInterval > mMinPingInterval ? lastPingInterval : mMinPingInterval;
			}else{
				PushLog.inst().log("PushPingMgr.setApIP, ap ip=" + mApIP + ", mCurPingInterval=" + mCurPingInterval);
			}
		}
		mApIP = apIP;
	}
	
	public void setMinPing(long miniPingInterval){
		mMinPingInterval = miniPingInterval;
	}
	
	public void setPingStep(long pingStep){
		mPingIntervalStep = pingStep;
	}
	
	/**
	 * The stable value is cleared before reporting, so a report dropped because the link is not
	 * connected is not retried.
	 */
	public void increasePingSuccTimes(){
		++mPingSuccTimes;
		if(mStablePingInterval != -1){
			reportStablePingIntervalToSrv(mStablePingInterval);
			mStablePingInterval = -1;
		}
		
		try {
			PowerManager powerManager = (PowerManager)mPushService.getSystemService(Context.POWER_SERVICE);
			// Growth starts on the fifth success (more than 4), while getPingInterval leaves the
			// 10 s rate after the fourth (not fewer than 4).
			if((mPingSuccTimes > MIN_INTERVAL_PING_TIMES) && mProbingPingInterval && !powerManager.isScreenOn()){
				mStartProbingPingInterval = true;
				long nextPingInterval = mCurPingInterval + mPingIntervalStep;
				if(nextPingInterval >= mMaxPingInterval){
					mProbingPingInterval = false;
					mCurPingInterval = mMaxPingInterval;	
					mStablePingInterval = mCurPingInterval;
				}else{
					mCurPingInterval = nextPingInterval;
				}
			}
		} catch (Exception e) {
			PushLog.inst().log("PushPingMgr.increasePingSuccTimes, error: " + StringUtil.exception2String(e));
		}
	}
	
	public long getPingInterval(){
		long ret;
		
		try {
			PowerManager powerManager = (PowerManager)mPushService.getSystemService(Context.POWER_SERVICE);
			if(powerManager.isScreenOn() || (mPingSuccTimes < MIN_INTERVAL_PING_TIMES)){
				ret =mPingIntervalScreenOn;
			}else{
				if(!mProbingPingInterval){
					// Once probing stops, pings run 5 s under the found interval, e.g. 60 s gives
					// 55 s, never below the minimum.
					ret = mCurPingInterval - mPingBackOffWhenNotProbing;
					if(ret < mMinPingInterval){
						ret = mMinPingInterval;
					}
				}else{
					ret = mCurPingInterval;
				}
			}
		} catch (Exception e) {
			PushLog.inst().log("PushPingMgr.getPingInterval, error: " + StringUtil.exception2String(e));
			// Any failure, including a missing service, falls back to the short screen-on
			// interval.
			ret = mPingIntervalScreenOn;
		}

		return ret;
	}
	
	public boolean isProbingPingInterval(){
		return mProbingPingInterval;
	}
	
	public boolean isCurrentPingIntervalMax(){
		return mCurPingInterval == mMaxPingInterval;
	}
	
	public boolean maxReconnectTimes(){
		return mReconnectTimes >= mMaxReconnectTimes;
	}
	
	public boolean startProbingPingInterval(){
		return mStartProbingPingInterval;
	}
	
	public void reportStablePingIntervalToSrv(long pingInterval){
		// Sent only for a positive interval while the state machine is connected; otherwise
		// nothing is sent.
		if(pingInterval > 0){
			if(mPushService.getState() instanceof StateConnected){
				PushReqReportInfo msg = new PushReqReportInfo();
				msg.mAppID = AppPackageUtil.getAppKey(mPushService);
				msg.mVersion = CommonHelper.getVersion();
				msg.mToken = mPushService.getTokenID().getBytes();
				msg.mReportInfos.put("StablePingInterval", "" + pingInterval);
				mPushService.getNetworkTransceiver().sendRequest(25, msg.marshall());
			}
		}
	}
}
