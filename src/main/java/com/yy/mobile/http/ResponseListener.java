package com.yy.mobile.http;

/**
 * Gets the parsed result of a request, on the processor's handler thread.
 */
public interface ResponseListener<T> {

    void onResponse(T response);
}
