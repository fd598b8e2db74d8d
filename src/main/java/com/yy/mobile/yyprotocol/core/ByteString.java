/*
 * Holds the byte array that ByteStringable messages read and write; null is stored as an empty
 * array, so size() never fails.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * Bytes that carry a packed message.
 */
public class ByteString {

    private byte[] mBytes;

    public ByteString() {
        mBytes = new byte[0];
    }

    public ByteString(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes;
    }

    /**
     * Copies the given range, so later changes to bytes don't show here; the other constructor and
     * setBytes keep the array itself.
     */
    public ByteString(byte[] bytes, int offset, int length) {
        mBytes = new byte[length];
        System.arraycopy(bytes, offset, mBytes, 0, length);
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes;
    }

    public int size() {
        return mBytes.length;
    }
}
