/*
 * Byte-array cache keyed by string, with an expire value passed to both lookup and store.
 */
package com.duowan.lolbox.net;

/**
 * 
 * 缓存处理器
 */
interface CacheHanlder {
    byte[] get(String key, long expire);

    boolean set(String key, byte[] cacheData, long expire);
}
