/*
 * Lets an object be wired to a cache, its current entry and a controller, and supply its storage
 * key.
 */
package com.garvato.core.config.cache;

public interface CacheControllable {

    void setCache(Cache cache);

    Cache getCache();

    void setCacheEntry(Cache.Entry entry);

    Cache.Entry getCacheEntry();

    void setCacheController(CacheController controller);

    CacheController getCacheController();

    String getCacheKey();
}
