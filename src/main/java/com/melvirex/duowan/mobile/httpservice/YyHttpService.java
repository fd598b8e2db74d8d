/*
 * A single process-wide instance runs three YyHttpServiceImpl workers on the daemon looper: one
 * for downloads, one for queries and one for form submits. Every object posted through request()
 * is offered to all three, and each worker acts only when the object's class equals its schedule
 * or cancel type. getInstance calls start() every time, which does nothing after the first
 * successful start.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.util.Log;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.CancelDownloadRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.CancelFormSubmitRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.CancelQueryRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.FormSubmitRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleDownloadRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleQueryRequest;
import com.melvirex.duowan.mobile.utils.BasicFileUtils;
import com.melvirex.duowan.mobile.utils.FP;

public class YyHttpService extends YyDaemonService {
	static private final String TAG = "YyHttpService";
	static private final YyHttpService singleHttpService = new YyHttpService();
	
	private YyHttpServiceImpl mDownloadService = null;
	private YyHttpServiceImpl mQueryService = null;
	private YyHttpServiceImpl mFormSubmitService = null;
	
	public static YyHttpService getInstance(){
		singleHttpService.start();
		return singleHttpService;
	}
	
	/**
	 * Only the download and form-submit workers are checked, so a running query url reports false.
	 * Any exception also yields false.
	 */
	public boolean isExecuting(String url) {
		boolean ret = false;
		try{
			ret |= mDownloadService.isExecuting(url);
			ret |= mFormSubmitService.isExecuting(url);
		}catch(Exception e){
			
		}
		return ret;
	} 
	
	public static String getDownloadTempPath(String downloadPath) {
		// Both null and empty paths give null, so removeDownloadTempFile then does nothing.
		return !FP.empty(downloadPath) ? downloadPath + ".tmp" : null;
	}
	
	public static void removeDownloadTempFile(String downloadPath) {
		if (!FP.empty(downloadPath)) {
			String tempFile = getDownloadTempPath(downloadPath);
			BasicFileUtils.removeFile(tempFile);
		}
	}
	
	@Override
	protected void onHandleRequest(Object param) {
		// An object of a class a worker does not own is ignored by that worker. An exception in
		// one worker silently skips the workers after it.
		try{
			mDownloadService.onHandleRequest(param);
			mQueryService.onHandleRequest(param);
			mFormSubmitService.onHandleRequest(param);
		}catch(Exception e){
			
		}
	}

	@Override
	protected void doStart() {
		Log.v(TAG, "doStart");
		
		// All three workers share mServiceLooper, so their scheduling and result handlers run on
		// the same thread as onHandleRequest, and their lists are only touched from that thread.
		mDownloadService = new YyHttpServiceImpl(mServiceLooper, null, ScheduleDownloadRequest.class, CancelDownloadRequest.class);
		mDownloadService.onStart();
		
		mQueryService = new YyHttpServiceImpl(mServiceLooper, null, ScheduleQueryRequest.class, CancelQueryRequest.class);
		mQueryService.onStart();
		
		mFormSubmitService = new YyHttpServiceImpl(mServiceLooper, null, FormSubmitRequest.class, CancelFormSubmitRequest.class);
		mFormSubmitService.onStart();
	}

	@Override
	protected void doStop() {
		// Exceptions from one worker's onStop are swallowed and skip the workers after it.
		try{
			Log.v(TAG, "doStop");
			
			mDownloadService.onStop();
			mQueryService.onStop();
			mFormSubmitService.onStop();
		}catch(Exception e){
			
		}
	}

}
