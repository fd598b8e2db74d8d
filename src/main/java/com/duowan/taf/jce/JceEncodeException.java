/*
 * Unchecked exception for JCE encode errors; it carries only a message.
 */
package com.duowan.taf.jce;

/**
 * JCE编码错误异常
 */
public class JceEncodeException extends RuntimeException {
	public JceEncodeException(String message) {
		super(message);
	}
}
