/*
 * Unchecked exception for JCE decode errors; it carries only a message.
 */
package com.duowan.taf.jce;

/**
 * JCE解码错误异常
 */
public class JceDecodeException extends RuntimeException {
	public JceDecodeException(String message) {
		super(message);
	}
}
