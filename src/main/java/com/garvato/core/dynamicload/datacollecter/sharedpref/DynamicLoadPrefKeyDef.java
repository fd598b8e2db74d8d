package com.garvato.core.dynamicload.datacollecter.sharedpref;

/**
 * <p>
 *      常量：存于 sharedpreference 的 key 值定义。
 */
public class DynamicLoadPrefKeyDef {

    /** 动态插件 数据采集 开关 */
    public static final String COLLECTER_SWITCH = "collectswitch";
    /** 动态下载 采集方式 */
    public static final String DONWLOAD_COLLECT_TYPE = "collecttype";
    /** 下载任务 清理旧文件 */
    public static final String DONWLOAD_CLEAR_OLD_FILES = "clearoldfiles2";
    /** 下载任务 第一次任务 提交拉取任务列表 */
    public static final String DONWLOAD_SUBMIT_FIRST_BATCH_TASKS = "firstbatchtasks";
    /** 下载任务 第二次任务 提交更新任务列表 */
    public static final String DONWLOAD_SUBMIT_SECOND_BATCH_TASKS = "secondbatchtasks";

}
