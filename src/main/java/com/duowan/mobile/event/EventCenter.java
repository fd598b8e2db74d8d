package com.duowan.mobile.event;

import com.duowan.mobile.service.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The SDK's event bus (see com.duowan.mobile.service.EventBus); Subscribe marks a handler's
 * method run for the event of the given number.
 */
public class EventCenter extends EventBus {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Subscribe {
		int id() default -1;
	}
}
