/*
 * Holds uplink receive and send counts, two stamps and proxy_rtt, next to a native boolean parse.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$PingRes {
    public int upLinkRecv;
    public int upLinkSend;
    public int stamps;
    public int stampc;
    public int proxy_rtt;

    public native boolean parse(byte[] p);
}
