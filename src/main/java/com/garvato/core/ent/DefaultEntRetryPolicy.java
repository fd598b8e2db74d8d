package com.garvato.core.ent;

/**
 * <p>
 *     EntRetry 默认实现
 */
public class DefaultEntRetryPolicy implements EntRetryPolicy {

    /** The current timeout in milliseconds. */
    protected int mCurrentTimeoutMs;

    /** The current retry count. */
    protected int mCurrentRetryCount;

    /** The maximum number of attempts. */
    protected final int mMaxNumRetries;

    /** The backoff multiplier for the policy. */
    protected final float mBackoffMultiplier;

    /** 是否发送请求是否监听超时异常 **/
    protected boolean mTimeoutReceive;

    /** The default socket timeout in milliseconds */
    public static final int DEFAULT_TIMEOUT_MS = 5*1000;

    /** The default number of retries */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /** The default backoff multiplier */
    public static final float DEFAULT_BACKOFF_MULT = 0.5f;

    /**
     * 说明:
     * 默认 超时时间 DEFAULT_TIMEOUT_MS 为 5s,  重发次数 DEFAULT_MAX_RETRIES 为 1次 , 超时时间倍乘因子 DEFAULT_BACKOFF_MULT 为 0.5f
     * 如果想改变默认参数，可自定义构造函数。
     */
    public DefaultEntRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * 说明:
     * timeoutReceive = true;  超时收到消息后，监听消息，直到重发完成才返回。
     * @param initialTimeoutMs 默认第一次 超时时间
     * @param maxNumRetries 最大重发次数，最大尝试发送次数 = 1次原始发送数据 + 最大重发次数
     * @param backoffMultiplier 超时时间 倍乘因子。
     */
    public DefaultEntRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        // Defaults timeoutReceive to true, so the response is still listened for after a timeout.
        this(initialTimeoutMs, maxNumRetries, backoffMultiplier, true);
    }

    /**
     *
     * @param initialTimeoutMs 默认第一次 超时时间
     * @param maxNumRetries 最大重发次数，最大尝试发送次数 = 1次原始发送数据 + 最大重发次数
     *                      maxNumRetries:  0 ->1次, 1 -> 2次, 2 -> 3次, ...
     * @param backoffMultiplier 超时时间 倍乘因子。
     * @param timeoutReceive 是否发送请求是否监听超时异常
     */
    public DefaultEntRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier, boolean timeoutReceive) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
        mTimeoutReceive = timeoutReceive;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error code of the last attempt.
     */
    @Override
    public void retry(EntError error) throws EntError {
        // Count and timeout are bumped before the check, so the last failing call still leaves
        // them advanced.
        mCurrentRetryCount++;
        // Grows the timeout by the multiplier each retry; with defaults 5000 -> 7500 -> 11250 ms.
        // The float result is truncated to int by the compound assignment.
        mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // Uses <=, so maxNumRetries 1 allows one retry after the original send: the second call to
        // retry throws.
        return mCurrentRetryCount <= mMaxNumRetries;
    }

    @Override
    public boolean timeoutReceive() {
        return mTimeoutReceive;
    }
}
