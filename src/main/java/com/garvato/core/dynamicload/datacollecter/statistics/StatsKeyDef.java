package com.garvato.core.dynamicload.datacollecter.statistics;

/**
 * <p>
 *      定义 数据统计 的 key值
 */
public class StatsKeyDef {

    /** 数据统计 类型  */
    public static final String STAT_TYPE = "download";
    /** 用户id */
    public static final String KEY_UID = "uid";

}
