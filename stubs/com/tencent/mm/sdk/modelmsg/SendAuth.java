/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WeChat is not available here; it reports
 * that the app is missing and no request is sent (so no payment is made: unpaid).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
