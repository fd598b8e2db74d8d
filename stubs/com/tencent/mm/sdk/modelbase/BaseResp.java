/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WeChat is not available here; it reports
 * that the app is missing and no request is sent (so no payment is made: unpaid).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
    }
}
