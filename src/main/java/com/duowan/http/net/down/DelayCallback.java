/*
 * Throttles a repeated event so the Runnable runs at most once per delay window. One window after
 * each run, a scheduled check runs it again if events were suppressed in the meantime, so the last
 * event is never lost.
 */
package com.duowan.http.net.down;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 含有时间控制的回调,只有上一次回调到本次回调的事件超过delay时间时才会回调
 *
 */
public class DelayCallback {
	private Runnable runnable;		//回调的操作
	private long delayMillis = 1000; //延时毫秒数
	/**上次回调的时间*/
	private AtomicLong lastTime = new AtomicLong(0);
	/**事件次数*/
	private AtomicInteger eventCount = new AtomicInteger(0);
	
	
	public DelayCallback() {

	}

	public DelayCallback(long delayMillis) {
		this.delayMillis = delayMillis;

	}

	
	public void setCallback(Runnable runnable){
		this.runnable = runnable;
	}
	

	/**事件通知*/
	public void eventNotify(){

		long currTime = System.currentTimeMillis();
		
		// With delayMillis 1000, a notify at 0 runs at once. Notifies at 300 and 600 only raise
		// the count, and the check at about 1000 sees 2 and runs again.
		if(currTime - lastTime.get() >= delayMillis){
			callback(currTime);
		}else{
			eventCount.incrementAndGet();
			
		}
	
	}
	
	private void callback(long currTime){
		
		lastTime.set(currTime);
		eventCount.set(0);
		
		// The no-argument Handler uses the calling thread's Looper, so eventNotify must be called
		// on a thread that has one.
		Handler delayHandler = new Handler();
		if(runnable != null){
			delayHandler.post(runnable);
		}
		delayHandler.postDelayed(new Runnable() {
			public void run() {
				//保证最后一条事件能回调
				if(eventCount.get() > 0){
					long currTime = System.currentTimeMillis();
					callback(currTime);
				}
				
			}
		}, delayMillis);
		
	}
}
