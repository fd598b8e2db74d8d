/*
 * Shared ids for the pay code: result codes where success is 1 and fail, pending and network
 * errors are negative, plus money type ids, currency ids and numeric property keys for gold
 * vouchers.
 */
package com.garvato.core.pay;

public class PayConstant {
    //支付成功
    public static final int CODE_SUCCESS = 1;
    //支付出错
    public static final int CODE_FAIL = -1;
    //支付网络错误
    public static final int CODE_NET = -3;
    //支付请求正在处理，待处理
    public static final int CODE_PENDING = -2;

    /**
     * Text names for the success, fail and pending codes, usable only inside this package.
     */
    static final String CODE_SUCCESS_STR = "CODE_SUCCESS";
    static final String CODE_FAIL_STR = "CODE_FAIL";
    static final String CODE_PENDING_STR = "CODE_PENDING";

    public static final int MONEY_TYPE_RED_DIAMOND = 9;
    public static final int MONEY_TYPE_ACTIVITY_RED_DIAMOND = 7;

    public static final int CURRENCY_DWB = 10;
    public static final int CURRENCY_ONLY_DWB = 29;
    public static final int CURRENCY_NOBLE_GOLD_VOUCHER = 8;

    /**
     * 下面是关于 金币券的
     */
    public static final int CURRENCY_PROPERTY_TYPE = 1;
    /**
     * The voucher property keys run from 1 to 6, while the system time key is the string SYSTIME
     * rather than an int.
     */
    public static final int CURRENCY_PROPERTY_NUM = 2;
    public static final int CURRENCY_PROPERTY_EFFECTIVE_DATE = 3;
    public static final int CURRENCY_PROPERTY_DUE_DATE = 4;
    //可用状态（1 可用；3 过期；5 其他错误; 6 其他原因失效）
    public static final int CURRENCY_PROPERTY_STATUS = 5;
    //金币券子类型(例如:3050礼物券（礼物数量）; 8000金币券（金币的数量）;9999(系统处理)
    public static final int CURRENCY_PROPERTY_SUBTYPE = 6;
    //当前系统时间
    public static final String CURRENCY_PROPERTY_SYSTIME = "SYSTIME";

}
