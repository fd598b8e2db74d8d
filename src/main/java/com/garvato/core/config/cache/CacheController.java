/*
 * Callbacks that give an entry lifetime, plus hooks run when a config's entry is initialized or
 * received.
 */
package com.garvato.core.config.cache;

import com.garvato.core.config.Config;

public interface CacheController {

    long getCacheTtl();

    void onInit(Config config, Cache.Entry entry);

    void onReceive(Config config, Cache.Entry entry);
}
