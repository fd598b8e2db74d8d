/*
 * Server verdict on a text the user sent, delivered through
 * IChannelLinkClient.onCurrentChatSendMessageFeedbackTips. reason holds one of the numbered result
 * codes, with 0 meaning passed, and props holds extra byte-array values keyed by the PROP_*
 * constants. props has no initializer, so it stays null until the producer assigns it. topSid, uid
 * and sid describe the sender and are separate from the inherited mSid.
 */
package com.garvato.core.basechannel;

import android.util.SparseArray;

/**
 * 返回消息反馈结果
 */
public class TextChatSvcResult extends MessageBase {

    /**
     * 服务器验证结果
     */
    public int reason;


    /**
     * 结果--通过
     */
    public static final int PASS = 0;
    /**
     * 结果--全局黑名单
     */
    public static final int GLOBAL_BLACK_LIST = 1;
    /**
     * 结果--频道没找到
     */
    public static final int TID_NOT_FOUND = 2;
    /**
     * 结果--群组没找到
     */
    public static final int SID_NOT_FOUND = 3;
    /**
     * 结果--用户不存在
     */
    public static final int USER_NOT_EXIST = 4;
    /**
     * 结果--频道禁言
     */
    public static final int CHAN_DISABLE_TEXT = 5;
    /**
     * 结果--用户禁言
     */
    public static final int USR_DISABLE_TEXT = 6;
    /**
     * 结果--游客被禁言
     */
    public static final int VISITOR_DISALBE_TEXT = 7;
    /**
     * 结果--时间段内发送的频繁
     */
    public static final int ACCESS_TIME_LIMIT = 8;
    /**
     * 结果--发送间隔时间过快
     */
    public static final int INTERVAL_TIME_LIMIT = 9;
    /**
     * 结果--绑定手机号限制
     */
    public static final int BIND_PHONE_LIMIT = 10;
    /**
     * 结果--总发送文本次数限制
     */
    public static final int TEXT_COUNTER_LIMITED = 11;
    /**
     * 结果--非法字符或者频繁
     */
    public static final int FILTER_LIMITED = 12;
    /**
     * 结果--发送超时
     */
    public static final int CHAN_TIMEOUT = 13;
    public static final int ROLE_TIMEOUT = 14;
    public static final int ONLINE_TIMEOUT = 15;
    /*结果--禁止军团发言*/
    public static final int DISABLE_TIMEOUT = 16;
    /*结果--匿名*/
    public static final int ANONYMOUS_UID = 17;
    /*结果--频繁发言*/
    public static final int REQ_LIMITED = 18;
    /*结果--刷段和超长*/
    public static final int TEXT_MAX_LONG_LIMITED = 19;
    /*结果--游客禁言长度*/
    public static final int TEXT_LENGTH_LIMITED = 20;
    /*结果--机票链接包含*/
    public static final int TICKET_OR_URL_LIMITED = 21;
    /*结果--BB人工审核禁言*/
    public static final int REN_PIN_LIMITED = 23;
    /*结果--BB人工审核秒数*/
    public static final int REN_BAN_TIME_SEC = 24;


    /**
     * 反馈原因携带的属性
     */
    public static final int PROP_ACCESS_WAITING_TIME = 1;   /*单位秒*/
    /**
     * These are keys into props, not result codes: PROP_INTERVAL_LEFT_TIME is 2, while reason 2
     * means TID_NOT_FOUND, so keep the two number spaces apart.
     */
    public static final int PROP_INTERVAL_LEFT_TIME = 2;
    public static final int PROP_TEXT_LIMIT_LENGTH = 3;     //游客模式，被限制字节长度
    public static final int PROP_FILTER_LIMIT_REASON = 4;   /*违规字词*/

    /**
     * 属性集合
     */
    public SparseArray<byte[]> props;

    /**
     * 服务器拦截的消息的相关的 发送者 TopSid
     */
    public long topSid;

    /**
     * 服务器拦截的消息的相关的 发送者 Uid
     */
    public long uid;

    /**
     * 服务器拦截的消息的相关的 发送者 SubSid
     */
    public long sid;
    /**
     * Same empty-string marker value as UserInfoProperties.UINFO_INVALID_STR.
     */
    public static final String UINFO_INVALID_STR = "";

}
