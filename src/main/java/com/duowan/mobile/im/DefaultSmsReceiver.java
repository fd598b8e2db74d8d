package com.duowan.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SMS service's own receiver: logs a failed send and reports a received message.
 */
class DefaultSmsReceiver implements SmsReceiver {

	final YSmsService service;

	DefaultSmsReceiver(YSmsService service) {
		this.service = service;
	}

	@Override
	public void onSendReport(BroadcastReceiver receiver, Intent intent) {
		YSmsService.logSendFailure(receiver, intent);
	}

	@Override
	public void onReceived(String content, Bundle bundle) {
		YSmsService.onSmsReceived(service, content, bundle);
	}
}
