/*
 * Detects a crash loop. Each recorded message is compared with the previous one, a counter tracks
 * repeats of the same message each within two minutes of the last, and recordCrash returns true
 * once the counter passes three. Every call also posts a CrashRecordTask for this recorder through
 * ServiceRegistry.
 */
package com.duowan.mobile.service;

import android.content.Context;

import com.duowan.mobile.utils.TextUtils2;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class UEHRecorder {
	final Context context;
	private final AtomicInteger count = new AtomicInteger();
	AtomicReference lastCrash = new AtomicReference<Object>();
	
	public UEHRecorder(Context context) {
		this.context = context;
	}
	
	public final boolean recordCrash(String message) {
		CrashInfo lastCrash = (CrashInfo) this.lastCrash.get();
		// The window is measured from the previous crash, whose timestamp is renewed on every
		// call. A first crash sets count to 0, and four identical crashes that follow, each within
		// two minutes of the one before, raise it to 4, so the fifth call returns true.
		if (lastCrash != null && isRecent(lastCrash) && lastCrash.isSameCrash(message)) {
			count.incrementAndGet();
		}
		else {
			count.set(0);
		}
		this.lastCrash.set(new CrashInfo(message));
		ServiceRegistry.post(new CrashRecordTask(this));
		return count.get() > 3;
	}
	
	public static class CrashInfo implements Serializable {
		public final String message;
		public final long timestamp;
		
		public CrashInfo(String msg) {
			message = msg;
			timestamp = System.currentTimeMillis();
		}
		
		public final boolean isSameCrash(String msg) {
			// A null msg never matches, so recording null always resets the counter.
			return msg != null && TextUtils2.isEqual(message, msg);
		}
		
	}

	static boolean isRecent(CrashInfo info) {
		// The window is 120,000 milliseconds.
		return System.currentTimeMillis() - info.timestamp < (2 *60) * 1000L;
	}
	
}
