package com.lorlator.mobile.video.codec;

/**
 * Told the size of the decoded pictures, when the decoder is asked to.
 */
public interface IOnVideoDecodeCallBack {
  void onDecodeSizeChanged(int width, int height);
}
