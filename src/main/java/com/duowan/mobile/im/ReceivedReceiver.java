/*
 * Reports one incoming text message that arrived after the pending send to the listener, then
 * unregisters itself through the shared SmsExt.
 */
package com.duowan.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.concurrent.CountDownLatch;

/**
 * A text message received after the send: handed to the listener with its sender under
 * "SendTo"; then the receiver is taken off.
 */
class ReceivedReceiver extends BroadcastReceiver {

	final YSmsService$SmsExt ext;
	final CountDownLatch latch;
	final SmsReceiver listener;

	ReceivedReceiver(YSmsService$SmsExt ext, CountDownLatch latch, SmsReceiver listener) {
		this.ext = ext;
		this.latch = latch;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// Messages stamped before ext.sendTime are older than the send and are skipped, as are
		// empty broadcasts; the receiver then stays registered.
		if (messages == null || messages.length == 0 || messages[0].getTimestampMillis() < ext.sendTime) {
			return;
		}
		StringBuilder content = new StringBuilder();
		// A long message arrives in parts; their bodies are joined in intent order, the sender
		// taken from the first part.
		for (SmsMessage message : messages) {
			content.append(message.getMessageBody());
		}
		Bundle bundle = new Bundle();
		bundle.putString("SendTo", messages[0].getOriginatingAddress());
		if (listener != null) {
			listener.onReceived(content.toString(), bundle);
		}
		YSmsService$SmsExt.unregisterReceivedReceiver(ext);
	}
}
