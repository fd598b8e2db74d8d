/*
 * Raw HTTP response: status code, header map, body bytes and whether it was answered from cache.
 * The shorter constructors assume status 200. The body field is not final and can be replaced
 * after construction.
 */
package com.yy.mobile.http;

import java.util.Collections;
import java.util.Map;

/**
 * 网络返回数据体
 *
 */
public class ResponseData {
    /**
     * the http status code. eg. 200 404
     */
    public final int statusCode;

    /**
     * http headers
     */
    public final Map<String, String> headers;

    /**
     * Raw data from this response.
     */
    public byte[] data;

    /**
     * 是否以缓存数据返回。
     */
    public final boolean notModified;

    public ResponseData(int statusCode, byte[] data,
                        Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public ResponseData(byte[] data) {
        // Defaults to status 200, an immutable empty header map and notModified false, so a body
        // alone looks like a fresh success.
        this(200, data, Collections.<String, String> emptyMap(), false);
    }

    public ResponseData(byte[] data, Map<String, String> headers) {
        // Same defaults, but keeps the given headers.
        this(200, data, headers, false);
    }

    @Override
    public String toString() {
        // Prints the body size, not its contents; a null body shows as "null".
        return "ResponseData{" +
                "statusCode=" + statusCode +
                ", headers=" + headers +
                ", notModified=" + notModified +
                ", dataSize=" + (data == null ? "null" : data.length) +
                '}';
    }
}
