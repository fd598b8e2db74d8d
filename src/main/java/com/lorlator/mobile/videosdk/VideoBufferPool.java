package com.lorlator.mobile.videosdk;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Direct buffers for decoded pictures, reused: obtain gives a pooled buffer of at least the size
 * (or a new one), recycle takes it back, discard lets it go.
 */
public class VideoBufferPool {
  private static final int MAX_POOLED = 4;
  private static final VideoBufferPool sInstance = new VideoBufferPool();
  private final LinkedList<ByteBuffer> pool = new LinkedList<ByteBuffer>();

  public static VideoBufferPool getInstance() {
    return sInstance;
  }

  public synchronized ByteBuffer obtain(int size) {
    for (Iterator<ByteBuffer> it = pool.iterator(); it.hasNext();) {
      ByteBuffer buffer = it.next();
      if (buffer.capacity() >= size) {
        it.remove();
        buffer.clear();
        return buffer;
      }
    }
    return ByteBuffer.allocateDirect(size);
  }

  public synchronized void recycle(ByteBuffer buffer) {
    if (pool.size() < MAX_POOLED && !pool.contains(buffer)) {
      pool.add(buffer);
    }
  }

  public void discard(ByteBuffer buffer) {
  }
}
