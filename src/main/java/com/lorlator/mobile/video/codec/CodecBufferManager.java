package com.lorlator.mobile.video.codec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The encoder's raw picture buffers (VideoEncoder.NUM_ENCODER_BUFFERS of them): free ones are
 * handed out to be filled, filled ones wait in order for the encoder thread, and go back to the
 * free list once encoded. A new buffer size drops the buffers of the old one.
 */
class CodecBufferManager {
  private final List<CodecBuffer> all = new ArrayList<CodecBuffer>();
  private final LinkedList<CodecBuffer> free = new LinkedList<CodecBuffer>();
  private final LinkedList<CodecBuffer> filled = new LinkedList<CodecBuffer>();
  private int bufferSize;

  synchronized void setBufferSize(int size) {
    if (size == bufferSize) {
      return;
    }
    bufferSize = size;
    all.clear();
    free.clear();
    filled.clear();
    for (int i = 0; i < VideoEncoder.NUM_ENCODER_BUFFERS; i++) {
      CodecBuffer buffer = new CodecBuffer(size);
      all.add(buffer);
      free.add(buffer);
    }
  }

  synchronized CodecBuffer findByArray(byte[] data) {
    for (CodecBuffer buffer : all) {
      if (buffer.buffer.array() == data) {
        return buffer;
      }
    }
    return null;
  }

  /** A free buffer, or null when all are in use. */
  synchronized CodecBuffer acquireFree() {
    return free.poll();
  }

  synchronized void enqueue(CodecBuffer buffer) {
    free.remove(buffer);
    if (!filled.contains(buffer)) {
      filled.add(buffer);
    }
  }

  /** The oldest filled buffer, or null. */
  synchronized CodecBuffer dequeue() {
    return filled.poll();
  }

  synchronized boolean hasEncodedData() {
    return !filled.isEmpty();
  }

  synchronized void recycle(CodecBuffer buffer) {
    filled.remove(buffer);
    if (!free.contains(buffer)) {
      free.add(buffer);
    }
  }

  synchronized void reset() {
    filled.clear();
    free.clear();
    free.addAll(all);
  }
}
