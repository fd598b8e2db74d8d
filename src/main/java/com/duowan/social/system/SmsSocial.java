/*
 * Shares by opening the SMS composer with a prefilled body and no recipient. postShare builds the
 * body with joinParts and starts the composer for a result. onActivityResult then posts a
 * ComplateEvent on the default EventBus whatever the outcome. event returns null, and onPrepare
 * always reports the channel as ready.
 */
package com.duowan.social.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.duowan.social.ComplateEvent;
import com.duowan.social.Social;

import de.greenrobot.event.EventBus;

public class SmsSocial extends Social {

	public SmsSocial(Activity activity) {
		super(activity);
	}

	@Override
	public String name(Context context) {
		return "短信";
	}

	@Override
	public String event() {
		return null;
	}

	@Override
	public boolean onPrepare(Activity activity) {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		EventBus.getDefault().post(new ComplateEvent());
	}

	@Override
	public void postShare(Activity activity, String title, String content, String url,
			String image) {
		// The smsto: URI carries no number, so the user picks the recipient in the composer.
		Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
		// The parts are joined on separate lines, and any null or empty part is left out.
		smsIntent.putExtra("sms_body", joinParts(title, content, url));
		smsIntent.putExtra("forwarded_message", true);
		smsIntent.putExtra("exit_on_sent", true);
		// Starting for a result with request code 41101 makes onActivityResult run when the
		// composer closes.
		activity.startActivityForResult(smsIntent, 41101);
	}

	/**
	 * Example: ("Hi", null, "see this") gives "Hi\nsee this"; if every part is null or empty, the
	 * body is an empty string.
	 */
	private static String joinParts(String... parts) {
		StringBuilder body = new StringBuilder();
		for (String part : parts) {
			if (TextUtils.isEmpty(part)) {
				continue;
			}
			// A newline goes in only before a part that follows an earlier kept part, so the body
			// never starts or ends with a blank line.
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(part);
		}
		return body.toString();
	}

}
