/*
 * Serializable order-creation result that pairs the order details with an Alipay payload holding
 * one URL.
 */
package com.duowan.fanhe.wallet.alipay;

import com.duowan.fanhe.wallet.model.OrderInfo;

import java.io.Serializable;

public class AlipayNewOrderRet implements Serializable {
    public OrderInfo orderInfo;
    public AlipayPlatformData platformData;
}
