/*
 * Plain, mutable display record shared by users and groups: id, name and icon, plus
 * authentication, level, frame and VIP fields.
 */
package com.duowan.imbox.utils;

/**
 * 基础信息类，将用户信息、群信息可统一起来，用于显示一个用户用户，群成员
 */
public class BaseInfo {

    public static final int TYPE_USER_INFO = 1;
    public static final int TYPE_GROUP_INFO = 2;

    /**
     * 用户id或者群id
     */
    public long id;

    /**
     * 用户名称或者群名称
     */
    public String name;

    /**
     * 用户头像或群头像
     */
    public String icon;

    /**
     * 认证
     */
    public int authType;

    /**
     * 认证图标
     */
    public String authIconUrl;
    /**
     * 等级
     */
    public int level;
    /**
     * 等级框
     */
    public String frameIconUrl;

    /**
     * vip等级
     */
    public int vipLevel;

    public BaseInfo() {

    }

    /**
     * 构造器
     */
    public BaseInfo(Long id, String name, String icon) {
        // A null id becomes 0, so an absent id cannot be told apart from id 0.
        this.id = id == null ? 0 : id;
        this.name = name;
        this.icon = icon;
    }


    /**
     * 构造器
     *
     * @param authIconUrl 认证图标链接
     */
    public BaseInfo(Long id, String name, String icon, Integer authType, String authIconUrl) {
        this.id = id == null ? 0 : id;
        this.name = name;
        this.icon = icon;
        this.authType = authType == null ? 0 : authType;
        this.authIconUrl = authIconUrl;
    }


    /**
     * 构造器
     */
    public BaseInfo(Long id, String name, String icon, Integer authType, String authIconUrl, Integer level, String frameIconUrl, Integer vipLevel) {
        // Each boxed number maps null to 0, and strings are stored as given, null included. Fields
        // a shorter constructor does not take keep Java defaults, 0 or null.
        this.id = id == null ? 0 : id;
        this.name = name;
        this.icon = icon;
        this.authType = authType == null ? 0 : authType;
        this.authIconUrl = authIconUrl;
        this.level = level == null ? 0 : level;
        this.frameIconUrl = frameIconUrl;
        this.vipLevel = vipLevel == null ? 0 : vipLevel;
    }


}
