/*
 * Holds static configuration names: data file names for favorite heroes and binder history, plus a
 * video source tag.
 */
package com.duowan.lolbox.entity;

/** 
 * FileName: Config.java
 * Description：这里用来管理配置信息
 */
public class Config {
    /**
     * 收藏夹
     */
    public static String FAVORATE_HERO="favorate_hero120.data";
    
    public static String HISTORY_BINDERS="binders120.data";
   
    public static String VIDEO_FROM="duowan";
}
