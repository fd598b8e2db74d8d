/*
 * Checked exception that sendText throws when the sent report's result code signals failure.
 */
package com.duowan.mobile.im;

public class YSmsService$SmsExt$SmsExtException extends Exception {
	public YSmsService$SmsExt$SmsExtException(String message) {
		super(message);
	}
}
