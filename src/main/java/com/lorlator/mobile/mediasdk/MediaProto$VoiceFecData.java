/*
 * Holds compact, row and column, id, seq and reset fields, plus an fec payload byte array, next to
 * a native boolean parse over a byte array.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$VoiceFecData {
    public boolean isCompact;
    public int rowCount;
    public int colCount;
    public int sid;
    public int fromUid;
    public int type;
    public int seq;
    public boolean resetFlag;
    public byte[] payload;//fec data
    public native boolean parse(byte[] p);
}
