/*
 * Holds a uid and a sendCount int, next to a native boolean parse.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$NotifyVoicePkgNum {
    public int uid;
    public int sendCount;

    public native boolean parse(byte[] p);
}
