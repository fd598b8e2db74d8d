package com.duowan.mobile.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a listener's method run for the event of the given number (whichever member is set), with
 * the event's arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveMessage {
	int value() default -1;

	int id() default -1;

	int message() default -1;

	int type() default -1;

	int messageType() default -1;

	int eventId() default -1;

	int args() default -1;
}
