package com.lorlator.mobile.video.core;

import java.nio.ByteBuffer;

/**
 * The video SDK's settings: whether the x264 encoder interleaves, and the hook every decoded
 * picture is shown to before its buffer is reused.
 */
public class VideoConfig {
  public interface DecodeCallback {
    void onFrameDecoded(ByteBuffer frame, int codecType, int frameTag);
  }

  public static volatile DecodeCallback decodeCallback;

  private static final VideoConfig sInstance = new VideoConfig();
  private volatile boolean interleaveMode;

  public static VideoConfig getInstance() {
    return sInstance;
  }

  public boolean isInterleaveMode() {
    return interleaveMode;
  }

  public void setInterleaveMode(boolean interleave) {
    interleaveMode = interleave;
  }
}
