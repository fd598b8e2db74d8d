/*
 * The unchecked base exception for data access failures, carrying only a message.
 */
package com.duowan.mobile.db.utils;

public class DataAccessException extends RuntimeException {
	public DataAccessException(String message)
	{
		super(message);
	}
}
