/*
 * String constants naming the two order types: payment and recharge.
 */
package com.duowan.fanhe.wallet.common;

public class MetaData {
    public static final String ORDER_TYPE_PAY = "pay";
    public static final String ORDER_TYPE_RECHARGE = "recharge";

}
