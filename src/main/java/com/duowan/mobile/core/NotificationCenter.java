package com.duowan.mobile.core;

import com.duowan.mobile.service.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The SDK's event bus under the names of its observers (see com.duowan.mobile.service.EventBus);
 * Observe marks an observer's method run for the event of the given number.
 */
public class NotificationCenter {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Observe {
		int id() default -1;
	}

	public static void register(Class<?> sender, NotificationObserver observer) {
		EventBus.register(sender, observer);
	}

	public static void unregister(NotificationObserver observer) {
		EventBus.unregister(observer);
	}
}
