package com.yy.mobile.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求错误: the failure of a request, with the server's answer when there was one.
 */
public class RequestError extends Exception {

    /** The server's answer, when the failure came with one. */
    public final ResponseData responseData;

    /** What the failing code attaches for the error listener, by name (e.g. "ImageRequest"). */
    public final Map<String, Object> extendMsg = new HashMap<String, Object>();

    public RequestError() {
        responseData = null;
    }

    public RequestError(ResponseData response) {
        responseData = response;
    }

    public RequestError(String message) {
        super(message);
        responseData = null;
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
        responseData = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        responseData = null;
    }

    @Override
    public String toString() {
        return super.toString() + (responseData == null ? "" : " " + responseData);
    }
}
