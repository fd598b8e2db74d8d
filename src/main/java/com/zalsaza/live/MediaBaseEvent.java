package com.zalsaza.live;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base of the media events that the native SDK sends as marshalled bytes (little-endian).
 * mEvtType names the event; unmarshall starts reading a buffer, and each event class then pops its
 * fields in wire order. Byte arrays come with a 32-bit length before them; a boolean is one byte.
 */
public class MediaBaseEvent {
    public int mEvtType = 0;
    private ByteBuffer mBuffer;

    public void unmarshall(byte[] buf) {
        mBuffer = ByteBuffer.wrap(buf);
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public boolean popBool() {
        return mBuffer.get() != 0;
    }

    public short popShort() {
        return mBuffer.getShort();
    }

    public int popInt() {
        return mBuffer.getInt();
    }

    public long popInt64() {
        return mBuffer.getLong();
    }

    public byte[] popBytes32() {
        int len = mBuffer.getInt();
        byte[] bytes = new byte[len];
        mBuffer.get(bytes);
        return bytes;
    }
}
