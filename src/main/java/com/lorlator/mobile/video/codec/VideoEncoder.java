/*
 * Feeds raw frames to a native encoder that runs on a background VideoEncoderThread. open records
 * sizes and rates and sizes the input buffers and the direct output buffer. If every parameter is
 * valid, it stops any running thread, opens the native encoder and starts a new thread. encode
 * places a frame in a CodecBuffer, queues it and wakes the thread through mReadyEvent, and
 * notifySendDone wakes it the same way. close stops the thread and closes the native encoder.
 * resetparams and resetEncodeSize push new settings to the open native encoder.
 */
package com.lorlator.mobile.video.codec;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.core.VideoConfig;

public class VideoEncoder
  implements IVideoEncoder
{
  static final int NUM_ENCODER_BUFFERS = 3;
  public static final String TAG = "VideoEncoder";
  /**
   * Capacity of the direct output buffer allocated in open.
   */
  public static final int EncoderBufSize = 153600;
  /**
   * Minimum size of each input CodecBuffer; open raises it when a picture frame needs more.
   */
  public static final int EncoderMaxSize = 460800;
  public static final int EncoderType_H264 = 0;
  public static final int EncoderType_H264HW = 2;
  public static final int EncoderType_VP8 = 1;
  public static final int RC_MethodType_ABR = 2;
  public static final int RC_MethodType_CRF = 1;
  int mCodeRate = 0;
  int mEncoderType = 0;
  int mFrameRate = 0;
  int mHeight = 0;
  int mIFrameInterval = 10;
  IOnVideoEncodeCallBack mIOnVideoEncodeCallBack = null;
  IOnVideoEncodeChangeListener mIOnVideoEncodeChangeListener = null;
  /**
   * Cleared by stopEncodeThread and checked by encode; volatile so a change made on one thread is
   * seen by the others.
   */
  volatile boolean mIsRunning = false;
  long mLastEncode;
  int mPicHeight = 0;
  int mPicWidth = 0;
  int mRCMethod = 2;
  /**
   * The Real fields hold what resetparams actually sends to the native side, while the getters
   * return the requested values.
   */
  int mRealCodeRate = 0;
  int mRealFrameRate = 0;
  int mRealIFrameInterval = 10;
  boolean mNeedSkipFrame = false;
  private VideoEncoderThread mVideoEncoderThread = null;
  long mVideoEncodeBytes;
  int mWidth = 0;
  ByteBuffer encodedBytes;
  int encodedBytesLen = -1;
  int encodedframeType = -1;
  int encodeddts = -1;
  int encodedpts = -1;
  int encodedseq = -1;
  int nativePointer = 0;
  CodecBufferManager codecBufMgr = new CodecBufferManager();
  /**
   * Monitor that notifyReady signals after a frame is queued or a send is done.
   */
  Object mReadyEvent = new Object();
  boolean forceSendIFrame = false;

  /**
   * Clamps length to the array size, e.g. 500000 against a 460800-byte array copies 460800. An
   * array that already belongs to the manager is queued without copying.
   */
  void fillFree(byte[] data, int length)
  {
    if (length > data.length)
      length = data.length;
    CodecBuffer codecBuffer = this.codecBufMgr.findByArray(data);
    if (codecBuffer != null)
    {
      // The caller filled one of our own buffers in place; only the window needs resetting.
      ((Buffer) codecBuffer.buffer).rewind();
      ((Buffer) codecBuffer.buffer).limit(length);
    }
    else
    {
      // When no buffer is free, nothing is queued and the frame is dropped without a log.
      codecBuffer = this.codecBufMgr.acquireFree();
      if (codecBuffer != null)
      {
        try
        {
          ((Buffer) codecBuffer.buffer).clear();
          // The buffer is sized in open() to at least the picture frame size, so an overflow here
          // means a larger frame, and it is dropped.
          codecBuffer.buffer.put(data, 0, length);
          ((Buffer) codecBuffer.buffer).flip();
        }
        catch (BufferOverflowException e)
        {
          this.codecBufMgr.recycle(codecBuffer);
          codecBuffer = null;
        }
      }
    }
    // A frame is queued only if a buffer was found or filled without overflow.
    if (codecBuffer != null)
      this.codecBufMgr.enqueue(codecBuffer);
  }

  boolean hasEncodingData()
  {
    return this.codecBufMgr.hasEncodedData();
  }

  native boolean encodeFrame(ByteBuffer input, int length, ByteBuffer output);

  public void setRcControlMethod(int method)
  {
    // Only 1 (CRF) or 2 (ABR) are accepted and any other value is ignored. The method reaches the
    // native side only through the next openEncoder call.
    if ((method <= 2) && (method > 0))
      this.mRCMethod = method;
  }

  public void open(int encoderType, int width, int height, int picWidth, int picHeight, int codeRate, int frameRate)
  {
    this.mEncoderType = encoderType;
    this.mWidth = width;
    this.mHeight = height;
    this.mPicWidth = picWidth;
    this.mPicHeight = picHeight;
    this.mCodeRate = codeRate;
    this.mFrameRate = frameRate;
    this.mRealFrameRate = this.mFrameRate;
    this.mRealCodeRate = this.mCodeRate;
    // The listener hears the new size before validation, even if the open then fails.
    if (this.mIOnVideoEncodeChangeListener != null)
      this.mIOnVideoEncodeChangeListener.onEncodeSizeChanged(this.mWidth, this.mHeight);
    // A new direct output buffer is allocated on every open.
    this.encodedBytes = ByteBuffer.allocateDirect(153600);
    // 1280x720 gives 1382400, above 460800, so the buffers are sized 1382400. 640x480 gives
    // exactly 460800 and uses the minimum.
    int i = 3 * (picWidth * picHeight) / 2;
    if (i > 460800)
      this.codecBufMgr.setBufferSize(i);
    else
      this.codecBufMgr.setBufferSize(460800);
    if ((this.mEncoderType >= 0) && (this.mEncoderType <= 2) && (this.mWidth > 0) && (this.mHeight > 0) && (this.mPicWidth > 0) && (this.mPicHeight > 0) && (this.mCodeRate > 0) && (this.mFrameRate > 0))
    {
      // Shuts down any previous thread and native encoder before opening a new one; this only has
      // an effect while mIsRunning is set.
      stopEncodeThread();
      if (!openEncoder(this.mEncoderType, this.mWidth, this.mHeight, this.mPicWidth, this.mPicHeight, this.mCodeRate, this.mFrameRate, this.mRCMethod))
      {
        Logger.error("yy-videoencoder", "openEncoder fail ===> mEncoderType:" + this.mEncoderType + " mWidth:" + this.mWidth + " mHeight:" + this.mHeight + " mPicWidth:" + this.mPicWidth + " mPicHeight:" + this.mPicHeight + " mCodeRate" + this.mCodeRate + " mFrameRate:" + this.mFrameRate);
      }
      else
      {
        // Interleave mode is applied only after a successful open, as the native encoder must
        // already exist.
        resetX264InterleaveMode(VideoConfig.getInstance().isInterleaveMode());
        startEncodeThread();
      }
    }
    else
    {
      Logger.error("yy-videoencoder", "VideoEncoder para error ===> mEncoderType:" + this.mEncoderType + " mWidth:" + this.mWidth + " mHeight:" + this.mHeight + " mPicWidth:" + this.mPicWidth + " mPicHeight:" + this.mPicHeight + " mCodeRate" + this.mCodeRate + " mFrameRate:" + this.mFrameRate);
    }
  }

  private native boolean closeEncoder();

  @Override
  public void close()
  {
    // Stopping the thread also closes the native encoder, but only if the encoder was running.
    stopEncodeThread();
  }

  @Override
  public void notifySendDone()
  {
    notifyReady();
  }

  public void reset()
  {
    this.codecBufMgr.reset();
  }

  public boolean encode(byte[] data, int length)
  {
    boolean bool;
    // Frames are rejected until the encoder thread is running, so encode is useless before a
    // successful open.
    if (!this.mIsRunning)
    {
      Logger.error("yy-videoencoder", "EncodeFrame fail ===> VideoEncoderThread do not running!");
      bool = false;
    }
    else
    {
      fillFree(data, length);
      notifyReady();
      bool = true;
    }
    return bool;
  }

  public void addEncodeCallback(IOnVideoEncodeCallBack callBack)
  {
    this.mIOnVideoEncodeCallBack = callBack;
  }

  @Override
  public void addEncodeChangeListener(IOnVideoEncodeChangeListener listener)
  {
    this.mIOnVideoEncodeChangeListener = listener;
  }

  @Override
  public void resetparams(int frameRate, int codeRate, int iFrameInterval, boolean lowCodeRateEnhancement, int minFrameRate)
  {
    // Zero values pass this check; only negatives are rejected.
    if ((frameRate < 0) || (codeRate < 0) || (iFrameInterval < 0))
    {
      Logger.error("yy-videoencoder", "resetparams input params error ===> frameRate:" + frameRate + " codeRate:" + codeRate + " iframeIval:" + iFrameInterval + " , lowCodeRateEnhancement:" + lowCodeRateEnhancement);
      return;
    }
    this.mFrameRate = frameRate;
    this.mCodeRate = codeRate;
    this.mIFrameInterval = iFrameInterval;
    // The floor is capped at 10, e.g. minFrameRate 15 gives 10. A floor of 0 is never triggered,
    // because negative rates are rejected above.
    int realFrameRate = Math.min(minFrameRate, 10);
    // Below the floor, encode at the floor rate and scale the code rate up to match.
    if (frameRate < realFrameRate)
    {
      // A frameRate of 0 keeps the code rate as given. For example, 5 fps at 100 code
      // rate with a floor of 10 becomes 200.
      if (frameRate > 0)
        codeRate = codeRate * realFrameRate / frameRate;
      // The given I-frame interval is replaced by the floor frame rate.
      iFrameInterval = realFrameRate;
    }
    else
    {
      realFrameRate = frameRate;
    }
    this.mRealFrameRate = realFrameRate;
    this.mRealCodeRate = codeRate;
    this.mRealIFrameInterval = iFrameInterval;
    resetNativeParams(realFrameRate, codeRate, iFrameInterval, lowCodeRateEnhancement);
    resetX264InterleaveMode(VideoConfig.getInstance().isInterleaveMode());
  }

  private native void resetNativeParams(int frameRate, int codeRate, int iFrameInterval, boolean lowCodeRateEnhancement);

  private native void resetNativeSizes(int width, int height, int picWidth, int picHeight);

  private native void resetX264InterleaveMode(boolean interleave);

  public void resetEncodeSize(int width, int height, int picWidth, int picHeight)
  {
    // Nothing happens unless one of the four sizes actually changes.
    if ((width != this.mWidth) || (height != this.mHeight) || (this.mPicWidth != picWidth) || (this.mPicHeight != picHeight))
    {
      this.mWidth = width;
      this.mHeight = height;
      this.mPicWidth = picWidth;
      this.mPicHeight = picHeight;
      resetNativeSizes(this.mWidth, this.mHeight, this.mPicWidth, this.mPicHeight);
      if (this.mIOnVideoEncodeChangeListener != null)
        this.mIOnVideoEncodeChangeListener.onEncodeSizeChanged(this.mWidth, this.mHeight);
    }
  }

  final native void forceIFrame();

  @Override
  public void forceSendIFrame(boolean force)
  {
    // Only stores the flag; the native forceIFrame is a separate call.
    this.forceSendIFrame = force;
  }

  @Override
  public int getCodeRate()
  {
    return this.mCodeRate;
  }

  @Override
  public int getFrameRate()
  {
    return this.mFrameRate;
  }

  @Override
  public int getIFrameIVal()
  {
    return this.mIFrameInterval;
  }

  /**
   * Hands out the backing array of a free buffer so the caller can fill it in place and pass it to
   * encode without a copy. Returns null when none is free.
   */
  public byte[] getEncoderBuffer()
  {
    CodecBuffer codecBuffer = this.codecBufMgr.acquireFree();
    return codecBuffer == null ? null : codecBuffer.buffer.array();
  }

  /**
   * Returns a handed-out array that will not be encoded; arrays not owned by the manager are
   * ignored.
   */
  public void recyleEncoderBuffer(byte[] data)
  {
    CodecBuffer codecBuffer = this.codecBufMgr.findByArray(data);
    if (codecBuffer != null)
      this.codecBufMgr.recycle(codecBuffer);
  }

  private native boolean openEncoder(int encoderType, int width, int height, int picWidth, int picHeight, int codeRate, int frameRate, int rcMethod);

  private void notifyReady()
  {
    synchronized (this.mReadyEvent)
    {
      // notify wakes at most one thread waiting on the monitor.
      this.mReadyEvent.notify();
    }
  }

  private void startEncodeThread()
  {
    Logger.debug("yy-videoencoder", "startEncodeThread");
    // Restarting replaces the running thread and closes its native encoder first.
    if (this.mIsRunning)
      stopEncodeThread();
    this.mVideoEncoderThread = new VideoEncoderThread(this);
    this.mVideoEncoderThread.start();
  }

  private void stopEncodeThread()
  {
    Logger.debug("yy-videoencoder", "stopEncodeThread");
    if (this.mIsRunning)
    {
      // The flag is cleared first, then the thread is interrupted to break any wait. join waits
      // for it to exit so the native encoder is not closed while the thread may still be encoding.
      this.mIsRunning = false;
      if (this.mVideoEncoderThread != null)
      {
        this.mVideoEncoderThread.interrupt();
        try
        {
          this.mVideoEncoderThread.join();
        }
        catch (Exception e)
        {
          // An interrupted join is only printed, and shutdown goes on to close the encoder.
          e.printStackTrace();
        }
        this.mVideoEncoderThread = null;
      }
      closeEncoder();
      // Resets the encoded length so no output from the closed encoder looks pending.
      this.encodedBytesLen = -1;
      this.nativePointer = 0;
    }
  }

  public long getVideoEncodeBytes()
  {
    return this.mVideoEncodeBytes;
  }
}
