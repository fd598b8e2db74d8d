/*
 * Defines a key-value store for configuration entries and the entry record it holds. An Entry
 * carries a business code and version, a configs map, an extras map and a lifetime. toBytes and
 * setBytes convert it to bytes and back with the yyprotocol Pack and Unpack classes, so
 * implementations can persist it.
 */
package com.garvato.core.config.cache;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;

public interface Cache {

    void initialize();

    void put(String key, Entry entry);

    Entry get(String key);

    void remove(String key);

    void clear();

    class Entry {
        /**
         * Written first by toBytes; setBytes replaces this starting value with whatever was
         * stored.
         */
        private int version = 51400;
        private long ttl;
        /**
         * Absolute deadline in epoch milliseconds, stored alongside ttl so a restored entry keeps
         * its original deadline instead of restarting the clock.
         */
        private long expiredTime;
        public String bssCode;
        public long bssVersion;
        public Map<String, String> configs = new HashMap<>();
        public Map<String, String> extend = new HashMap<>();

        /**
         * The deadline is measured from this call: a ttl of 60000 set at time T expires once the
         * clock passes T + 60000.
         */
        public void setTtl(long ttl) {
            this.ttl = ttl;
            this.expiredTime = this.ttl + System.currentTimeMillis();
        }

        public boolean isExpired() {
            return this.expiredTime < System.currentTimeMillis();
        }

        public byte[] toBytes() {
            Pack pack = new Pack();
            pack.push(Integer.valueOf(version));
            pack.push(Long.valueOf(ttl));
            pack.push(Long.valueOf(expiredTime));
            pack.push(bssCode);
            pack.push(Long.valueOf(bssVersion));
            MarshalContainer.marshalMapStringString(pack, configs);
            MarshalContainer.marshalMapStringString(pack, extend);
            return pack.toBytes();
        }

        /**
         * Pops fields in exactly the order toBytes pushes them; changing one order without the
         * other misreads every later field. The maps are filled in place, and the entry returns
         * itself for chaining.
         */
        public Entry setBytes(byte[] bytes) {
            Unpack unpack = new Unpack(bytes);
            version = unpack.popInt();
            ttl = unpack.popLong();
            expiredTime = unpack.popLong();
            bssCode = unpack.popString();
            bssVersion = unpack.popLong();
            UnmarshalContainer.unmarshalMapStringString(unpack, configs);
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            return this;
        }

        @Override
        public String toString() {
            return "Entry{" +
                    "version=" + version +
                    ", ttl=" + ttl +
                    ", expiredTime=" + expiredTime +
                    ", bssCode='" + bssCode + "'" +
                    ", bssVersion=" + bssVersion +
                    ", configs=" + configs +
                    ", extend=" + extend +
                    '}';
        }
    }
}
