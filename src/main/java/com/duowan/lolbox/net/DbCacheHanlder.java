/*
 * CacheHanlder that stores nothing: get always returns null and set always returns false, so every
 * lookup misses.
 */
package com.duowan.lolbox.net;

/**
 * 
 * sqlite缓存处理器。（暂时无用）
 */
class DbCacheHanlder implements CacheHanlder {

    public byte[] get(String key, long expire) {
        // TODO 暂时还没有使用
        return null;
    }

    public boolean set(String key, byte[] dataBytes, long time) {
        // TODO 暂时还没有使用
        return false;
    }

}
