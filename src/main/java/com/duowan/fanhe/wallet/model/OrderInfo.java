package com.duowan.fanhe.wallet.model;

import java.io.Serializable;

/**
 * Order details returned by the payment system; price is a string here.
 */
public class OrderInfo implements Serializable {
    public String chId;//渠道id
    public String orderId;//支付系统的订单号
    public String businessOrderId;//业务订单号
    public String title;//商品名称
    public String desc;//商品描述
    public String price;//商品价格

    public String payMethod;//支付方式

}
