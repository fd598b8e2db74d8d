package com.garvato.core;

/**
 * Label values are strings sent with links; keep them stable, as they are compared as text.
 */
public class CoreLinkConstants {
    // 直播 标签部分

    /***未知标签*/
    public static final String LIVING_LABEL_UNKOWN = "0";
    /***直播*/
    public static final String LIVING_LABEL_LIVING = "1";
    /***直播列表*/
    public static final String LIVING_LABEL_HOME_LIST = "2";
    /***直播 内容*/
    public static final String LIVING_LABEL_HOME_CONTENT = "3";
    /***搜索 智能提示*/
    public static final String LIVING_LABEL_SEARCH_THINK = "4";
    /***搜索 搜索所有*/
    public static final String LIVING_LABEL_SEARCH_ALL = "5";
    /***搜索 搜索内容*/
    public static final String LIVING_LABEL_SEARCH_CONTENT = "6";
    /***主播 信息卡*/
    public static final String LIVING_ANCHOR_INFO_CARD_LABEL = "7";
    /***个人主页*/
    public static final String PERSONAL_PAGE_LABEL = "8";

    /**
     * 直播 标签列表
     */
    public static final String LIVING_LABEL_COMMAND = "garvato://YY5LiveIndex/labelList";


    // 进入直播页使用


    /**首页(所有)**/
    public static final String FRAGMENT_HOME = "LivingHomeFragment";
    /**标签导航页**/
    public static final String FRAGMENT_LABEL = "LivingLabelPageFragment";
    /**更多导航页**/
    public static final String FRAGMENT_MORE = "LivingMorePageFragment";
    /**次级(所有)**/
    public static final String FRAGMENT_SUB_HOME = "LivingSubNavFragment";
    /**子导航(所有)**/
    public static final String FRAGMENT_SUB_NAV = "LivingSubNavFragment";
}
