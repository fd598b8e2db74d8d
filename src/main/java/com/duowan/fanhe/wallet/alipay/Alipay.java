/*
 * Channel code for Alipay. It is sent with proxy-pay requests and matches the "1" branch in
 * PayerHelper.requestPreOrder.
 */
package com.duowan.fanhe.wallet.alipay;

public class Alipay {
    public static final String PLATFORM = "1";
}
