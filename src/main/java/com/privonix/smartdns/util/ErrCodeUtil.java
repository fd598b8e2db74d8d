/*
 * Defines error codes, zero for success and negatives for failures, and maps each to the message
 * text that CommonUtil.setDnsRes stores in a result's errMsg.
 */
package com.privonix.smartdns.util;

public class ErrCodeUtil {
    public final static int kSuccess = 0;
    public final static int kERelased = -1;
    public final static int kENetDisconnected = -2;
    public final static int kEOverload = -3;
    public final static int kEException = -4;
    public final static int kETimeout = -5;

    public static String toString(int errCode) {
        String ret = "unknown";
        switch (errCode) {
            case kSuccess:
                ret = "success";
                break;
            case kERelased:
                ret = "smartdnsdk has been released now";
                break;
            case kENetDisconnected:
                ret = "network disconnected";
                break;
            case kETimeout:
                ret = "timeout";
                break;
            case kEOverload:
                ret = "smartdnsdk is overload";
                break;
            case kEException:
                ret = "smartdnsdk exception";
                break;
            // Any code not listed, positive values included, keeps the text "unknown".
            default:
                break;
        }
        return ret;
    }
}
