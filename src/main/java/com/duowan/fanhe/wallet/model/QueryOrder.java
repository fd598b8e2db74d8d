/*
 * Serializable order-query result. It holds a numeric state, an expiry time, the order's user,
 * app, order and trade identifiers, payment status strings, the payment method and the total fee.
 * The constants below name four of the state values, as listed above the state field.
 */
package com.duowan.fanhe.wallet.model;

import java.io.Serializable;

/**
 * 订单查询
 *
 */
public class QueryOrder implements Serializable{
    public static final int ORDER_STATE_WAITING_PAY = 0; //待支付
    public static final int ORDER_STATE_WAITING = 1;    //待处理
    public static final int ORDER_STATE_PAY = 3;         //已支付
    public static final int ORDER_STATE_GOODED = 4; //已发货
    /**
     0：待支付
     1：待处理
     3：已支付
     4：已发货
     */
    public int state;

    public long expireTime;//订单过期时间

    public String userId;
    public String appid;
    public String orderId;
    public String orderNo;
    public String chId;
    public String outTradeNo;
    public String payStatus;
    public String platformTradeStatus;
    public String payMethod;
    public int totalFee;
}
