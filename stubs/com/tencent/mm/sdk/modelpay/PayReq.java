/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WeChat is not available here; it reports
 * that the app is missing and no request is sent (so no payment is made: unpaid).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
