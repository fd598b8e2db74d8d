package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

/**
 * Given each encoded frame: its bytes, length, frame type (see VideoDecoder.FrameType_*) and
 * time stamps.
 */
public interface IOnVideoEncodeCallBack {
  void onVideoEncoded(ByteBuffer data, int length, int frameType, int pts, int dts);
}
