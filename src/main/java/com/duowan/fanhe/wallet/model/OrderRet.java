/*
 * Order-creation result. AlipayPayApi reads the URL from its platform data, which is typed as the
 * WeChat class.
 */
package com.duowan.fanhe.wallet.model;

import com.duowan.fanhe.wallet.wechat.WXPlatformData;

import java.io.Serializable;

public class OrderRet implements Serializable {

    public OrderInfo orderInfo;
    public WXPlatformData platformData;
}
