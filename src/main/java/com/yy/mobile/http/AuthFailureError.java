/*
 * A RequestError for refused credentials. BaseNetwork builds one from a 401 or 403 answer and
 * hands it to the retry policy.
 */
package com.yy.mobile.http;

/**
 * 认证失败
 */
public class AuthFailureError extends RequestError {

    public AuthFailureError() {
        super();
    }

    public AuthFailureError(ResponseData response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
