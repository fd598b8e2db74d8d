/*
 * A request error for network-level failures, built empty, from a response or from a cause.
 */
package com.yy.mobile.http;

/**
 * 网络错误
 *
 */
public class NetworkError extends RequestError {

    public NetworkError() {
        super();
    }

    public NetworkError(ResponseData response) {
        super(response);
    }

    public NetworkError(Throwable e) {
        super(e);
    }
}
