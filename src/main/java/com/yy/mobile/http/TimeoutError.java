/*
 * Each constructor passes its argument to the matching RequestError constructor, so responseData
 * is set only by the ResponseData one.
 */
package com.yy.mobile.http;

/**
 * 请求超时
 */
public class TimeoutError extends RequestError {

    public TimeoutError() {
        super();
    }

    public TimeoutError(ResponseData response) {
        super(response);
    }

    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
