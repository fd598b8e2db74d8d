package com.duowan.mobile.service;

/**
 * The SDK's event bus: a listener registered under a sender class gets the events posted for it,
 * until it is unregistered (see EventNotifyCenter, which carries them).
 */
public class EventBus {

	public static void register(Class<?> sender, Object listener) {
		EventNotifyCenter.add(sender, listener);
	}

	public static void unregister(Object listener) {
		EventNotifyCenter.remove(listener);
	}

	public static void post(Class<?> sender, int message, Object... args) {
		EventNotifyCenter.notifyEvent(sender, message, args);
	}
}
