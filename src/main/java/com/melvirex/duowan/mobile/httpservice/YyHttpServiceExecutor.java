/*
 * A thread pool whose afterExecute sends each finished http task back to the owning worker's
 * looper thread. Completion handling, retries and the next submission therefore happen there
 * instead of on pool threads.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Message;
import android.util.Log;

import com.melvirex.duowan.mobile.httpservice.YyHttpServiceImpl.YyHttpServiceImplHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class YyHttpServiceExecutor extends ThreadPoolExecutor {
	static private final String TAG = "YyHttpService";
	
	private YyHttpServiceImplHandler mServiceHandler = null;
	
	public YyHttpServiceExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public YyHttpServiceImplHandler getServiceHandler() {
		return mServiceHandler;
	}

	public void setServiceHandler(YyHttpServiceImplHandler serviceHandler) {
		this.mServiceHandler = serviceHandler;
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		Log.v(TAG, "afterExecute Enter:");
		
		super.afterExecute(r, t);

		try {
			@SuppressWarnings("unchecked")
			FutureTask<YyHttpTaskBase> f = (FutureTask<YyHttpTaskBase>) r;
			YyHttpTaskBase result = f.get();
			// hand the finished task back to the service thread
			if(mServiceHandler != null){
				Message msg = mServiceHandler.obtainMessage();
				msg.obj = result;
				mServiceHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.v(TAG, "afterExecute Exit:");
	}
	
}
