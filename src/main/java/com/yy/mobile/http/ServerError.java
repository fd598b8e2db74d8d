/*
 * Each constructor passes its argument to the matching RequestError constructor, so responseData
 * is set only by the ResponseData one.
 */
package com.yy.mobile.http;

/**
 * 服务器返回错误的状态码
 */
public class ServerError extends RequestError {

    public ServerError() {
        super();
    }

    public ServerError(ResponseData response) {
        super(response);
    }

    public ServerError(String message) {
        super(message);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}
