/*
 * Wraps an AVC MediaCodec encoder that takes frames through an input Surface and hands its output
 * to a QueuedMuxer. init must run before start, since it creates the codec and the Surface that
 * the caller draws into. start launches a background loop that calls drainEncoder until the
 * end-of-stream buffer arrives and then stops the muxer's video track. stopVideoRecord triggers
 * that ending by signalling end of input.
 */
package com.zalsaza.mediarecord.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.mediacodec.compat.MediaCodecBufferCompatWrapper;
import com.zalsaza.mediarecord.SampleType;
import com.zalsaza.utils.ExecutorUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediacodecVideoEncoder {

    private static String TAG = MediacodecVideoEncoder.class.getSimpleName();

    private QueuedMuxer mMuxer;
    private MediaCodec mEncoder;
    private MediaFormat mActualOutputFormat;
    private Surface mInputSurface;
    /**
     * Set by the drain thread when the EOS buffer comes out; it ends the background loop and makes
     * later drainEncoder calls return 0 at once.
     */
    private boolean mIsEncoderEOS = false;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final MediaFormat mOutputFormat;
    MediaCodecBufferCompatWrapper mEncoderBuffers;

    public MediacodecVideoEncoder(QueuedMuxer muxer, MediaFormat outputFormat) {
        mMuxer = muxer;
        mOutputFormat = outputFormat;
    }

    public void init() {
        try {
            mEncoder = MediaCodec.createEncoderByType(mOutputFormat.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

        mEncoder.configure(mOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec only allows an input surface to be created after configure and before start.
        mInputSurface = mEncoder.createInputSurface();
    }

    public void start() {
        mEncoder.start();
        // The buffer wrapper is created after start, when the codec's output buffers exist.
        mEncoderBuffers = new MediaCodecBufferCompatWrapper(mEncoder);
        Executor executorService = ExecutorUtils.getBackgroundExecutor(TAG);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The inner loop keeps draining while output or state changes appear; with a zero
                // dequeue timeout, the outer loop polls again immediately when nothing is ready.
                while(!mIsEncoderEOS) {
                    while(drainEncoder() != 0);
                }
                if(mIsEncoderEOS)
                    mMuxer.stop(SampleType.VIDEO);
            }
        });
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }
    /**
     * Returns 0 when no output is ready or the stream has already ended, 1 after a buffer or
     * format change or a codec config buffer, and 2 after writing a sample or hitting EOS.
     */
    public int drainEncoder() {
        int result = 0;
        if(mIsEncoderEOS)
            return result;
        int encoderStatus;
        encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
        switch(encoderStatus) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                mEncoderBuffers = new MediaCodecBufferCompatWrapper(mEncoder);
                result = 1;
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // The muxer gets exactly one video format, so a second format change throws.
                if (mActualOutputFormat != null)
                    throw new RuntimeException("Video output format changed twice.");
                mActualOutputFormat = mEncoder.getOutputFormat();

                if (mActualOutputFormat == null)
                    throw new RuntimeException("Could not determine actual output format.");

                // The muxer receives the real output format, including codec config data, before
                // any sample is written.
                mMuxer.setOutputFormat(SampleType.VIDEO, mActualOutputFormat);
                result = 1;
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                result = 0;
                break;

            default:
            {
                // Encoded data arriving before a format change throws, because the muxer cannot
                // have a video track yet.
                if (mActualOutputFormat == null) {
                    throw new RuntimeException("Could not determine actual output format.");
                }

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsEncoderEOS = true;
                    mBufferInfo.set(0, 0, 0, mBufferInfo.flags);
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    result = 2;
                    break;
                }
                // Codec config buffers are released unwritten, since that data already travels in
                // the output format given to the muxer.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    result = 1;
                } else {
                    ByteBuffer encodedData = mEncoderBuffers.getOutputBuffer(encoderStatus);
                    mMuxer.writeSampleData(SampleType.VIDEO, encodedData, mBufferInfo);
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    result = 2;
                }
            }
        }
        return result;
    }

    /**
     * Frees the codec and drops the references to the muxer and buffers; init is needed again
     * before another start.
     */
    public void release() {
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
        mMuxer = null;
        mEncoderBuffers = null;
    }

    /**
     * Null until the first INFO_OUTPUT_FORMAT_CHANGED is handled by drainEncoder.
     */
    public MediaFormat getDeterminedFormat() {
        return mActualOutputFormat;
    }

    public void signalEndOfInputStream() {
        mEncoder.signalEndOfInputStream();
    }

    public void stopVideoRecord() {
        signalEndOfInputStream();
    }
}
