/*
 * Reads protocol values in little-endian order from a byte range, the reverse of what Pack wrote;
 * each pop moves forward past what it read.
 */
package com.yy.mobile.yyprotocol.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads back, in order, what a Pack wrote. Reading past the end throws
 * BufferUnderflowException.
 */
public class Unpack {

    private final ByteBuffer mBuffer;

    public Unpack(byte[] bytes) {
        this(bytes, 0, bytes == null ? 0 : bytes.length);
    }

    public Unpack(byte[] bytes, int offset, int length) {
        // slice() makes position 0 the offset, so size() counts only the given range; a bad offset
        // or length throws IndexOutOfBoundsException from wrap.
        mBuffer = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    public byte popByte() {
        return mBuffer.get();
    }

    public boolean popBoolean() {
        return mBuffer.get() != 0;
    }

    public short popShort() {
        return mBuffer.getShort();
    }

    public int popInt() {
        return mBuffer.getInt();
    }

    public long popLong() {
        return mBuffer.getLong();
    }

    public Uint8 popUint8() {
        // The byte comes back signed and Uint8 masks it, so a byte of 0xFF reads as 255.
        return new Uint8(mBuffer.get());
    }

    public Uint16 popUint16() {
        return new Uint16(mBuffer.getShort());
    }

    public Uint32 popUint32() {
        return new Uint32(mBuffer.getInt());
    }

    public Uint64 popUint64() {
        return new Uint64(mBuffer.getLong());
    }

    public Int64 popInt64() {
        return new Int64(mBuffer.getLong());
    }

    /** Bytes after a 16-bit length. */
    public byte[] popBytes() {
        // Masking reads the length as unsigned, so FF FF means 65535 rather than -1.
        int len = mBuffer.getShort() & 0xFFFF;
        return popRaw(len);
    }

    /** Bytes after a 32-bit length. */
    public byte[] popBytes32() {
        int len = mBuffer.getInt();
        // Rejects a negative or too-long length before the array is allocated.
        if (len < 0 || len > mBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        return popRaw(len);
    }

    /** A UTF-8 text after a 16-bit length. */
    public String popString() {
        return new String(popBytes(), Pack.UTF8);
    }

    public <T extends Marshallable> T popMarshallable(T m) {
        m.unmarshall(this);
        return m;
    }

    private byte[] popRaw(int len) {
        // With fewer than len bytes left, get throws BufferUnderflowException and transfers
        // nothing, though the length has already been read.
        byte[] out = new byte[len];
        mBuffer.get(out);
        return out;
    }

    public int size() {
        return mBuffer.remaining();
    }

    public boolean isEmpty() {
        return !mBuffer.hasRemaining();
    }
}
