package com.duowan.lolbox.net;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a failed request up to maxRetries times, sleeping between tries; an unknown host or a
 * timeout is not retried.
 */
class RetryHandler implements HttpRequestRetryHandler {

	private final int maxRetries;
	private final int retrySleepTime;

	RetryHandler(int maxRetries, int retrySleepTime) {
		this.maxRetries = maxRetries;
		this.retrySleepTime = retrySleepTime;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		boolean retry = executionCount <= maxRetries && !(exception instanceof UnknownHostException)
				&& !(exception instanceof InterruptedIOException);
		if (retry) {
			SystemClock.sleep(retrySleepTime);
		}
		return retry;
	}
}
