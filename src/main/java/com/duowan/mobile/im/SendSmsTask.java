package com.duowan.mobile.im;

import android.content.Context;
import android.os.Bundle;

import com.duowan.mobile.utils.Logger;

/**
 * Sends one text message and waits for its reports; when it went, the service reports it sent.
 */
class SendSmsTask implements Runnable {

	final YSmsService service;
	final Context context;
	final String number;
	final String text;

	SendSmsTask(YSmsService service, Context context, String number, String text) {
		this.service = service;
		this.context = context;
		this.number = number;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			new YSmsService$SmsExt().sendText(context, number, text, service.smsReceiver);
			Bundle bundle = new Bundle();
			bundle.putString("SendTo", number);
			YSmsService.onSmsSent(service, bundle);
		} catch (Exception e) {
			Logger.error(this, "send SMS to %s failed: %s", number, e);
		}
	}
}
