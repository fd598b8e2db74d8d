/*
 * Callback that receives a file request's parsed result of type T.
 */
package com.yy.mobile.file;

public interface FileResponseListener<T> {

    void onResponse(T response);
}
