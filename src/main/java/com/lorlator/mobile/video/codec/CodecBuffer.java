package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

/**
 * One raw picture buffer of the encoder.
 */
class CodecBuffer {
  final ByteBuffer buffer;

  CodecBuffer(int size) {
    this.buffer = ByteBuffer.allocate(size);
  }
}
