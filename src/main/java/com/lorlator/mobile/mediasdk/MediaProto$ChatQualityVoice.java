/*
 * Holds public int fields plus payload and rawPacket byte arrays, next to a native parse over a
 * byte array that returns a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ChatQualityVoice {
    public int type;
    public int seq;
    public byte[] payload;
    public int fec_id;
    public int sid;
    public int from;
    public int stamp;
    public byte[] rawPacket;

    public native boolean parse(byte[] p);
}
