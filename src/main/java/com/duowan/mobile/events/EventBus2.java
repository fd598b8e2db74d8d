package com.duowan.mobile.events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The SDK's event bus (see com.duowan.mobile.service.EventBus); Subscribe marks a receiver's
 * method run for the event of the given number.
 */
public class EventBus2 extends com.duowan.mobile.service.EventBus {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Subscribe {
		int code() default -1;
	}
}
