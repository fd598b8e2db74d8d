package com.yy.mobile.cache;

import com.yy.mobile.config.BasicConfig;

/**
 * Hands out the signed-in user's private cache, which BasicConfig registers at login and
 * removes at logout.
 */
public class CacheClientFactory {

    /** The current user's cache, or null when no user is signed in. */
    public static CacheClient getPrivate() {
        return BasicConfig.getInstance().getPrivateCacheClient();
    }
}
