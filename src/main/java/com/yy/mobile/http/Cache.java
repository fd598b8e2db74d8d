package com.yy.mobile.http;

import java.util.Collections;
import java.util.Map;

/**
 * Stores answers by request key.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    /** Drops entries until the cache is below its shrink size. */
    void shrink();

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        /** Past this time the entry is not used. */
        public long ttl;
        /** Past this time the entry is used and refreshed from the server. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
