/*
 * Serializable signing fields for a WeChat payment call. The JSON key "package" maps to package1
 * because package is a Java keyword.
 */
package com.duowan.fanhe.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付需要的签名信息
 *
 */
public class PlatformData implements Serializable {
    public String appId;
    public String timeStamp;
    public String nonceStr;
    @SerializedName("package")
    public String package1;
    public String signType;
    public String paySign;
}
