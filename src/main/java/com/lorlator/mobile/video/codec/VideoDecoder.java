/*
 * Wraps a native video decoder that is opened once for a decoder type in the constructor. Each
 * decodeFrame call takes an output buffer from the shared VideoBufferPool and decodes into it
 * natively. On a positive result the buffer goes to the global VideoConfig.decodeCallback and then
 * back to the pool. On failure the buffer is discarded and the error code is logged. The
 * per-instance callback is told the decoded dimensions only when the caller asks for it.
 */
package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.core.VideoConfig;
import com.lorlator.mobile.videosdk.VideoBufferPool;

public class VideoDecoder
  implements IVideoDecoder
{
  /**
   * Error codes returned by the native decodeFrame; printErrInfo maps each to a log message.
   */
  public static final int DECODE_ERR_BUF = -7;
  public static final int DECODE_ERR_DECODEVP8 = -6;
  public static final int DECODE_ERR_DECODEX264 = -5;
  public static final int DECODE_ERR_NOCODEC_VP8 = -4;
  public static final int DECODE_ERR_NOCODEC_X264 = -3;
  public static final int DECODE_ERR_TYPE = -2;
  public static final int DECODE_ERR_UNKNOWN = -1;
  /**
   * Capacity of each output buffer taken from the pool; a 640x480 frame at 1.5 bytes per pixel
   * needs 460800 and fits.
   */
  public static final int DecoderBufSize = 461824;
  public static final int DecoderType_H264 = 0;
  public static final int DecoderType_H264HW = 2;
  public static final int DecoderType_VP8 = 1;
  public static final int FrameType_B = 2;
  public static final int FrameType_I = 0;
  public static final int FrameType_P = 1;
  IOnVideoDecodeCallBack mIOnVideoDecodeCallBack = null;
  private int nativePointer = 0;

  public VideoDecoder(IOnVideoDecodeCallBack callBack, int decoderType)
  {
    this.mIOnVideoDecodeCallBack = callBack;
    // A failed open is only logged, so the object is still built and later decodeFrame calls still
    // reach the native side.
    if (!openDecoder(decoderType))
      Logger.error("yy-videodecoder", "openDecoder fail ===> encoderType: " + decoderType);
  }

  private native boolean closeDecoder();

  private native int decodeFrame(int codecType, ByteBuffer input, int offset, int length, ByteBuffer output);

  private native boolean openDecoder(int decoderType);

  private void printErrInfo(int errorCode)
  {
    // Only results of zero or below get here, so case 0 covers an empty result rather than an
    // error code.
    switch (errorCode)
    {
    case -1:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: unknown but in native");
      break;
    case 0:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: size is 0");
      break;
    case -5:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: decode in x264 error");
      break;
    case -6:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: decode in vp8 error");
      break;
    case -3:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: has not set x264 codec ,maybe not rec i frame");
      break;
    case -4:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: has not set vp8 codec ,maybe not rec i frame");
      break;
    case -7:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: decode buf is too big");
      break;
    case -2:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: decode type error");
      break;
    default:
      Logger.error("yy-videodecoder", "decodeFrame fail ===> reason: sorry unknow err type");
      break;
    }
  }

  /**
   * Only one callback is held, so this replaces any earlier one, including the one given to the
   * constructor.
   */
  public void addDecodeCallback(IOnVideoDecodeCallBack callBack)
  {
    this.mIOnVideoDecodeCallBack = callBack;
  }

  @Override
  public void close()
  {
    closeDecoder();
  }

  @Override
  public void decodeFrame(int codecType, int frameTag, ByteBuffer frameData, int dataOffset, int dataLength, int reserved, boolean notifySize)
  {
    // This buffer always goes back to the pool: recycled after a successful decode, discarded
    // otherwise.
    ByteBuffer outBuffer = VideoBufferPool.getInstance().obtain(461824);
    int result = decodeFrame(codecType, frameData, dataOffset, dataLength, outBuffer);
    if (result > 0)
    {
      Logger.info("yy-videodecoder", "decodeFrame suc ===> ret: " + result);
      // Frame size is 1.5 bytes per pixel, e.g. 640x480 gives 3*307200/2 = 460800. With both
      // dimensions still at -1 it gives 3*1/2 = 1.
      int frameSize = 3 * (this.decodedWidth * this.decodedHeight) / 2;
      // An oversized frame is only logged; the decoded data is still passed on.
      if (frameSize > 461824)
        Logger.error("yy-videodecoder", "decodedWidth=" + this.decodedWidth + ", decodedHeight=" + this.decodedHeight);
      // The buffer returns to the pool as soon as this call returns, so the callback must finish
      // with it before returning.
      if (VideoConfig.decodeCallback != null)
        VideoConfig.decodeCallback.onFrameDecoded(outBuffer, codecType, frameTag);
      VideoBufferPool.getInstance().recycle(outBuffer);
      // The size notice is sent on every successful frame with notifySize set, not only when the
      // dimensions change.
      if ((this.mIOnVideoDecodeCallBack != null) && (notifySize))
      {
        Logger.info("yy-videodecoder", "decodeFrame suc ===> size: " + frameSize);
        this.mIOnVideoDecodeCallBack.onDecodeSizeChanged(this.decodedWidth, this.decodedHeight);
      }
      return;
    }
    VideoBufferPool.getInstance().discard(outBuffer);
    printErrInfo(result);
  }

  /**
   * Both start at -1 and are only read here, in the frame size calculation and the size callback.
   */
  private int decodedWidth = -1;
  private int decodedHeight = -1;
}
