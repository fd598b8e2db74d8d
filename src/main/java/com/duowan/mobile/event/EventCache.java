package com.duowan.mobile.event;

import com.duowan.mobile.service.EventBus;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Events held back for later: flush() posts the ones held so far on the event bus, in order.
 */
public class EventCache {

	private static final EventCache sInstance = new EventCache();

	private final ConcurrentLinkedQueue<Object[]> mEvents = new ConcurrentLinkedQueue<Object[]>();

	public static EventCache getInstance() {
		return sInstance;
	}

	public void flush() {
		Object[] event;
		while ((event = mEvents.poll()) != null) {
			EventBus.post((Class<?>) event[0], (Integer) event[1], (Object[]) event[2]);
		}
	}
}
