/*
 * Declares the result codes an IM connection attempt can report: already existing, success or
 * failure.
 */
package com.duowan.imbox.core;

/**
 * IM连接回调
 *
 */
public interface ConnectCallback {
    /**
     * 连接结果码
     */
    enum ResultCode {
        EXISTS, SUCCESS, FAIL
    }
}
