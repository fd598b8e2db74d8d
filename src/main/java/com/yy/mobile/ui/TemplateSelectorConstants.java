/*
 * Holds string values that mark where a template or channel entry came from: recommendation,
 * nearby live, token, sliding, dragging, the living home page, game search or the living bar.
 */
package com.yy.mobile.ui;

public class TemplateSelectorConstants {
    // template 推荐来源标志
    public static final String FROM_RECOMEED = "recommed";
    public static final String FROM_NEAR_BY_LIVE = "near_by_live";
    public static final String FROM_TOKEN = "token";
    // 从滑动频道页进入
    public static final String FROM_LIVING_SLIDE = "slide";
    // 从直播页拖拽进入
    public static final String FROM_LIVING_DRAG_GUEST = "drag";
    // 直播首页进入频道
    public static final String FROM_LIVING_HOME_PAGE = "living_home_page";
    // 搜索游戏界面进入频道
    public static final String FROM_LIVING_SEARCH_GAME = "search_game";
    public static  final String FROM_LIVING_BAR = "living_bar";
}
