package com.duowan.fanhe.apiservice;

/**
 * Subscriber of a call read through the RxCache transformer, which may deliver the cached reply
 * before the fresh one; each reply is handled like a direct one.
 */
public abstract class ResponseCacheSubscriber<T> extends ResponseDataSubscriber<T> {
}
