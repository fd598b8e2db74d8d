/*
 * Lazily created singleton that holds no state and offers nothing beyond its own instance.
 */
package com.yy.pushsvc;

public class PushLocalCache {
    private static PushLocalCache mInstance = null;

    private PushLocalCache() {
    }

    public static PushLocalCache getInstance() {
        if (mInstance == null) {
            mInstance = new PushLocalCache();
        }

        return mInstance;
    }

}
