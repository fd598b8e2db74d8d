/*
 * Holds, in one process-wide instance, statistic objects that are created on first request and
 * keyed either by string or by container class. getCostStatistic returns one
 * CostCommonOptionSampling per key. get returns one container per class, built by reflection.
 * Later calls with the same key or class return the same stored object.
 */
package com.garvato.core.statistic;

import com.yy.mobile.statistic.BaseStatisticDataContainer;
import com.yy.mobile.statistic.StatisticDataModelBase;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 提供一个用于纪录数据的工具类
 */
public class StatisticUtil {
    private static StatisticUtil mInstance;

    /**
     * The synchronized accessor creates the instance on its first call. Every later call returns
     * that same instance.
     */
    public static synchronized StatisticUtil instance() {
        if (null == mInstance) {
            mInstance = new StatisticUtil();
        }
        return mInstance;
    }

    private StatisticUtil() {
    }

    //纪录时间消耗的统计结果
    private Map<String, StatisticDataModelBase> map = new HashMap<String, StatisticDataModelBase>();

    /**
     * 获取时间消耗类型的统计
     * @param key 用于记录本地统计的数据的唯一标记
     * @return
     */
    public CostCommonOptionSampling getCostStatistic(String key) {
        // For a new key, creates the entry and sets its key. Asking for the same key again returns
        // that same object. Only this method writes to map, so the cast below always matches what
        // was stored.
        if (!map.containsKey(key)) {
            CostCommonOptionSampling option = new CostCommonOptionSampling();
            option.setKey(key);
            map.put(key, option);
        }
        return (CostCommonOptionSampling) map.get(key);
    }

    //纪录各种数据的统计结果
    private Map<Class<? extends BaseStatisticDataContainer>, BaseStatisticDataContainer> mContainerMap = new HashMap<Class<? extends BaseStatisticDataContainer>, BaseStatisticDataContainer>();
    /**
     * 获取配置的BaseStatisticDataContainer类型对象
     * @param clazz BaseStatisticDataContainer类型类的字节码
     * @param <T>   BaseStatisticDataContainer类型
     * @return 配置的BaseStatisticDataContainer对象
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseStatisticDataContainer> T get(Class<T> clazz) {
        // Builds the container with clazz.newInstance(), which needs an accessible no-argument
        // constructor.
        if (!mContainerMap.containsKey(clazz)) {
            try {
                mContainerMap.put(clazz, clazz.newInstance());
            } catch (Exception e) {
                // If creation fails, the error is logged and nothing is stored. The method then
                // returns null, and the next call tries to create the container again.
                MLog.error("wallen", "register  " + e.toString());
            }
        }
        return (T) mContainerMap.get(clazz);
    }


}
