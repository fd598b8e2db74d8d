/*
 * Wraps an Android MediaCodec AAC encoder that takes raw audio packets, encodes them on the
 * calling or a background thread, and hands the encoded samples to a QueuedMuxer. After
 * construction with a target format, init creates, configures and starts the codec. Each pushed
 * packet is copied into an input buffer, and the output side is then drained until the codec
 * reports nothing ready. The first output-format change is passed to the muxer, codec-config
 * buffers are dropped, and timestamps are raised so they never decrease before writing.
 * stopAudioRecord drains, signals end of stream, drains until the end-of-stream flag, then stops
 * and releases everything.
 */
package com.zalsaza.mediarecord.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.zalsaza.mediacodec.compat.MediaCodecBufferCompatWrapper;
import com.zalsaza.mediarecord.AudioPacket;
import com.zalsaza.mediarecord.SampleType;
import com.zalsaza.statistics.DebugConfig;
import com.zalsaza.utils.ExecutorUtils;
import com.zalsaza.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(16)
public class MediacodecAudioEncoder {
    private static final boolean DEBUG = DebugConfig.DEBUG_MediacodecAudioEncoder;
    private static final boolean DEBUG_PTS = false;
    private static String TAG = MediacodecAudioEncoder.class.getSimpleName();

    /**
     * Encode audio as AAC.
     */
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

    private static final int BIT_RATE = 64000;  // bits per second

    /**
     * 44.1 kHz audio.
     */
    private static final int DEFAULT_SAMPLE_RATE = 44100;

    /**
     * Reused for every dequeueOutputBuffer call; writeAudioFrame rewrites its presentationTimeUs
     * in place before muxing. It is set to null by release.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Caller-supplied format: its KEY_MIME picks the encoder in init and the whole format is
     * passed to configure.
     */
    private final MediaFormat mOutputFormat;
    /**
     * Null until the first INFO_OUTPUT_FORMAT_CHANGED. A second change throws, and so does a data
     * buffer that arrives before the first change.
     */
    private MediaFormat mActualOutputFormat;

    /**
     * Last timestamp handed to the muxer; getPTSUs never lets a later one go below it.
     */
    private long mPrevOutputPTSUs = 0;
    private MediaCodec mEncoder;
    private MediaCodecBufferCompatWrapper mEncoderBuffers;
    /**
     * Set once the end-of-stream buffer is seen. After that, encodeAudioFrame refuses input and
     * the drain loop in stopAudioRecord ends.
     */
    private boolean mIsEncoderEOS;
    /**
     * Set only by start(), not by init, and stop() calls MediaCodec.stop only when it is true.
     */
    private boolean mEncoderStarted;
    boolean bRequestStop = false;

    private QueuedMuxer mQMuxer;
    private long mWrittenPresentationTimeUs;
    /**
     * Static, so the count is shared by every instance; it rises once per audio packet before
     * encoding.
     */
    public static int mHWEncPktCnt = 0;

    /**
     * Only stores the arguments; no codec exists until init is called.
     */
    public MediacodecAudioEncoder(QueuedMuxer qMuxer, MediaFormat audioOutputFormat)
    {
        mOutputFormat = audioOutputFormat;
        mQMuxer = qMuxer;
    }

