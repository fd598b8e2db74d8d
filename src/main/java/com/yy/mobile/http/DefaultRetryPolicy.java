/*
 * Tracks the timeout and retry count of one request across its attempts. Each retry call counts an
 * attempt and grows the timeout, and it rethrows the error once the attempts exceed the maximum.
 */
package com.yy.mobile.http;

/**
 * Retries a request up to maxNumRetries times, growing the timeout by backoffMultiplier each
 * time.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    @Override
    public void retry(RequestError error) throws RequestError {
        mCurrentRetryCount++;
        // The timeout grows by itself times the multiplier. With the defaults (10000 ms,
        // multiplier 1), the first retry makes it 20000 ms and the second 40000 ms.
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        // With the default of one retry, the first call (count 1) allows another attempt and the
        // second call (count 2) throws. The timeout has already grown even when the error is
        // thrown.
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
