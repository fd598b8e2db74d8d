/*
 * Binds the "livenotice" code under the home-page group to a single string value, key1, read from
 * the received config map.
 */
package com.garvato.core.config.model;

import com.garvato.core.config.BaseConfig;
import com.garvato.core.config.BssCode;
import com.garvato.core.config.Config;
import com.garvato.core.config.cache.CacheController;

import java.util.Map;

public class LiveNoticeConfig extends BaseConfig {

    private Data mData = new Data();

    @Override
    public String getMinBssCode() {
        return "livenotice";
    }

    @Override
    public BssCode.Max getMaxBssCode() {
        return BssCode.Max.homePage;
    }

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "LiveNoticeConfig{" +
                "mData=" + mData +
                '}';
    }

    /**
     * Overrides the base class to supply null instead of a controller.
     */
    @Override
    public CacheController getCacheController() {
        return null;
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing config.
     */
    public class Data implements Config.Data {
        public String key1;

        @Override
        public void parse(Map<String, String> configs, Map<String, String> extend) {
            // Left null when the map has no key1 entry; extend is not read.
            key1 = configs.get("key1");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "key1='" + key1 + '\'' +
                    '}';
        }
    }
}
