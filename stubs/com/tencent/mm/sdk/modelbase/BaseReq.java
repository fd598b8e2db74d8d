/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WeChat is not available here; it reports
 * that the app is missing and no request is sent (so no payment is made: unpaid).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
