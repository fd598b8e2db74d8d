package com.yy.mobile.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Writes protocol values in little-endian order: integers at their width, a text or a byte array
 * as a 16-bit length followed by its bytes (texts in UTF-8). Each push returns this pack.
 */
public class Pack {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private ByteBuffer mBuffer;

    public Pack() {
        this(64);
    }

    public Pack(int capacity) {
        mBuffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void ensure(int more) {
        if (mBuffer.remaining() < more) {
            int cap = Math.max(mBuffer.capacity() * 2, mBuffer.position() + more);
            ByteBuffer b = ByteBuffer.allocate(cap).order(ByteOrder.LITTLE_ENDIAN);
            mBuffer.flip();
            b.put(mBuffer);
            mBuffer = b;
        }
    }

    public Pack push(byte b) {
        ensure(1);
        mBuffer.put(b);
        return this;
    }

    public Pack push(boolean b) {
        return push((byte) (b ? 1 : 0));
    }

    public Pack push(short s) {
        ensure(2);
        mBuffer.putShort(s);
        return this;
    }

    public Pack push(int i) {
        ensure(4);
        mBuffer.putInt(i);
        return this;
    }

    public Pack push(Integer i) {
        return push(i.intValue());
    }

    public Pack push(long l) {
        ensure(8);
        mBuffer.putLong(l);
        return this;
    }

    public Pack push(Long l) {
        return push(l.longValue());
    }

    public Pack push(Uint8 v) {
        return push((byte) v.intValue());
    }

    public Pack push(Uint16 v) {
        return push((short) v.intValue());
    }

    public Pack push(Uint32 v) {
        return push(v.intValue());
    }

    public Pack push(Uint64 v) {
        return push(v.longValue());
    }

    public Pack push(Int64 v) {
        return push(v.longValue());
    }

    /** A 16-bit length, then the bytes. */
    public Pack push(byte[] bytes) {
        if (bytes == null) {
            bytes = new byte[0];
        }
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("byte array too long for a 16-bit length: " + bytes.length);
        }
        ensure(2 + bytes.length);
        mBuffer.putShort((short) bytes.length);
        mBuffer.put(bytes);
        return this;
    }

    /** A 32-bit length, then the bytes. */
    public Pack pushBytes32(byte[] bytes) {
        if (bytes == null) {
            bytes = new byte[0];
        }
        ensure(4 + bytes.length);
        mBuffer.putInt(bytes.length);
        mBuffer.put(bytes);
        return this;
    }

    /** The text in UTF-8 with a 16-bit length; null is written as an empty text. */
    public Pack push(String s) {
        return push(s == null ? new byte[0] : s.getBytes(UTF8));
    }

    public Pack push(Marshallable m) {
        m.marshall(this);
        return this;
    }

    /** Writes raw bytes with no length. */
    public Pack append(byte[] bytes) {
        ensure(bytes.length);
        mBuffer.put(bytes);
        return this;
    }

    /** Overwrites the 32-bit value at offset without moving the write position. */
    public Pack replaceInt(int offset, int value) {
        mBuffer.putInt(offset, value);
        return this;
    }

    public int size() {
        return mBuffer.position();
    }

    public byte[] toBytes() {
        byte[] out = new byte[mBuffer.position()];
        System.arraycopy(mBuffer.array(), 0, out, 0, out.length);
        return out;
    }
}
