package com.duowan.mobile.callback;

import com.duowan.mobile.service.EventBus;

/**
 * Hands an event of a sender to the listeners registered for it on the SDK's event bus.
 */
public class CallbackCenter {

	public static void dispatch(Class<?> sender, int message, Object... args) {
		EventBus.post(sender, message, args);
	}
}
