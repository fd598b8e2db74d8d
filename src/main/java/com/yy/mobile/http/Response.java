/*
 * Outcome of one request: the factory methods make either a success holding a result and cache
 * entry or a failure holding an error. isSuccess tells them apart only by whether the error is
 * null. Result, error and entry are fixed at construction, while the notModified and intermediate
 * flags stay writable and start false.
 */
package com.yy.mobile.http;

/**
 * 一个网络请求的http请求返回接口
 * @param <T>
 */
public class Response<T> {
    /**
     * 服务器缓存策略返回 304 状态码
     */
    public boolean notModified =  false;
    
    /**
     * 缓存策略命中
     */
    public boolean intermediate = false;

    /**
     * 解析好的返回数据 无需再次解析，
     * 主要是缓存策略返回数据
     */
    public final T result;

    /**
     * 请求的错误 如果不为空则为错误的请求
     */
    public final RequestError error;

    /**
     * 缓存头 包含了文件过期时间以及etag
     */
    public final Cache.Entry cacheEntry;

    /**
     * 返回成功
     * @param result 解析好的请求数据
     * @param cacheEntry 缓存的头
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * 返回失败
     */
    public static <T>  Response<T> error(RequestError error) {
        return new Response<T>(error);
    }

    private Response(RequestError error) {
        // A failure carries no result or cache entry.
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        // A success never carries an error, even if the result is null.
        this.error = null;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // A success built with a null result still counts as success.
        return error == null;
    }


}
