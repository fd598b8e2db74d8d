/*
 * Maps channel template ID strings to LinkChannelType values in both directions. A static
 * initializer fills one shared OneToOneHashMap with template ID keys and enum ordinal values.
 * Every lookup method reads that map and falls back to BASIC or TEMPLATE_BASIC when the input is
 * not registered. The ordinal is the stored type value, so the enum's declaration order and the
 * map contents have to stay in step.
 */
package com.yy.mobile.ylink.pluginmanager;

import java.util.HashMap;
import java.util.Map;

public class LinkChannelConstants {

    /**
     * 默认的模板 ID
     */
    public static final String TEMPLATE_BASIC = "0";
    /**
     * Mobile 直播
     */
    public static final String TEMPLATE_MOBILE_LIVE = "1";

    public static final String TEMPLATE_GAME_VOICE = "2";
    /**
     * 手机主播
     */
    public static final String TEMPLATE_MOBILE_LIVE_HOST = "3";

    /**
     * 娱乐直播
     */
    public static final String TEMPLATE_ENTERTAINMENT = "16777217";

    /**
     * 游戏直播
     */
    public static final String TEMPLATE_GAME_LIVE = "67108867";

    /**
     * 朋友频道
     */
    public static final String TEMPLATE_FRIEND = "268435460";
    /**
     * 教育
     */
    public static final String TEMPLATE_EDUCATION = "33554434";

    public static final String TEMPLATE_RUI_XUE = "33554487";
    /**
     * 金融
     */
    public static final String TEMPLATE_FINANCE = "268435457";
    /**
     * 臥底
     */
    public static final String TEMPLATE_WO_DI = "268435465";

    /**
     * 演唱会
     */
    public static final String TEMPLATE_CONCERT = "33554490";

    public static final String TEMPLATE_ENT_1931 = "33554452";

    public static final String TEMPLATE_NEW_1931 = "33554493";
    /**
     * 聚吧
     */
    public static final String TEMPLATE_JU_BA = "33554494";

    /**
     * Shared by every lookup below and filled once when the class loads; each template constant
     * above is registered exactly once and each with a different ordinal, which keeps the reverse
     * map exact.
     */
    static OneToOneHashMap<String, Integer> linkChannelTypeMaps = new OneToOneHashMap<>();

    static {
        linkChannelTypeMaps.put(TEMPLATE_BASIC, LinkChannelType.BASIC.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_MOBILE_LIVE, LinkChannelType.MOBILE_LIVE.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_GAME_VOICE, LinkChannelType.GAME_VOICE.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_MOBILE_LIVE_HOST, LinkChannelType.MOBILE_LIVE_HOST.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_ENTERTAINMENT, LinkChannelType.ENTERTAINMENT.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_GAME_LIVE, LinkChannelType.GAME_LIVE.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_FRIEND, LinkChannelType.FRIEND.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_EDUCATION, LinkChannelType.EDUCATION.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_RUI_XUE, LinkChannelType.RUI_XUE.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_FINANCE, LinkChannelType.FINANCE.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_WO_DI, LinkChannelType.WO_DI.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_CONCERT, LinkChannelType.CONCERT.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_ENT_1931, LinkChannelType.ENT_1931.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_NEW_1931, LinkChannelType.NEW_1931.ordinal());
        linkChannelTypeMaps.put(TEMPLATE_JU_BA, LinkChannelType.JU_BA.ordinal());
    }

    /**
     * 长链 channel 类型，以 ordinal() 作为类型值
     */
    public enum LinkChannelType {
        /**
         * Declaration order fixes each ordinal that is stored in linkChannelTypeMaps and handed
         * out as the type value, so inserting or reordering constants changes the values callers
         * receive.
         */
        BASIC,//默认类型
        MOBILE_LIVE,
        GAME_VOICE,
        MOBILE_LIVE_HOST,
        ENTERTAINMENT,
        GAME_LIVE,
        FRIEND,
        EDUCATION,
        RUI_XUE,
        FINANCE,
        WO_DI,
        CONCERT,
        ENT_1931,
        NEW_1931,
        JU_BA,
    }

