/*
 * Throttles a Runnable: eventNotify runs it at once when at least delayMillis have passed since
 * the last run, and otherwise only counts the event. Each run also schedules a check delayMillis
 * later, which runs it again if events were counted meanwhile. A burst therefore gives one leading
 * and one trailing run per window, and each run is posted to the application Handler.
 */
package com.duowan.lolbox.model;

import android.os.Handler;

import com.duowan.lolbox.LolBoxApplication;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * {@link DelayCallback}.
 * 
 * 带缓冲的回调，避免回调执行的频率太大
 */
public class DelayCallback {

	// 延迟的时间
	private long delayMillis = 1000l;
	
	private Runnable runnable;
	
	// 最后一次回调的时间
	private AtomicLong lastTime = new AtomicLong(0l);

	// 在延迟时间内的回调次数
	private AtomicInteger eventCount = new AtomicInteger(0);
	
	public DelayCallback(long delayMillis) {
		this.delayMillis = delayMillis;
	}
	
	public void setCallback(Runnable runnable) {
		this.runnable = runnable;
	}
	
	public void eventNotify() {
		long currTime = System.currentTimeMillis();
		// With a 1000 ms delay, events at 0, 300 and 600 ms run the callback at 0 and once more at
		// about 1000 ms. The two middle events only raise eventCount.
		if (currTime - lastTime.get() >= delayMillis) {
			callback(currTime);
		} else {
			eventCount.incrementAndGet();
		}
	}
	
	private void callback(long currTime) {
		// Both counters are reset before posting, so events arriving after this point count toward
		// the next window's trailing run.
		lastTime.set(currTime);
		eventCount.set(0);
		
		Handler handler = LolBoxApplication.getHandler();
		if (runnable != null) {
			handler.post(runnable);
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (eventCount.get() > 0) {
					long currTime = System.currentTimeMillis();
					callback(currTime);
				}
			}
		}, delayMillis);
	}
}
