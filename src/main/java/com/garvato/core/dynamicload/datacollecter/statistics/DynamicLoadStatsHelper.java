/*
 * Copies the caller's key/value pairs into a StatisContent and appends the current user id. It
 * then sends the content under an event name chosen by the stat type.
 */
package com.garvato.core.dynamicload.datacollecter.statistics;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 动态插件 统计处理。
 * <p>
 *      该类统一处理 动态插件 的 数据统计。
 */
public class DynamicLoadStatsHelper {

    /**
     * 添加 数据统计
     * @param strStatType 数据统计类型
     * @param keyAndValues 需要统计的 key 和 value
     */
    public static void addStats(String strStatType, Map<String, String> keyAndValues){
        // A null or empty map sends nothing at all, not even the uid.
        if(keyAndValues == null || keyAndValues.isEmpty()){
            return;
        }

        StatisContent content = new StatisContent();

        Set<Map.Entry<String, String>> entrySet = keyAndValues.entrySet();
        for (Map.Entry<String, String> keyAndValue : entrySet) {
            String key = keyAndValue.getKey();
            String value = keyAndValue.getValue();
            content.put(key, value);
        }

        // The user id is turned into text with String.valueOf and added after the caller's pairs,
        // under StatsKeyDef.KEY_UID.
        String uid  = String.valueOf(CoreManager.getAuthCore().getUserId());
        content.put(StatsKeyDef.KEY_UID, uid);

        // "download" is sent as "dldownload" and "loadso" as "dlloadso". Any other type still
        // builds the content but sends nothing.
        if(StringUtils.equal(strStatType, StatsKeyDef.STAT_TYPE)){
            CoreManager.getCore(IHiidoStatisticCore.class).sendStatisticContent("dldownload", content);
        }else if(StringUtils.equal(strStatType, "loadso")){
            CoreManager.getCore(IHiidoStatisticCore.class).sendStatisticContent("dlloadso", content);
        }

    }

}