    /**
     * Null or an unregistered ID yields 0. For example "16777217" gives ENTERTAINMENT's ordinal 4,
     * while "42" gives 0.
     */
    public static int getLinkChannelTypeOrdinalFromTemplateId(String tpl) {
        if (tpl != null && linkChannelTypeMaps.containsKey(tpl)) {
            return linkChannelTypeMaps.get(tpl);
        }
        return LinkChannelType.BASIC.ordinal();
    }

    /**
     * Resolves through the stored ordinal rather than a direct enum lookup, so the result always
     * matches what getLinkChannelTypeOrdinalFromTemplateId reports for the same ID.
     */
    public static LinkChannelType getLinkChannelTypeFromTemplateId(String tpl) {
        if (tpl != null && linkChannelTypeMaps.containsKey(tpl)) {
            int ordinal = linkChannelTypeMaps.get(tpl);
            return getLinkChannelTypeFromOrdinal(ordinal);
        }
        return LinkChannelType.BASIC;
    }

    public static LinkChannelType getLinkChannelTypeFromOrdinal(int ordinal) {
        // The membership check keeps the array index in range. Ordinal 4 returns ENTERTAINMENT,
        // while 99 or -1 falls back to BASIC instead of throwing ArrayIndexOutOfBoundsException.
        if (linkChannelTypeMaps.containsValue(ordinal)) {
            return LinkChannelType.values()[ordinal];
        }
        return LinkChannelType.BASIC;
    }

    /**
     * get tplId By LinkChanneltype
     * */
    public static String getTemplataIdFromLChannelType(LinkChannelType linkChannelType){
        // linkChannelType must be non-null because its ordinal is read right away. CONCERT maps
        // back to "33554490", and a type without a registered template returns "0".
        if (linkChannelTypeMaps.containsValue(linkChannelType.ordinal())) {
            return linkChannelTypeMaps.getKeyFromValue(linkChannelType.ordinal());
        }
        return TEMPLATE_BASIC;
    }


    /**
     * Same reverse lookup as above, but it takes a raw ordinal, so an out-of-range number simply
     * returns TEMPLATE_BASIC.
     */
    public static String getTemplateIdFromLChannelTypeOrdinal(int ordinal){
        if (linkChannelTypeMaps.containsValue(ordinal)) {
            return linkChannelTypeMaps.getKeyFromValue(ordinal);
        }
        return TEMPLATE_BASIC;
    }


    /**
     * Bidirectional map that keeps a forward and a reverse HashMap in step on every put. The
     * pairing stays exact only while keys and values are each distinct, because a repeated key or
     * value leaves the older reverse entry in place.
     */
    public static class OneToOneHashMap<K, V> {

        /**
         * Forward direction; containsKey, containsValue and get all read this map.
         */
        Map<K, V> keyValueMaps = new HashMap<K, V>();
        /**
         * Reverse direction; only getKeyFromValue reads it.
         */
        Map<V, K> valueKeyMaps = new HashMap<>();

        public void put(K k, V v) {
            // The lock is the class object, so writes to every instance are serialized together;
            // reads take no lock.
            synchronized (OneToOneHashMap.class) {
                keyValueMaps.put(k, v);
                valueKeyMaps.put(v, k);
            }
        }

        public boolean containsKey(K key) {
            return keyValueMaps.containsKey(key);
        }

        /**
         * Checks the forward map's values, which is a linear scan, rather than the reverse map's
         * keys.
         */
        public boolean containsValue(V value) {
            return keyValueMaps.containsValue(value);
        }

        public V get(K k) {
            return getValueFromKey(k);
        }

        public V getValueFromKey(K k) {
            return keyValueMaps.get(k);
        }

        /**
         * Returns null when v was never put.
         */
        public K getKeyFromValue(V v) {
            return valueKeyMaps.get(v);
        }
    }
}
