/*
 * Encodes video drawn onto an input Surface and writes the encoded samples to a QueuedMuxer. Calls
 * must come in order: construct, init (create, configure, make the input surface), start, then
 * repeated drainEncoder calls. At the end, signalEndOfInputStream is called and draining goes on
 * until isFinished is true, followed by release. The first output format change gives the muxer
 * its video format, and it must arrive before any sample is written.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.zalsaza.mediacodec.utils.H264SurfaceEncoderUtils;

import java.io.IOException;

@TargetApi(18)
public class MediacodecVideoEncoder {

    private final MediaCodec.BufferInfo mBufferInfo;

    private QueuedMuxer mMuxer;
    private boolean mIsEncoderEOS;
    private boolean mEncoderStarted;
    private MediaCodec mEncoder;
    Surface mInputSurface;
    MediaCodecBufferCompatWrapper mEncoderBuffers;
    private final MediaFormat mOutputFormat;
    private MediaFormat mActualOutputFormat;

    /**
     * Timestamp of the last sample handed to the muxer, which a caller can use to track progress.
     */
    private long mWrittenPresentationTimeUs;

    public MediacodecVideoEncoder(QueuedMuxer muxer, MediaFormat outputFormat) {
        mBufferInfo = new MediaCodec.BufferInfo();
        mMuxer = muxer;
        mOutputFormat = outputFormat;
    }

    public void init() {
        try {
            mEncoder = MediaCodec.createByCodecName(H264SurfaceEncoderUtils.getCodecName());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mEncoder.configure(mOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface is only allowed between configure and start, so the caller draws to
        // getSurface before encoding runs.
        mInputSurface = mEncoder.createInputSurface();
    }

    public void start() {
        mEncoder.start();
        mEncoderStarted = true;
        // The buffer wrapper is built after start, as API levels below 21 require.
        mEncoderBuffers = new MediaCodecBufferCompatWrapper(mEncoder);
    }

    public Surface getSurface() {
        return mInputSurface;
    }

    public int drainEncoder(long timeoutUs) throws Exception {
        if (mIsEncoderEOS) return MediacodecConstants.DRAIN_STATE_NONE;
        int result = mEncoder.dequeueOutputBuffer(mBufferInfo, timeoutUs);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return MediacodecConstants.DRAIN_STATE_NONE;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:

                // The muxer's video track is set from the first format, so a second change throws
                // instead of changing it.
                if (mActualOutputFormat != null) {
                    throw new RuntimeException("Video output format changed twice.");
                }
                mActualOutputFormat = mEncoder.getOutputFormat();
                mMuxer.setOutputFormat(QueuedMuxer.SampleType.VIDEO, mActualOutputFormat);

                return MediacodecConstants.DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // Rebuilt so that cached buffer arrays on API below 21 match the codec's new
                // buffers.
                mEncoderBuffers = new MediaCodecBufferCompatWrapper(mEncoder);
                return MediacodecConstants.DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            default:
                break;
        }

        // A data buffer before any format change would reach the muxer before its video format is
        // set, so this throws instead.
        if (mActualOutputFormat == null) {
            throw new RuntimeException("Could not determine actual output format.");
        }

        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mIsEncoderEOS = true;
            // Size, offset and time are cleared but the flags are kept.
            mBufferInfo.set(0, 0, 0, mBufferInfo.flags);
            mEncoder.releaseOutputBuffer(result, false);
            return MediacodecConstants.DRAIN_STATE_CONSUMED;
        }

        // Codec config data is not written as a sample, because the output format passed to the
        // muxer already carries it.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            mEncoder.releaseOutputBuffer(result, false);
            return MediacodecConstants.DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }
        // The data is written before releaseOutputBuffer, because after release the codec may
        // reuse that buffer.
        mMuxer.writeSampleData(QueuedMuxer.SampleType.VIDEO, mEncoderBuffers.getOutputBuffer(result), mBufferInfo);
        mWrittenPresentationTimeUs = mBufferInfo.presentationTimeUs;
        mEncoder.releaseOutputBuffer(result, false);
        return MediacodecConstants.DRAIN_STATE_CONSUMED;
    }
    private void printOputputFormat(MediaFormat outputFormat){
        String mime=outputFormat.getString(MediaFormat.KEY_MIME);
        int width=outputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height=outputFormat.getInteger(MediaFormat.KEY_HEIGHT);

        String str=" , mime:"+mime+" ";
        str+=",width:"+width+" , height:"+height;
        Log.e("jdoe",str);
    }

    public long getWrittenPresentationTimeUs(){
        return mWrittenPresentationTimeUs;
    }

    public boolean isFinished(){
        return mIsEncoderEOS;
    }

    /**
     * With surface input, end of stream is signalled here rather than through an input buffer; the
     * encoder later emits the END_OF_STREAM buffer that sets isFinished.
     */
    public void signalEndOfInputStream(){
        mEncoder.signalEndOfInputStream();
    }

    public void release() {
        if (mEncoder != null) {
            if (mEncoderStarted) mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }

        mMuxer = null;
        mEncoderBuffers = null;
        mInputSurface = null;
    }

    /**
     * Null until drainEncoder has seen INFO_OUTPUT_FORMAT_CHANGED.
     */
    public MediaFormat getDeterminedFormat() {
        return mActualOutputFormat;
    }
}
