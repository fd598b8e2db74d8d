package com.duowan.mobile.service;

/**
 * Posts a service's events on the event bus, under the service's class.
 */
public class ServiceNotifier {

	public static void sendMessage(Object service, int message, Object... args) {
		EventBus.post(service.getClass(), message, args);
	}
}
