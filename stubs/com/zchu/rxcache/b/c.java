/*
 * Stand-in for RxCache (com.zchu.rxcache): c is a build's obfuscated name of the cache strategies;
 * a() hands on to CacheStrategy.firstCache().
 */
package com.zchu.rxcache.b;

import com.zchu.rxcache.stategy.CacheStrategy;
import com.zchu.rxcache.stategy.IStrategy;

public final class c {

    private c() {
    }

    public static IStrategy a() {
        return CacheStrategy.firstCache();
    }
}
