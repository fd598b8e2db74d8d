/*
 * Serializable Alipay platform payload holding a single URL string.
 */
package com.duowan.fanhe.wallet.alipay;

import java.io.Serializable;

public class AlipayPlatformData implements Serializable {
    public String url;
}
