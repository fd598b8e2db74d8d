/*
 * Static payment constants; WXPayApi sends PLATFORM as the platform argument of its proxy-pay
 * request.
 */
package com.duowan.fanhe.wallet.wechat;

/**
 * 微信支付相关信息
 */
public class WX {

    public static final String APPID = "";
    public static final String APPKEY_SECRET = "";

    public static final String PLATFORM = "2";
    public static final String PARTNERID = "YOUR_PARTNER_ID";

}
