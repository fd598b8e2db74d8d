package com.duowan.mobile.service;

import android.os.Handler;
import android.os.Looper;

/**
 * A receiver of EventNotifyCenter's events: its methods marked with
 * EventNotifyCenter.MessageHandler run on the main thread.
 */
public class CallbackHandler extends Handler {

	public CallbackHandler() {
		super(Looper.getMainLooper());
	}
}
