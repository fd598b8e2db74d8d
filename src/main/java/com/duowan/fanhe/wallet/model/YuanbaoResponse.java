/*
 * Account details that extend BaseEntity: a phone number plus an Alipay account and name.
 */
package com.duowan.fanhe.wallet.model;

import com.duowan.fanhe.base.BaseEntity;

public class YuanbaoResponse extends BaseEntity {
    public String phone;//手机号
    public String zfbAccount;//支付宝账号
    public String zfbName;//支付宝名字
}
