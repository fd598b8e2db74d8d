/*
 * Holds ping fields plus long hopIds and int values arrays, which match the arguments of
 * MediaProto.toP2pPing3.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$P2pPing3 {
    public int uid;
    public int cursid;
    public int serial;
    public int measureType;
    public long[] hopIds;
    public int[] values;

    public native boolean parse(byte[] p);
}
