package com.duowan.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

/**
 * The delivery report of a text message: the other report the sender waits for.
 */
class DeliveredReceiver extends BroadcastReceiver {

	final YSmsService$SmsExt ext;
	final CountDownLatch latch;
	final SmsReceiver listener;

	DeliveredReceiver(YSmsService$SmsExt ext, CountDownLatch latch, SmsReceiver listener) {
		this.ext = ext;
		this.latch = latch;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ext.unregisterDeliveredReceiver();
		latch.countDown();
	}
}
