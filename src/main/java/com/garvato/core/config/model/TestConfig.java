/*
 * Binds the "test" code under the mobyy group to two string values read from the received config
 * map.
 */
package com.garvato.core.config.model;

import android.support.annotation.NonNull;

import com.garvato.core.config.BaseConfig;
import com.garvato.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Map;

public class TestConfig extends BaseConfig {
    private Data mData = new Data();

    @Override
    public String getMinBssCode() {
        return "test";
    }

    @Override
    public BssCode.Max getMaxBssCode() {
        return BssCode.Max.mobyy;
    }

    /**
     * Never null here, since mData is created with the config and is never reassigned.
     */
    @NonNull
    @Override
    public Config.Data getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "TestConfig{" +
                "mData=" + mData +
                '}';
    }

    public class Data implements Config.Data {
        public String key1;
        public String key2;

        @Override
        public void parse(Map<String, String> configs, Map<String, String> extend) {
            this.key1 = configs.get("key1");
            this.key2 = configs.get("key2");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "key1='" + key1 + '\'' +
                    ", key2='" + key2 + '\'' +
                    '}';
        }
    }
}
