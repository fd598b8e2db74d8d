/*
 * Holds uid, seq, from and num ints, next to a native boolean parse over a byte array.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ResendVoiceEx {
    public int uid;
    public int seq;
    public int from;
    public int num;

    public native boolean parse(byte[] p);
}
