/*
 * Holds two stamp ints and a proxy_rtt int, next to a native boolean parse.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$CheckRes {
    public int stamps;
    public int stampc;
    public int proxy_rtt;

    public native boolean parse(byte[] p);
}
