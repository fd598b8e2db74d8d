package com.zalsaza.live.utils;

import java.util.ArrayDeque;

/**
 * Byte arrays of one size lent out and given back, so camera frames reuse them: at most the given
 * count are kept for reuse.
 */
public class ByteArrayPool {

    private final int count;
    private final int bufSize;
    private final ArrayDeque<byte[]> free = new ArrayDeque<byte[]>();

    public ByteArrayPool(int count, int bufSize) {
        this.count = count;
        this.bufSize = bufSize;
    }

    public int getBufSize() {
        return bufSize;
    }

    public synchronized byte[] BorrowByteArray() {
        byte[] buf = free.poll();
        return buf != null ? buf : new byte[bufSize];
    }

    /** Takes back an array of the pool's size, while the pool holds fewer than its count. */
    public synchronized void ReturnByteArray(byte[] buf) {
        if (buf != null && buf.length == bufSize && free.size() < count) {
            free.push(buf);
        }
    }
}
