/*
 * Runs the encoder's work loop on its own thread, reading and writing VideoEncoder's package
 * fields directly. It takes filled buffers from codecBufMgr in order and waits on mReadyEvent when
 * none is queued. Each buffer is encoded into the shared encodedBytes, put back on the free list,
 * and the result goes to mIOnVideoEncodeCallBack. The loop ends once mIsRunning is false or a wait
 * is interrupted.
 */
package com.lorlator.mobile.video.codec;

import com.lorlator.mobile.util.Logger;

/**
 * Encodes the encoder's filled buffers in order, waking on its ready event, and hands each
 * encoded frame to its callback; a forced key frame is asked of the native encoder first.
 */
class VideoEncoderThread extends Thread {
  private final VideoEncoder encoder;

  VideoEncoderThread(VideoEncoder encoder) {
    super("yy-videoencoder");
    this.encoder = encoder;
    // Set here, before the thread starts, so the loop in run does not exit at once; clearing it
    // later stops the thread after the current encode or wait.
    encoder.mIsRunning = true;
  }

  @Override
  public void run() {
    while (encoder.mIsRunning) {
      CodecBuffer input = encoder.codecBufMgr.dequeue();
      if (input == null) {
        synchronized (encoder.mReadyEvent) {
          try {
            if (!encoder.hasEncodingData()) {
              // The 100 ms timeout bounds each wait, so mIsRunning is checked again even when
              // nothing notifies mReadyEvent.
              encoder.mReadyEvent.wait(100);
            }
          } catch (InterruptedException e) {
            break;
          }
        }
        continue;
      }
      if (encoder.forceSendIFrame) {
        encoder.forceIFrame();
        encoder.forceSendIFrame = false;
      }
      encoder.encodedBytes.clear();
      boolean encoded = encoder.encodeFrame(input.buffer, input.buffer.limit(), encoder.encodedBytes);
      // The input goes back to the free list right after encoding, before the result is checked,
      // so a frame that fails to encode still returns its buffer to the pool.
      encoder.codecBufMgr.recycle(input);
      encoder.mLastEncode = System.currentTimeMillis();
      if (!encoded || encoder.encodedBytesLen <= 0) {
        Logger.warn("yy-videoencoder", "encodeFrame gave no frame");
        continue;
      }
      encoder.mVideoEncodeBytes += encoder.encodedBytesLen;
      if (encoder.mIOnVideoEncodeCallBack != null) {
        encoder.mIOnVideoEncodeCallBack.onVideoEncoded(encoder.encodedBytes, encoder.encodedBytesLen,
            encoder.encodedframeType, encoder.encodedpts, encoder.encodeddts);
      }
    }
  }
}
