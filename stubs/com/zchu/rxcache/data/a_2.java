/*
 * Stand-in for RxCache (com.zchu.rxcache): a_2 is a build's obfuscated name of the cache result,
 * the data a transformer delivered (cached or remote).
 */
package com.zchu.rxcache.data;

public class a_2<T> {
    final T data;

    public a_2(T data) {
        this.data = data;
    }
}
