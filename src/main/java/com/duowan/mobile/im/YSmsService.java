/*
 * Sends SMS messages on behalf of the user-info service and reports SMS events back to it. sendSms
 * accepts only all-digit numbers and passes a SendSmsTask to ServiceRegistry.execute, using the
 * context taken from ClientInfo at construction. The static callbacks turn sent and received
 * events into notifier messages 501 and 502 to the owner, carrying the bundle's SendTo value.
 * logSendFailure logs a failed report's result code and any error code attached to it.
 */
package com.duowan.mobile.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.duowan.mobile.framework.ClientInfo;
import com.duowan.mobile.service.ServiceNotifier;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.utils.Logger;

public class YSmsService {
	public final String textPrefix = "[yy:text]";
	public final String voicePrefix = "[yy:voice]";
	public final String photoPrefix = "[yy:photo]";
	public final String callPrefix = "[yy:call]";
	private Context context = null;

	UserInfoService owner = null;
	SmsReceiver smsReceiver = new DefaultSmsReceiver(this);

	static String getSendTo(Bundle bundle) {
		return bundle.getString("SendTo");
	}

	/**
	 * A null intent logs nothing, even when the result code is a failure.
	 */
	static void logSendFailure(BroadcastReceiver receiver, Intent intent) {
		if (intent != null) {
			int resultCode = receiver.getResultCode();
			// Any code other than RESULT_OK is a failure.
			if (resultCode != Activity.RESULT_OK) {
				Logger.info(YSmsService.class, "Sms failure, result code is %d", resultCode);
				// The generic failure is the only case that may carry an errorCode extra.
				if (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {
					// Integer.MAX_VALUE marks a missing error code
					int errorCode = intent.getIntExtra("errorCode", Integer.MAX_VALUE);
					if (errorCode == Integer.MAX_VALUE) {
						Bundle extras = intent.getExtras();
						// When the int-extra lookup finds nothing, the code falls back to the
						// extras bundle; a null bundle keeps the sentinel, so no error code is
						// logged.
						if (extras != null) {
							errorCode = extras.getInt("errorCode", Integer.MAX_VALUE);
						}
					}
					if (errorCode != Integer.MAX_VALUE) {
						Logger.info(YSmsService.class, "Sms failure, errorCode is %d", errorCode);
					}
				}
			}
		}
	}

	/**
	 * A null bundle drops the event silently, without notifying the owner.
	 */
	static void onSmsSent(YSmsService service, Bundle bundle) {
		if (bundle != null) {
			String sendTo = bundle.getString("SendTo");
			Logger.debug(service, "Send a SMS message. sendTo: %s", sendTo);
			ServiceNotifier.sendMessage(service.owner, 501, sendTo);
		}
	}

	static void onSmsReceived(YSmsService service, String content, Bundle bundle) {
		if (bundle != null) {
			Logger.debug(service, "onYYSmsReceived, sentto %s, content is %s", bundle.getString("SendTo"), content);
			ServiceNotifier.sendMessage(service.owner, 502, bundle.getString("SendTo"));
		} else {
			// Unlike onSmsSent, a missing bundle here is logged as an error.
			Logger.error(service, "onYYSmsReceived : Bundle null.");
		}
	}

	public YSmsService(UserInfoService owner) {
		ClientInfo.getInstance();

		this.context = ClientInfo.getContext();
		this.owner = owner;
	}

	public final void sendSms(String number, String text) {
		Logger.debug(this, "sendSmsMessage %s to %s", text, number);
		// The pattern requires one or more digits and nothing else, so "12345" passes while
		// "+12345" is rejected; a null number throws NullPointerException.
		if (!number.matches("[0-9]+")) {
			Logger.info(this, "The phone number is not valid, number=" + number);
			return;
		}

		Logger.debug(this, "sendSmsMessageNative %s to %s", text, number);
		Context context = this.context;
		ServiceRegistry.execute(new SendSmsTask(this, context, number, text));
	}
}