    /**
     * Select the first encoder that matches a specific MIME type.
     * @return null if no codec matching the given MIME type is available
     */
    private static final MediaCodecInfo selectAudioCodec(String mimeType) {
        if (DEBUG) Log.v(TAG, "selectAudioCodec:");

        MediaCodecInfo result = null;
        // get the list of available codecs
        final int numCodecs = MediaCodecList.getCodecCount();
        // Walks the platform codec list in index order, skipping decoders. The first encoder with
        // a type matching the MIME type case-insensitively is returned.
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {    // skip decoder
                continue;
            }
            // select first codec that matches a specific MIME type
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (DEBUG) Log.i(TAG, "supportedType:" + codecInfo.getName() + ",MIME=" + types[j]);
                if (types[j].equalsIgnoreCase(mimeType)) {
                    result = codecInfo;
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Only checks that some AAC encoder is listed and creates nothing; init chooses its codec from
     * the format's MIME key, not from this lookup.
     */
    boolean prepare()
    {
        MediaCodecInfo audioCodecInfo = selectAudioCodec(MIME_TYPE);
        if (audioCodecInfo == null) {
            // Unable to find an appropriate codec for the MIME type
            Log.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
            return false;
        }
        if (DEBUG) Log.i(TAG, "selected codec: " + audioCodecInfo.getName());
        return true;
    }

    public void init() {
        // A creation failure is rethrown unchecked, so callers see IllegalStateException instead
        // of IOException.
        try {
            mEncoder = MediaCodec.createEncoderByType(mOutputFormat.getString(MediaFormat.KEY_MIME));
        } catch (IOException mediacodecCreateExecption) {
            throw new IllegalStateException(mediacodecCreateExecption);
        }
        mEncoder.configure(mOutputFormat, null /* surface */, null /* crypto */, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();
        // The buffer wrapper is made last, once the codec has been configured and started.
        mEncoderBuffers = new MediaCodecBufferCompatWrapper(mEncoder);
    }

    public MediaFormat getDeterminedFormat()
    {
        // Returns null until the encoder has reported its output format during a drain.
        return mActualOutputFormat;
    }

    public void start()
    {
        mEncoderStarted = true;
    }

    /**
     * Encodes synchronously on the caller's thread and returns 1 whatever the outcome.
     */
    public int pushToEncoder(AudioPacket pkt)
    {
        PushPkt(pkt);

        return 1;
    }

    void PushPkt(final AudioPacket pkt)
    {
        // Packets of other types are ignored. Any exception is printed and swallowed, so a failing
        // packet is simply dropped.
        if (SampleType.AUDIO == pkt.type) {
            try {
                mHWEncPktCnt++;
                encodeAudioFrame(pkt.data, pkt.pts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same work as PushPkt, but queued on the background executor for TAG, so the caller returns
     * before the packet is encoded.
     */
    void backgroudPushPkt(final AudioPacket pkt)
    {
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                if (SampleType.AUDIO == pkt.type) {
                    try {
                        mHWEncPktCnt++;
                        encodeAudioFrame(pkt.data, pkt.pts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false without touching the codec after end of stream. Otherwise it queues one input
     * buffer, then polls with zero timeout until drainEncoder returns 0. The result is true if any
     * poll returned 1 or 2, so a lone format change also counts.
     */
    public boolean encodeAudioFrame(byte[] buffer, long timestampInUs) {
        if (mIsEncoderEOS) {
            LogUtil.d(TAG, "AudioEncoder EOS !!!");
            return false;
        }
        writeInputBuffer(buffer, timestampInUs);
        boolean consumed = false;
        //drain until there is no output data from mediacodec;
        while (true) {
            int result = drainEncoder(0);
            if (result == 0) {
                break;
            } else {
                consumed = true;
            }
        }
        return consumed;
    }

    public void writeInputBuffer(byte[] buffer, long ptsUsec) {
        while (true) {
            // A timeout of -1 waits without limit for a free input buffer; the loop only retries
            // if a negative index comes back.
            int inputBufIndex = mEncoder.dequeueInputBuffer(-1);
            if (inputBufIndex >= 0) {
                final ByteBuffer inputBuf = mEncoderBuffers.getInputBuffer(inputBufIndex);
                inputBuf.clear();
                // Copies the whole array, so the packet must fit the input buffer's capacity or
                // ByteBuffer.put throws. It is queued with no flags.
                inputBuf.put(buffer, 0, buffer.length);
                mEncoder.queueInputBuffer(inputBufIndex, 0, buffer.length, ptsUsec, 0);
                break;
            }
        }
    }

    /**
     * @return 0 when no output is available, 1 when the caller should retry immediately,
     *         2 when an output buffer was consumed
     */
    public int drainEncoder(long timeoutUsec) {
        int result = 0;
        // The zero timeout used by every caller in this class makes this a non-blocking poll.
        final int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, timeoutUsec);
        // No output is ready, so result stays 0 and the drain loops stop.
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            if (DEBUG) com.zalsaza.utils.Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
            // The wrapper is rebuilt so later index lookups use the codec's new buffer set.
            mEncoderBuffers = new MediaCodecBufferCompatWrapper(mEncoder);
            result = 1;
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // the output format has changed; this is expected only once
            if(mActualOutputFormat != null){
                throw new RuntimeException("Video output format changed twice.");
            }
            mActualOutputFormat = mEncoder.getOutputFormat();
            if(mActualOutputFormat == null)
            {
                LogUtil.e(TAG,"audio encoder actual output format is null");
            }
            // The format is passed on even when it is null, after logging. Returning 1 keeps the
            // caller draining.
            mQMuxer.setOutputFormat(SampleType.AUDIO, mActualOutputFormat);
            result = 1;
        } else {
            // Other negative statuses are logged only and then fall through to the buffer handling
            // below.
            if (encoderStatus < 0) {
                //unexpected result from encoder#dequeueOutputBuffer. should not come here.
                if (DEBUG)
                    LogUtil.w(TAG, "drainEncoder : unexpected result from encoder#dequeueOutputBuffer: " + encoderStatus);
            }
            if(mActualOutputFormat == null){
                throw new RuntimeException("Could not determine actual output format.");
            }

            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (DEBUG) LogUtil.w(TAG, "AUDIO ENCODER : EOS ");
                mIsEncoderEOS = true;
                // The end-of-stream buffer is released without being written; its offset, size and
                // time are zeroed and its flags kept.
                mBufferInfo.set(0, 0, 0, mBufferInfo.flags);
                mEncoder.releaseOutputBuffer(encoderStatus, false);
                result = 2;
            }else{
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    if (DEBUG) com.zalsaza.utils.Log.d(TAG, "drainEncoder : BUFFER_FLAG_CODEC_CONFIG");
                    // codec config data is not written to the muxer
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    // Returns 1 instead of 2, so the loops in encodeAudioFrame and stopAudioRecord
                    // keep polling rather than counting this buffer as a sample.
                    return 1;
                }
                writeAudioFrame(encoderStatus);
                result = 2;
            }
        }
        return result;
    }

    /**
     * The order is fixed: adjust the timestamp, write to the muxer, remember the time, and only
     * then release the buffer back to the codec.
     */
    void writeAudioFrame(int bufferIndex) {
        final ByteBuffer outputBuffer = mEncoderBuffers.getOutputBuffer(bufferIndex);
        if (outputBuffer == null) {
            throw new RuntimeException("encoderOutputBuffer " + bufferIndex + " was null");
        }
        mBufferInfo.presentationTimeUs = getPTSUs(mBufferInfo.presentationTimeUs);
        mQMuxer.writeSampleData(SampleType.AUDIO, outputBuffer, mBufferInfo);
        mPrevOutputPTSUs = mWrittenPresentationTimeUs = mBufferInfo.presentationTimeUs;
        mEncoder.releaseOutputBuffer(bufferIndex, false);
    }

    protected long getPTSUs(long src_pts)
    {
        long result = src_pts;
        // presentationTimeUs should be monotonic
        // otherwise muxer fail to write
        if (result < mPrevOutputPTSUs)
            result += (mPrevOutputPTSUs - result);
        return result;
    }

    public long getWrittenPresentationTimeUs() {
        return mWrittenPresentationTimeUs;
    }
    public boolean isFinished() {
        return mIsEncoderEOS;
    }
    /**
     * Nulls the codec, muxer, buffers and buffer info, so no other method may be called
     * afterwards.
     */
    public void release()
    {
        com.zalsaza.utils.Log.d(TAG, "RELEASE AUDIO ENCODER");
        if(mEncoder != null)
        {
            mEncoder.release();
            mEncoder = null;
        }
        mQMuxer = null;
        mEncoderBuffers = null;
        mBufferInfo = null;
    }

    public void signalEndOfInputStream() {
        while (true) {
            // Waits without limit for an input buffer, then queues an empty one flagged
            // end-of-stream with a zero timestamp.
            int inputBufIndex = mEncoder.dequeueInputBuffer(-1);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = mEncoderBuffers.getInputBuffer(inputBufIndex);
                inputBuf.clear();
                mEncoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                break;
            }
        }
    }

    public void stop()
    {
        if(DEBUG) com.zalsaza.utils.Log.d(TAG, "audio encoder stop");
        // MediaCodec.stop runs only if start() was called earlier. The muxer is told to stop the
        // audio track either way.
        if(mEncoder != null) {
            if(mEncoderStarted) {
                mEncoder.stop();
            }
            mEncoderStarted = false;
        }
        if(mQMuxer != null)
        {
            if(DEBUG) com.zalsaza.utils.Log.d(TAG, "AUDIO ENCODER ASK TO STOP MUXER");
            mQMuxer.stop(SampleType.AUDIO);
        }
    }

    public void stopAudioRecord()
    {
        // The whole shutdown runs on the background executor, so this method returns before the
        // encoder has finished.
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                if(DEBUG) LogUtil.d(TAG, "STOP: audio encoder send : signalEndOfInputStream");
                // Flushes output already waiting before the end-of-stream marker is queued.
                while (true) {
                    int result = drainEncoder(0);
                    if (result == 0) {
                        break;
                    }
                }

                signalEndOfInputStream();

                if(DEBUG) LogUtil.d(TAG, "STOP: audio encoder drain encoder");
                // Polls with zero timeout and keeps looping while the end-of-stream flag is unset,
                // so it spins until the codec emits that buffer.
                while(!mIsEncoderEOS)
                {
                    boolean consumed;
                    do {
                        consumed = false;
                        int result = drainEncoder(0);
                        if (result == 1) {
                            if (DEBUG) LogUtil.d("DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY");
                        } else if (result == 0) {
                            if (DEBUG) LogUtil.d("DRAIN_STATE_NONE");
                            break;
                        } else if (result == 2) {
                            if (DEBUG) LogUtil.d("DRAIN_STATE_CONSUMED");
                            consumed = true;
                        }
                    } while (consumed);
                }

                if(DEBUG) LogUtil.d(TAG, "STOP: audio encoder call stop");

                // Stop must come before release, because release nulls the muxer that stop
                // notifies.
                stop();
                release();
            }
        });


    }
}
