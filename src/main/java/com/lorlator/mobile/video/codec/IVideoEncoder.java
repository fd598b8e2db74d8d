package com.lorlator.mobile.video.codec;

/**
 * A video encoder of the video SDK: its rates and key-frame interval may be changed while it
 * runs, and the sender tells it when a frame has gone out.
 */
public interface IVideoEncoder {
  void close();

  void notifySendDone();

  void addEncodeChangeListener(IOnVideoEncodeChangeListener listener);

  void resetparams(int frameRate, int codeRate, int iFrameInterval, boolean lowCodeRateEnhancement, int minFrameRate);

  void forceSendIFrame(boolean force);

  int getCodeRate();

  int getFrameRate();

  int getIFrameIVal();
}
