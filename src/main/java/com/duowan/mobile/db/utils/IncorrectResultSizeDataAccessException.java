/*
 * Signals that a result had a different number of items than the one expected. The expected count
 * is always 1 and only the actual count varies, so actualSize 3 gives "Incorrect result size:
 * expected 1, actual 3".
 */
package com.duowan.mobile.db.utils;

public class IncorrectResultSizeDataAccessException extends DataAccessException
{
	private int expectedSize = 1;
	private int actualSize;
	
	public IncorrectResultSizeDataAccessException(int actualSize)
	{
		super(new StringBuilder().append("Incorrect result size: expected ").append(1).append(", actual ").append(actualSize).toString());
		this.actualSize = actualSize;
	}
}
