/*
 * Declares the same field set as MediaProto$ChatQualityVoice and the same native parse(byte[])
 * method, which returns a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ChatQualityVoiceRes {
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
