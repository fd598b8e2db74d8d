/*
 * Sends one SMS and blocks until the send and delivery reports arrive or 60 seconds pass. sendText
 * first drops the sent and delivered receivers left from an earlier call. It then registers fresh
 * sent, delivered and received receivers on the caller's context, all sharing one latch of two
 * counts. It keeps them in volatile fields so other threads can unregister them. After the wait,
 * the sent receiver's result code decides the outcome: canceled returns quietly, and anything
 * other than OK throws.
 */
package com.duowan.mobile.im;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.duowan.mobile.utils.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class YSmsService$SmsExt {
	volatile Context context;

	private volatile BroadcastReceiver sentReceiver;
	private volatile BroadcastReceiver deliveredReceiver;
	volatile BroadcastReceiver receivedReceiver;
	volatile long sendTime = 0L;

	/**
	 * Exceptions from unregisterReceiver are swallowed, and the field is cleared even when context
	 * or receiver was null.
	 */
	static void unregisterReceivedReceiver(YSmsService$SmsExt ext) {
		Context context = ext.context;
		BroadcastReceiver receivedReceiver = ext.receivedReceiver;
		if (context != null && receivedReceiver != null) {
			try {
				context.unregisterReceiver(receivedReceiver);
			} catch (Exception e) {
			}
		}
		ext.receivedReceiver = null;
	}

	private void unregisterAll() {
		unregisterSentReceiver();
		unregisterDeliveredReceiver();

		// Context must be cleared last, because both unregister calls above read it to reach the
		// platform.
		this.context = null;
	}

	final void unregisterDeliveredReceiver() {
		Context context = this.context;
		BroadcastReceiver deliveredReceiver = this.deliveredReceiver;
		// Reading the volatile fields into locals once keeps the null check and the call on the
		// same objects if another thread clears the fields meanwhile.
		if (context != null && deliveredReceiver != null) {
			try {
				context.unregisterReceiver(deliveredReceiver);
			} catch (Exception e) {
			}
		}
		this.deliveredReceiver = null;
	}

	final void unregisterSentReceiver() {
		Context context = this.context;
		BroadcastReceiver sentReceiver = this.sentReceiver;
		if (context != null && sentReceiver != null) {
			try {
				context.unregisterReceiver(sentReceiver);
			} catch (Exception e) {
			}
		}
		this.sentReceiver = null;
	}

	private static void registerReceiver(Context context,
			BroadcastReceiver broadcastReceiver, String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(broadcastReceiver, filter);
	}

	public final void sendText(Context context, String number, String text,
			SmsReceiver listener)
			throws YSmsService$SmsExt$SmsExtException, InterruptedException {
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("com.duowan.ymessage.SENT_SMS"),
				PendingIntent.FLAG_ONE_SHOT);
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("com.duowan.ymessage.DELIVER_SMS"),
				PendingIntent.FLAG_ONE_SHOT);
		// Counts down on the sent and the delivered report
		CountDownLatch latch = new CountDownLatch(2);
		// Removes receivers from an earlier call before the fields are overwritten, so they are
		// not left registered on the old context.
		unregisterAll();
		
		
		BroadcastReceiver sentReceiver = new SentReceiver(this, latch, listener);
		BroadcastReceiver deliveredReceiver = new DeliveredReceiver(this, latch, listener);
		BroadcastReceiver receivedReceiver = new ReceivedReceiver(this, latch, listener);
		
		this.context = context;
		this.sentReceiver = sentReceiver;
		this.deliveredReceiver = deliveredReceiver;
		this.receivedReceiver = receivedReceiver;

		try {
			registerReceiver(context, sentReceiver,
					"com.duowan.ymessage.SENT_SMS");
			registerReceiver(context, deliveredReceiver,
					"com.duowan.ymessage.DELIVER_SMS");
			registerReceiver(context, receivedReceiver,
					"android.provider.Telephony.SMS_RECEIVED");
			Logger.info(this, "to send text message.");

			sendTime = System.currentTimeMillis();
			smsManager.sendTextMessage(number, null, text, sentIntent,
					deliveredIntent);

			Logger.info(this, "to send text message, await.");

			// A timeout is only logged, and the code still goes on to read whatever result code
			// the sent receiver holds.
			if (!latch.await(60L, TimeUnit.SECONDS)) {
				Logger.info(this, "timeout on awaiting result of sending text message");
			}

			int resultCode = sentReceiver.getResultCode();
			Logger.debug(this, "text message sent result %d.", resultCode);
			// RESULT_CANCELED returns without error.
			if (resultCode == Activity.RESULT_CANCELED) {
				Logger.info(YSmsService$SmsExt.class, "result is RESULT_CANCELED.");
				return;
			}
			// Any other code, for example a generic failure from SmsManager, becomes an
			// SmsExtException carrying that code in its message.
			if (resultCode != Activity.RESULT_OK) {
				throw new YSmsService$SmsExt$SmsExtException(
						"Send SMS Error : " + resultCode);
			}
		} catch (Exception e) {
			// The SmsExtException thrown above also lands here, so every failure removes the sent
			// and delivered receivers and is logged before being rethrown.
			unregisterAll();
			
			Logger.error(YSmsService$SmsExt.class,
					"Exception when sending SMS : %s.", e);
			throw e;
		}
	}
}
