/*
 * Stand-in for RxCache (com.zchu.rxcache): the cache strategies, combining the cached and the remote data.
 */
package com.zchu.rxcache.stategy;

import rx.Observable;

public final class CacheStrategy {

    private CacheStrategy() {
    }

    /** The cached data when there is some, else the remote data. */
    public static IStrategy firstCache() {
        return new IStrategy() {
            @Override
            public <T> Observable<T> execute(Observable<T> cache, Observable<T> remote) {
                return cache.switchIfEmpty(remote);
            }
        };
    }

    /** The cached data first (when there is some), then the remote data. */
    public static IStrategy cacheAndRemote() {
        return new IStrategy() {
            @Override
            public <T> Observable<T> execute(Observable<T> cache, Observable<T> remote) {
                return Observable.concat(cache.onErrorResumeNext(Observable.<T>empty()), remote);
            }
        };
    }
}
