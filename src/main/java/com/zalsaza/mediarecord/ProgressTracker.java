/*
 * Keeps the highest progress value seen and forwards it to a listener, either on every call or on
 * every mInterval-th call. Progress and call count are static, so all trackers share them.
 */
package com.zalsaza.mediarecord;

import com.zalsaza.api.videorecord.IVideoRecordListener;

//录制进度跟踪
public class ProgressTracker {
	private IVideoRecordListener mProgressListener;
	private float finish = 0;
	/**
	 * Static and shared; it only rises until initProgress resets it.
	 */
	private static float mCurProgress = 0;
	/**
	 * Static, counted across all trackers and never reset.
	 */
	private static int track_count = 0;
	/**
	 * Zero or negative means every tracked call is reported.
	 */
	private int mInterval = 0;

	public ProgressTracker() {

	}

	public ProgressTracker(IVideoRecordListener listener) {
		mProgressListener = listener;

	}

	public ProgressTracker(IVideoRecordListener listener, int interval) {
		mProgressListener = listener;
		mInterval = interval;
	}
	
	
	public void setProgressListener(IVideoRecordListener listener){
		mProgressListener = listener;
	}
	
	public void setInterval(int interval){
		mInterval = interval;
	}

	private float getProgress() {
		return mCurProgress / finish;
	}

	private float getCurProgress() {
		return mCurProgress;
	}

	public void setFinish(float finish) {
		this.finish = finish;
	}

	/**
	 * Resets progress only; the shared call count keeps its value.
	 */
	public static void initProgress() {
		mCurProgress = 0;
	}

	public void trackProgress(float currentProgress) {
		// Lower values are ignored: tracking 0.3 then 0.2 still reports 0.3.
		if (currentProgress > mCurProgress) {
			mCurProgress = currentProgress;
		}
		if (mProgressListener != null) {
			// Calls are counted only while a listener is set.
			track_count++;
			if(mInterval>0){
				// With interval 3 and the count starting at 0, the third and sixth calls report.
				if(track_count % mInterval == 0){
					mProgressListener.onProgress(mCurProgress);
				}
			}else{
				mProgressListener.onProgress(mCurProgress);
			}
		}

	}

}
