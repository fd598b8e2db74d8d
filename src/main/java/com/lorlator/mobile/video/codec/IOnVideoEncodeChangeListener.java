package com.lorlator.mobile.video.codec;

/**
 * Told the encoder's new picture size.
 */
public interface IOnVideoEncodeChangeListener {
  void onEncodeSizeChanged(int width, int height);
}
