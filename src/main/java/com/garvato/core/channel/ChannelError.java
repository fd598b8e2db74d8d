/*
 * Integer result codes for joining channels and sub-channels. Codes 0 to 22 are user-service
 * results, and some of them mean success rather than error, such as 4 for login success. Codes 401
 * to 405 cover sub-channel join refusals, and 200 marks a successful join. The two ranges share no
 * values.
 */
package com.garvato.core.channel;

public class ChannelError {

    /* 用户服务错误码 */
    /**
     * 踢出频道
     */
    public static final int USER_KICK_OFF = 0;
    /**
     * 禁止频道ID
     */
    public static final int USER_BAN_ID = 1;
    /**
     * 禁止频道IP
     */
    public static final int USER_BAN_IP = 2;
    /**
     * 禁止频道所在PC电脑
     */
    public static final int USER_BAN_PC = 3;
    /**
     * 用户登陆成功
     */
    public static final int USER_LOGIN_SUCCESS = 4;
    /**
     * Value 5 sits between login success and the password case. Like 10, 13, 19 and 405, it has no
     * description here.
     */
    public static final int USER_LOGIN_DUOWAN_LIMIT = 5;
    /**
     * 用户加入频道需要密码
     */
    public static final int USER_NEED_PASSWD = 6;
    /**
     * 用户多次加入
     */
    public static final int USER_MUTIJOIN = 7;
    /**
     * 用户多次加入出错
     */
    public static final int USER_MUTIJOIN_ERR_MODE = 8;
    /**
     * 用户多次加入超时
     */
    public static final int USER_MUTIJOIN_TIMEOUT = 9;
    /**
     * 10 starts the run of channel-state codes that continues through 15.
     */
    public static final int CHANNEL_FULL = 10;
    /**
     * 服务拥挤
     */
    public static final int CHANNEL_CONGEST = 11;
    /**
     * 频道不存在
     */
    public static final int CHANNEL_NOT_EXIST = 12;
    public static final int CHANNEL_FROZEN = 13;
    /**
     * 频道锁定
     */
    public static final int CHANNEL_LOCKED = 14;
    /**
     * channel or subchannel asid recycled
     */
    public static final int CHANNEL_ASID_RECYLED = 15;
    /**
     * 超过Topsid设置的用户登陆频道数限制
     */
    public static final int USER_LOGIN_TOPSID_LIMIT = 16;
    /**
     * 子频道人数满
     */
    public static final int CHANNEL_SUBSID_FULL = 17;

    /**
     * 一段时间子频道加入限制
     */
    public static final int CHANNEL_SUBSID_LIMIT = 18;

    /**
     * 19 lies between the sub-channel join limits and the VIP, charge and app-type limits.
     */
    public static final int GUSET_ACCESS_LIMIT = 19;
    /**
     * VIP身份限制
     */
    public static final int CHANNEL_VIP_LIMIT = 20;
    /**
     *　充值限制
     */
    public static final int CHANNEL_CHARGE_LIMIT = 21;
    /**
     *　频道app类型限制
     */
    public static final int CHANNEL_APP_TYPE_LIMIT = 22;

    /**
     * 加入子频道需要密码
     */
    public static final int SUB_CHANNEL_NEED_PASSWORD = 401;

    /**
     * 405 and 401 share a password meaning only by name. A check against one value does not match
     * the other.
     */
    public static final int SUB_CHANNEL_NEED_PASSWORD_2 = 405;

    /**
     * 禁止非登录用户进入子频道
     */
    public static final int CHANNEL_FORBID_GUEST_JOIN = 403;
    /**
     * 频道没有子频道，不允许随机加入子频道
     */
    public static final int CHANNEL_NOSUBCHANNEL_JOIN = 404;


    /**
     * 加入频道成功
     */
    public static final int CHANNEL_JOIN_SUCCESS = 200;
}
