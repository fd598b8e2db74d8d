/*
 * Wraps a MediaCodec decoder around one audio track of a MediaExtractor. One constructor takes an
 * extractor and track index; the other opens a file read-only and uses the first audio track. Both
 * then create a decoder from the track's MIME type, configure it without a surface and start it.
 * init must select the track before samples flow. Each drainExtractor call moves at most one
 * sample into a decoder input buffer, and drainDecoder asks the decoder for an output buffer.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;

import com.zalsaza.mediaedit.utils.MediaExtractorUtils;

import java.io.File;
import java.io.IOException;

@TargetApi(16)
public class MediaCodecAudioDecoder {

    /**
     * Reused for every output dequeue, so it only ever holds the most recent buffer's metadata.
     */
    private final MediaCodec.BufferInfo mBufferInfo;

    private MediaExtractor mExtractor;
    private int mTrackIndex;
    private MediaFormat mInputFormat;
    private MediaCodec mDecoder;
    private MediaFormat mActualOutputFormat;
    private boolean mIsExtractorEOS;
    private boolean mIsDecoderEOS;
    private boolean mDecoderStarted;
    private MediaCodecBufferCompatWrapper mDecoderBuffers;

    public MediaCodecAudioDecoder(MediaExtractor extractor, int trackIndex) {
        mBufferInfo = new MediaCodec.BufferInfo();
        mExtractor = extractor;
        mTrackIndex = trackIndex;
        mIsDecoderEOS = false;
        // The format is read first because its MIME string decides which decoder is created, and
        // the same format then configures that decoder.
        mInputFormat = mExtractor.getTrackFormat(mTrackIndex);
        try {
            mDecoder = MediaCodec.createDecoderByType(mInputFormat.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            // The checked IOException is wrapped so the constructors declare no checked
            // exceptions.
            throw new IllegalStateException(e);
        }
        // No surface, no crypto and flag 0 make this a plain decoder with output in byte buffers.
        mDecoder.configure(mInputFormat, null, null, 0);
        mDecoder.start();
        mDecoderStarted = true;
        // Built after start because on API below 21 the codec's buffer arrays are only valid once
        // it has started.
        mDecoderBuffers = new MediaCodecBufferCompatWrapper(mDecoder);
    }

    public MediaCodecAudioDecoder(String videoPath){
        mBufferInfo = new MediaCodec.BufferInfo();
        mExtractor = new MediaExtractor();
        try {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(videoPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mExtractor.setDataSource(fd.getFileDescriptor());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mTrackIndex = MediaExtractorUtils.getFirstAudioTrack(mExtractor);
        mIsDecoderEOS = false;
        mInputFormat = mExtractor.getTrackFormat(mTrackIndex);
        try {
            mDecoder = MediaCodec.createDecoderByType(mInputFormat.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mDecoder.configure(mInputFormat, null, null, 0);
        mDecoder.start();
        mDecoderStarted = true;
        mDecoderBuffers = new MediaCodecBufferCompatWrapper(mDecoder);
    }

    /**
     * Until the track is selected, getSampleTrackIndex does not report it, so drainExtractor would
     * at once take the end-of-stream path.
     */
    void init() {
        mExtractor.selectTrack(mTrackIndex);
    }

    private int drainExtractor(long timeoutUs) {
        if (mIsExtractorEOS) return 0;
        int trackIndex = mExtractor.getSampleTrackIndex();
        // The extractor may be shared, and the current sample belongs to another track, so it is
        // left unread for that track's consumer.
        if (trackIndex >= 0 && trackIndex != mTrackIndex) {
            return 0;
        }

        int result = mDecoder.dequeueInputBuffer(timeoutUs);
        // A negative index means no input buffer became free within timeoutUs, so nothing is read
        // from the extractor.
        if (result < 0) return 0;

        // A negative sample track index means the extractor has run out, so an empty buffer with
        // END_OF_STREAM is queued once, and the flag blocks any later call.
        if (trackIndex < 0) {
            mIsExtractorEOS = true;
            mDecoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return 0;
        }

        final int sampleSize = mExtractor.readSampleData(mDecoderBuffers.getInputBuffer(result), 0);
        // The extractor's SYNC flag is passed to the decoder as KEY_FRAME.
        final boolean isKeyFrame = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        mDecoder.queueInputBuffer(result, 0, sampleSize, mExtractor.getSampleTime(), isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        // Advancing only after the sample is queued means the next call reads the next sample.
        mExtractor.advance();
        return MediacodecConstants.DRAIN_STATE_CONSUMED;
    }

    private int drainDecoder(long timeoutUs) {
        if (mIsDecoderEOS) return 0;

        mDecoder.dequeueOutputBuffer(mBufferInfo, timeoutUs);
        return MediacodecConstants.DRAIN_STATE_CONSUMED;
    }


}
