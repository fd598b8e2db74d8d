/*
 * Declares the two result codes a message send can report: success or failure.
 */
package com.duowan.imbox.core;

/**
 * IM消息发送结果回调
 *
 */
public interface SendCallback {

    /**
     * 消息发送结果码
     *
     */
    enum ResultCode {
        SUCCESS, FAIL
    }
}
