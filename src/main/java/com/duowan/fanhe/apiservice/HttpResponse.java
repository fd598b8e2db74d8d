package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.base.model.BaseResponse;

/**
 * A server reply carrying its payload in data.
 */
public class HttpResponse<T> extends BaseResponse {
    public T data;
}
