/*
 * Stand-in for the Alipay secure-pay client (com.alipay, the old MobileSecurePayer): no payment here; each order is answered unpaid (resultStatus 6001, cancelled by the user) through the caller's handler.
 */
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {

    static final String UNPAID = "resultStatus={6001};memo={};result={}";

    /** Answers the order as unpaid: the handler gets a message with what and the result text. */
    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        Message msg = callback.obtainMessage(what, UNPAID);
        callback.sendMessage(msg);
        return true;
    }
}
