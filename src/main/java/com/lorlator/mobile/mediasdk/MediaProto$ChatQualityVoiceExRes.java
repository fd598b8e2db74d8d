/*
 * Declares the same fields as MediaProto$ChatQualityVoiceEx, plus an isFec field that starts
 * false. The native parse also takes an is_fec argument, which is separate from that field, and
 * returns a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ChatQualityVoiceExRes {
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
    public boolean isFec = false;
    public int stamp;
    public byte[] rawPacket;

    public native boolean parse(byte[] p, boolean is_fec);
}
