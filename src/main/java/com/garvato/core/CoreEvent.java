/*
 * Marks a method with a client class; runtime retention lets coreClientClass be read through
 * reflection.
 */
package com.garvato.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface CoreEvent {
	public Class<?> coreClientClass();
}
