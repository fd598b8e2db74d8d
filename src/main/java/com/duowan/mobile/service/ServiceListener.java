package com.duowan.mobile.service;

import android.os.Handler;
import android.os.Looper;

/**
 * A listener of the SDK's event bus: its marked methods run on its looper, the main one unless
 * given another.
 */
public class ServiceListener extends Handler {

	public ServiceListener() {
		super(Looper.getMainLooper());
	}

	public ServiceListener(Looper looper) {
		super(looper);
	}
}
