/*
 * Pools 96 KiB direct ByteBuffers in native byte order. get reuses the oldest released buffer, or
 * allocates a new one when the pool is empty. release appends a buffer to the tail of the pool. No
 * locking is done.
 */
package com.zalsaza.mediaedit.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

public final class CycleByteBuffer {

    public static final int BUFFER_SIZE_UNIT = (96 * 1024);

    private List<ByteBuffer> mEmptyQueue = new LinkedList<ByteBuffer>();

    public CycleByteBuffer() {
        mEmptyQueue = new LinkedList<ByteBuffer>();
    }

    public ByteBuffer get() {

        ByteBuffer availableCache = null;

        if (mEmptyQueue.size() <= 0) {
            // Create a new ByteBuffer
            availableCache = ByteBuffer.allocateDirect(BUFFER_SIZE_UNIT).order(ByteOrder.nativeOrder());

        } else {

            availableCache = mEmptyQueue.remove(0);
            // clear resets position and limit so the reused buffer reads as empty; its old bytes
            // stay in place.
            availableCache.clear();
        }

        return availableCache;
    }

    public void release(ByteBuffer buffer) {
        mEmptyQueue.add(buffer);
    }

    @Override
    public String toString() {
        return null;
    }
}
