package com.garvato.core.ent;

/**
 * <p>
 *  EntRetry 策略 规范
 */

public interface EntRetryPolicy {

    /**
     * Returns the current timeout (used for logging).
     */
    int getCurrentTimeout();

    /**
     * Returns the current retry count (used for logging).
     */
    int getCurrentRetryCount();

    /**
     * @throws EntError in this throw EntError, exit retry loop.
     */
    void retry(EntError error) throws EntError;

    /**
     * 是否发送请求是否监听超时异常,否则不再监听返回结果
     */
    boolean timeoutReceive();
}
