/*
 * Holds a sender id, two per-user int arrays and an allmode int, next to a native parse.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$PMediaSwitchRes {
    public int from;
    public int[] uIds;
    public int[] usersmode;
    public int allmode;

    public native boolean parse(byte[] p);
}
