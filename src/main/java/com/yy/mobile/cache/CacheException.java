/*
 * Checked cache failure whose message starts with the key involved.
 */
package com.yy.mobile.cache;

public class CacheException extends Exception {

    public CacheException(String key, String message, Throwable cause) {
        super("cache key " + key + ": " + message, cause);
    }
}
