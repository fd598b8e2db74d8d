/*
 * Holds two payload byte arrays, each with its own offset field (foff1, foff2), together with
 * sequence, count and id fields. The native parse takes a byte array and a separate is_fec flag
 * and returns a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ChatQualityVoiceEx {
    public int type;
    public byte flag;
    public boolean rs;
    public int fidx;
    public int seq;
    public int fnum;
    public byte[] payload1;
    public int foff1;
    public int foff2;
    public byte[] payload2;
    public int sid;
    public int ssrc;
    public int from;
    public int stamp;
    public byte[] rawPacket;

    public native boolean parse(byte[] p, boolean is_fec);
}
