package com.duowan.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

/**
 * The sent report of a text message: handed to the listener, and one of the two reports the
 * sender waits for.
 */
class SentReceiver extends BroadcastReceiver {

	final YSmsService$SmsExt ext;
	final CountDownLatch latch;
	final SmsReceiver listener;

	SentReceiver(YSmsService$SmsExt ext, CountDownLatch latch, SmsReceiver listener) {
		this.ext = ext;
		this.latch = latch;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onSendReport(this, intent);
		}
		latch.countDown();
	}
}
