/*
 * Holds a uid and a seq int, next to a native parse over a byte array that returns a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ResendVoice {
    public int uid;
    public int seq;

    public native boolean parse(byte[] p);
}
