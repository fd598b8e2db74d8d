/*
 * Retry contract: exposes the current timeout and attempt count, and retry either allows another
 * attempt or throws a RequestError.
 */
package com.yy.mobile.http;

public interface RetryPolicy {

	int getCurrentTimeout();

	int getCurrentRetryCount();

	void retry(RequestError error) throws RequestError;

}
