package com.yy.mobile.http;

/**
 * Sees each request before the processor runs it; returning false drops the request.
 */
public interface RequestIntercepter {

    boolean onIntercept(Request request);
}
