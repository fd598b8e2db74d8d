/*
 * Thin static wrappers that build a subscribe, cancel-subscribe or data request and send it
 * through the shared IProtoMgr service channel. Each call catches and logs any Exception, so
 * callers get no failure signal.
 */
package com.garvato.core.utils;

import com.yy.mobile.util.log.MLog;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SvcRequest;

public class SvcUtils {
    /**
     * Calling with no ids still sends a request carrying an empty array.
     */
    public static void subscribe(int... svcs) {
        try {
            SvcRequest.SvcSubscribeReq svcreq = new SvcRequest.SvcSubscribeReq(svcs);
            IProtoMgr.instance().getSvc().sendRequest(svcreq);
        } catch (Exception e) {
            MLog.error("SvcUtils", "Subscribe error", e);
        }
    }

    public static void cancelSubscribe(int... svcs) {
        try {
            SvcRequest.SvcCancelSubscribeReq svcreq = new SvcRequest.SvcCancelSubscribeReq(svcs);
            IProtoMgr.instance().getSvc().sendRequest(svcreq);
        } catch (Exception e) {
            MLog.error("SvcUtils", "CancelSubscribe error", e);
        }
    }

    /**
     * The payload comes first here but last in the SvcDataReq constructor, which takes svcType and
     * topSid before it.
     */
    public static void sendData(byte[] cont, int svcType, int topSid) {
        try {
            SvcRequest.SvcDataReq svcDataReq = new SvcRequest.SvcDataReq(svcType, topSid, cont);
            IProtoMgr.instance().getSvc().sendRequest(svcDataReq);
        } catch (Exception e) {
            MLog.error("SvcUtils", "SendData error", e);
        }
    }
}
