package com.duowan.mobile.notification;

import com.duowan.mobile.service.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The SDK's event bus under the names of its observers (see com.duowan.mobile.service.EventBus);
 * Subscribe marks an observer's method run for the event of the given number.
 */
public class NotificationCenter {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Subscribe {
		int event() default -1;
	}

	public static void addObserver(Class<?> sender, NotificationObserver observer) {
		EventBus.register(sender, observer);
	}

	public static void removeObserver(NotificationObserver observer) {
		EventBus.unregister(observer);
	}
}
