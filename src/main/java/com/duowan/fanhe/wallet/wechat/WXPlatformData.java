package com.duowan.fanhe.wallet.wechat;

import com.duowan.fanhe.wallet.model.PlatformData;

/**
 * The platform part of a proxy-pay reply: WeChat's signing data, or for Alipay the url that starts
 * the payment.
 */
public class WXPlatformData extends PlatformData {
    public String url;
}
