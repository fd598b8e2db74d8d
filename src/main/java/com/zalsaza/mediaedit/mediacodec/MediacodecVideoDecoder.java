/*
 * Decodes one video track to the texture of an OutputSurface, using a decoder created by the codec
 * name from H264DecoderUtils. The caller runs init, then calls stepPipeline repeatedly. While the
 * surface reports a frame available, a step does no decoding, so the caller reads getTextureId and
 * getPts and then calls setFrameUnAvailable to let decoding resume. isFinished turns true after
 * the decoder emits its end-of-stream buffer, and release frees the codec and extractor.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;

import com.zalsaza.mediacodec.utils.H264DecoderUtils;
import com.zalsaza.mediaedit.blend.OutputSurface;
import com.zalsaza.mediaedit.utils.MediaExtractorUtils;
import com.zalsaza.statistics.videoeffect.HiidoStatistics;

import java.io.File;
import java.io.IOException;

@TargetApi(16)
public class MediacodecVideoDecoder {

    public static final int OUTPUT_QUEUE_MAX_SIZE = 4;

    private final MediaCodec.BufferInfo mBufferInfo;

    /**
     * Null unless setHiidoStatistics is called; while null, the output color format is not
     * reported.
     */
    private HiidoStatistics mHiidoStatistics;
    private int mTrackIndex;

    private MediaExtractor mExtractor;
    private MediaFormat mInputFormat;
    private MediaCodec mDecoder;
    private MediaFormat mActualOutputFormat;
    private boolean mIsExtractorEOS;
    private boolean mIsDecoderEOS;
    private boolean mDecoderStarted;
    private OutputSurface mOutputSurface;
    private MediacodecInputBufferWrapper mInputBufferWrapper;

    MediacodecVideoDecoder(MediaExtractor extractor, int trackIndex) {
        mHiidoStatistics = null;
        mBufferInfo = new MediaCodec.BufferInfo();
        mExtractor = extractor;
        mTrackIndex = trackIndex;
        mIsDecoderEOS = false;
        mInputFormat = mExtractor.getTrackFormat(mTrackIndex);
        try {
            mDecoder = MediaCodec.createByCodecName(H264DecoderUtils.getCodecName());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mOutputSurface = new OutputSurface();

        // Configuring with the surface sends rendered output buffers into it as images instead of
        // handing out byte data.
        mDecoder.configure(mInputFormat, mOutputSurface.getSurface(), null, 0);
        mDecoder.start();
        mDecoderStarted = true;

        mInputBufferWrapper = new MediacodecInputBufferWrapper(mDecoder);
    }

    public MediacodecVideoDecoder(String videoPath){
        mHiidoStatistics = null;
        mBufferInfo = new MediaCodec.BufferInfo();
        mExtractor = new MediaExtractor();
        try {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(videoPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mExtractor.setDataSource(fd.getFileDescriptor());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // The path constructor owns its extractor and picks the first video track itself.
        mTrackIndex = MediaExtractorUtils.getFirstVideoTrack(mExtractor);
        mIsDecoderEOS = false;
        mInputFormat = mExtractor.getTrackFormat(mTrackIndex);
        try {
            mDecoder = MediaCodec.createByCodecName(H264DecoderUtils.getCodecName());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mOutputSurface = new OutputSurface();

        mDecoder.configure(mInputFormat, mOutputSurface.getSurface(), null, 0);
        mDecoder.start();
        mDecoderStarted = true;

        mInputBufferWrapper = new MediacodecInputBufferWrapper(mDecoder);
    }


    public void init() {
        mExtractor.selectTrack(mTrackIndex);
    }

    public MediaFormat getInputFormat() {
        return mInputFormat;
    }

    public boolean stepPipeline() {
        // Extract video from file and feed to decoder.
        boolean busy = false;
        int status;

        // While a decoded frame is still pending, the step returns true without touching the
        // codec, so the pending frame is not replaced before the caller reads it.
        if(!mOutputSurface.getFrameAvailable()) {
            // With timeout 0 this loop feeds samples until drainExtractor reports NONE: no free
            // input buffer, a sample from another track, the end-of-stream buffer just queued, or
            // an earlier end of stream.
            do {
                status = drainExtractor(0);
                if (status != MediacodecConstants.DRAIN_STATE_NONE) busy = true;
            } while (status != MediacodecConstants.DRAIN_STATE_NONE);

            // Only the decoder result decides the return value here. For example, three samples
            // fed but INFO_TRY_AGAIN_LATER from the decoder gives false, and a format change,
            // which returns retry, also gives false.
            status = drainDecoder(0);

            if (status == MediacodecConstants.DRAIN_STATE_CONSUMED) {
                busy = true;
            }
            else {
                busy = false;
            }
        }else{
            busy = true;
        }
        return busy;
    }

    private int drainExtractor(long timeoutUs) {
        if (mIsExtractorEOS) return MediacodecConstants.DRAIN_STATE_NONE;

        int trackIndex = mExtractor.getSampleTrackIndex();
        if (trackIndex >= 0 && trackIndex != mTrackIndex) {
            return MediacodecConstants.DRAIN_STATE_NONE;
        }

        int result = mDecoder.dequeueInputBuffer(timeoutUs);
        if (result < 0) return MediacodecConstants.DRAIN_STATE_NONE;

        if (trackIndex < 0) {
            mIsExtractorEOS = true;
            mDecoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return MediacodecConstants.DRAIN_STATE_NONE;
        }

        final int sampleSize = mExtractor.readSampleData(mInputBufferWrapper.getInputBuffer(result), 0);
        final boolean isKeyFrame = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        mDecoder.queueInputBuffer(result, 0, sampleSize, mExtractor.getSampleTime(), isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        mExtractor.advance();
        return MediacodecConstants.DRAIN_STATE_CONSUMED;
    }

    private int drainDecoder(long timeoutUs) {
        // After the end-of-stream output buffer, no more output is dequeued.
        if (mIsDecoderEOS) return MediacodecConstants.DRAIN_STATE_NONE;

        int result = mDecoder.dequeueOutputBuffer(mBufferInfo, timeoutUs);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return MediacodecConstants.DRAIN_STATE_NONE;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // The actual output format is kept, and its color format is reported only when a
                // statistics object is set.
                mActualOutputFormat = mDecoder.getOutputFormat();
                if( null != mHiidoStatistics )
                {
                    int colorFormat = mActualOutputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    mHiidoStatistics.saveDecodeColorFormat( colorFormat );
                }
                return MediacodecConstants.DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                return MediacodecConstants.DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            default:
                break;
        }

        // The end-of-stream buffer carries no frame, so it is released without rendering and the
        // decoder is marked finished.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mIsDecoderEOS = true;
            mBufferInfo.size = 0;
            mDecoder.releaseOutputBuffer(result, false);
            return MediacodecConstants.DRAIN_STATE_CONSUMED;
        }

        // Render non-empty frames to the output surface and wait for them
        mDecoder.releaseOutputBuffer(result, mBufferInfo.size > 0);

        if (mBufferInfo.size > 0) {
            // Only non-empty buffers were released with rendering, so only those are waited on.
            mOutputSurface.awaitNewImage();
        }
        return MediacodecConstants.DRAIN_STATE_CONSUMED;
    }

    public int getTextureId(){
        return mOutputSurface.getTextureId();
    }

    /**
     * Reads the shared BufferInfo, so this is the timestamp of the last dequeued buffer, which
     * after a rendered frame is that frame's time.
     */
    public long getPts(){
        return mBufferInfo.presentationTimeUs;
    }

    public boolean isFinished(){
        return mIsDecoderEOS;
    }

    public void setFrameUnAvailable(){
        mOutputSurface.setFrameUnAvailable();
    }
    public void setHiidoStatistics( HiidoStatistics hiidoStatistics ){
        mHiidoStatistics = hiidoStatistics;
    }
    /**
     * Each resource is nulled after release, so a second call does nothing to the codec or
     * extractor; stop is skipped if the codec never started.
     */
    public void release() {
        if (mDecoder != null) {
            if (mDecoderStarted) mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }

        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }
        mInputBufferWrapper = null;
        mInputFormat = null;
    }
}
