/*
 * Callback that receives the RequestError of a failed request.
 */
package com.yy.mobile.http;

public interface ResponseErrorListener {

    void onErrorResponse(RequestError error);
}
