package com.duowan.mobile.event;

import com.duowan.mobile.service.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The SDK's event bus under the names of its delegates (see com.duowan.mobile.service.EventBus);
 * EventHandler marks a delegate's method run for the event of the given number.
 */
public class AndroidEventManager {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface EventHandler {
		int eventId() default -1;
	}

	public static void addEventDelegate(Class<?> sender, EventDelegate delegate) {
		EventBus.register(sender, delegate);
	}

	public static void removeEventDelegate(EventDelegate delegate) {
		EventBus.unregister(delegate);
	}
}
