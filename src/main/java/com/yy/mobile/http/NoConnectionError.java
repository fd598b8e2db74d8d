/*
 * A network error for an unreachable network, built empty or from a cause.
 */
package com.yy.mobile.http;

/**
 * 网络不可达
 *
 */

public class NoConnectionError extends NetworkError {

    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable e) {
        super(e);
    }
}
