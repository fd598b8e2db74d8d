package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

/**
 * A video decoder of the video SDK: decodes one coded frame at a time until closed.
 */
public interface IVideoDecoder {
  void close();

  void decodeFrame(int codecType, int frameTag, ByteBuffer frameData, int dataOffset, int dataLength, int reserved, boolean notifySize);
}
