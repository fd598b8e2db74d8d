/*
 * Used both as a server response (state, count and order ids) and as the event PayerHelper posts,
 * where resultType holds one of the three constants.
 */
package com.duowan.fanhe.wallet.model;

import java.io.Serializable;

public class ResultCallback implements Serializable {

    /** 等待最终结果 */
    public static final int RESULT_WAITING = 0;
    /** 成功 */
    public static final int RESULT_SUCCESS = 1;
    /** 失败 */
    public static final int RESULT_FAILED = -1;

    public String msg;
    public int resultType;
    /**
     * PayClient.checkOrder treats the value 1 as paid.
     */
    public int state;
    public long count;
    /**
     * 订单 id
     */
    public long id;
    public String orderId;
    public String orderNo;
}
