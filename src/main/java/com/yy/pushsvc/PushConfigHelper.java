/*
 * Lazily created singleton holding two settings in memory only: whether logs upload automatically,
 * which is true by default, and the interval for reporting collection states, which is -1 until it
 * is set.
 */
package com.yy.pushsvc;

public class PushConfigHelper {

	private boolean mAutoUploadLog = true;
	private long mReportCollectionStatesInterval = -1;
	private static PushConfigHelper mInstance = null;
	
	private PushConfigHelper(){}
	
	public static PushConfigHelper getInstance(){
		if(mInstance == null){
			mInstance = new PushConfigHelper();
		}
		return mInstance;
	}
	
	public void setAutoUploadLog(boolean isAuto){
		mAutoUploadLog = isAuto;
	}
	
	public boolean getAutoUploadLog(){
		return mAutoUploadLog;
	}
	
	public void setIntervalOfReportingCollectionStates(long interval){
		mReportCollectionStatesInterval = interval;
	}
	
	public long getIntervalOfReportingCollectionStates(){
		return mReportCollectionStatesInterval;
	}
	
}
