/*
 * Lazily created singleton holding two lookup tables, both filled once in the constructor. One
 * records which (maxType, minType) pairs are JSONP response packets; the other maps an outgoing
 * payload class to the wire request class that wraps it. isSupportJSONP reads the first table and
 * getEntProtocol, used by EntJSONPCoreImpl.sendJSONP, reads the second. No method adds entries
 * after construction.
 */
package com.garvato.core.jsonp;

import com.garvato.core.mobilelive.MobileLiveTranscodingReq;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:自定义协议管理者
 */
public class EntJSONPManager {

    private static EntJSONPManager mInstance;
    private Map<CustomMapKey, Class<? extends ISupportJSONPProtocol>> supportJSONPMap;//可进行jsonp解析的协议集合
    private Map<Class<? extends IEntJSONPProtocol>, Class<? extends ISupportJSONPProtocol>> registerJSONPMap;//jsonp协议注册集合

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized EntJSONPManager getInstance() {
        if (mInstance == null) {
            mInstance = new EntJSONPManager();
        }
        return mInstance;
    }

    private EntJSONPManager() {
        supportJSONPMap = new HashMap<>();
        registerJSONPMap = new HashMap<>();

        //可进行jsonp解析的协议注册
        supportJSONPMap.put(new CustomMapKey(EntJSONPProtocol.MsgMaxType.MSG_MAX_1931_JSONP.intValue(), EntJSONPProtocol.MsgMinType.JSONP_1931_RESPONSE.intValue()), EntJSONPProtocol.PJSONPResponse.class);
        // Only response pairs are listed, so request pairs such as (3430, 1) are never reported as
        // supported.
        supportJSONPMap.put(new CustomMapKey(EntJSONPProtocol.MsgMaxType.MSG_MAX_PKGAME_JSONP.intValue(), EntJSONPProtocol.MsgMinType.JSONP_PKGAME_RESPONSE.intValue()), EntJSONPProtocol.PKJSONPResponse.class);
        supportJSONPMap.put(new CustomMapKey(EntJSONPProtocol.MsgMaxType.MSG_MAX_MOB_TRANS_JSONP.intValue(), EntJSONPProtocol.MsgMinType.JSONP_MOB_TRANS_CODE_RESPONSE.intValue()), EntJSONPProtocol.MobTranscodeJSONPRsp.class);

        //内部协议注册
        registerJSONPMap.put(MobileLiveTranscodingReq.class, EntJSONPProtocol.MobTranscodeJSONPReq.class);
    }

    /**
     * A fresh key is built per query; lookups work because CustomMapKey compares by value. For
     * example, (3430, 2) returns true and (3430, 1) returns false.
     */
    public boolean isSupportJSONP(int maxType, int minType) {
        CustomMapKey customMapKey = new CustomMapKey(maxType, minType);
        if (supportJSONPMap.get(customMapKey) != null) {
            return true;
        }
        return false;
    }

    public Class<? extends ISupportJSONPProtocol> getEntProtocol(IEntJSONPProtocol entJSONProtocol) {
        // Returns null when the payload class has no entry, the same as a plain get.
        return (registerJSONPMap.get(entJSONProtocol.getClass()) != null) ? registerJSONPMap.get(entJSONProtocol.getClass()) : null;
    }

    /**
     * @Description: 自定义map中key
     */
    class CustomMapKey {

        /**
         * Both fields take part in equals and hashCode, so two keys match only when both types are
         * equal.
         */
        private final int maxType;
        private final int minType;

        public CustomMapKey(int maxType, int minType) {
            this.maxType = maxType;
            this.minType = minType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CustomMapKey)) {
                return false;
            }

            CustomMapKey that = (CustomMapKey) o;

            if (maxType != that.maxType) {
                return false;
            }
            if (minType != that.minType) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // On an int, >>> 32 shifts by 0 because Java masks the shift distance to five bits, so
            // each term adds the value itself. For (3430, 2): 3430, then 109760, then 3402562,
            // then 105479424.
            int result = maxType;
            result = 31 * result + (maxType >>> 32);
            result = 31 * result + minType;
            result = 31 * result + (minType >>> 32);
            return result;
        }
    }

}
