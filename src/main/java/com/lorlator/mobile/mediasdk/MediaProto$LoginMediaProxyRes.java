/*
 * Holds an sid and a uid int, next to a native boolean parse over a byte array.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$LoginMediaProxyRes {
    public int sid;
    public int uid;
    public native boolean parse(byte[] p);
}
