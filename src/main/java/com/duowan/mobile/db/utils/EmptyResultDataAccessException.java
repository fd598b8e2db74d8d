/*
 * A result-size failure for an empty result: one item was expected and zero were found.
 */
package com.duowan.mobile.db.utils;

public class EmptyResultDataAccessException extends IncorrectResultSizeDataAccessException {
	public EmptyResultDataAccessException() {
		super(0);
	}
}
