/*
 * Stand-in for RxCache (com.zchu.rxcache): the cache strategies, combining the cached and the remote data.
 */
package com.zchu.rxcache.stategy;

import rx.Observable;

public interface IStrategy {

    /** The data to deliver, from the cached data (empty when nothing is cached) and the remote data. */
    <T> Observable<T> execute(Observable<T> cache, Observable<T> remote);
}
