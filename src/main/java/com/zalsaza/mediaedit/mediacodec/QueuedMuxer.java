/*
 * Holds encoded samples until both the video and audio encoders have reported their output
 * formats, because MediaMuxer needs every track added before start. Until then, sample bytes are
 * copied into one growing direct buffer, with a SampleInfo list recording each sample's size, time
 * and flags. Once both formats are known, the muxer starts and the queue is replayed in arrival
 * order. After that, samples go straight to the muxer. All methods that touch muxer state are
 * synchronized, so the two encoder threads can call in concurrently.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.statistics.videoeffect.HiidoStatistics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds back the video and audio samples of an edit until both tracks' formats are known, then
 * starts the MediaMuxer and writes what was queued. The listener hears the progress (video time
 * written / duration), and the end once both tracks have stopped and the file is closed.
 */
public class QueuedMuxer {
    /**
     * The initial queue capacity. The buffer grows when a sample doesn't fit.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    public enum SampleType {VIDEO, AUDIO}

    public interface Listener {
        /**
         * Called once, just before the tracks are added and the muxer starts.
         */
        void onDetermineOutputFormat();
    }

    private final MediaMuxer mMuxer;
    private final Listener mListener;
    private MediaFormat mVideoFormat;
    private MediaFormat mAudioFormat;
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;
    private ByteBuffer mByteBuffer;
    private final List<SampleInfo> mSampleInfoList = new ArrayList<SampleInfo>();
    private boolean mStarted = false;
    private boolean mVideoStopped = false;
    private boolean mAudioStopped = false;
    private boolean mReleased = false;
    /**
     * Stays at -1 unless setDurationUs gives a positive value, and then no progress is reported.
     */
    private long mDurationUs = -1;
    private String mOutputVideoPath;
    private IMediaListener mCallback;
    private HiidoStatistics mHiidoStatistics;

    public QueuedMuxer(MediaMuxer muxer, Listener listener) {
        mMuxer = muxer;
        mListener = listener;
    }

    public void setOutputVideoPath(String path) {
        mOutputVideoPath = path;
    }

    public void setHiidoStatistics(HiidoStatistics statistics) {
        mHiidoStatistics = statistics;
    }

    public void setDurationUs(long durationUs) {
        mDurationUs = durationUs;
    }

    public void setCallback(IMediaListener callback) {
        mCallback = callback;
    }

    public synchronized void setOutputFormat(SampleType sampleType, MediaFormat format) {
        if (sampleType == SampleType.VIDEO) {
            mVideoFormat = format;
        } else {
            mAudioFormat = format;
        }
        // The first format to arrive is only stored. A format arriving after start replaces the
        // field but changes nothing in the muxer.
        if (mVideoFormat == null || mAudioFormat == null || mStarted) {
            return;
        }
        mListener.onDetermineOutputFormat();
        // The video track is always added first, so the two indexes follow that order.
        mVideoTrackIndex = mMuxer.addTrack(mVideoFormat);
        mAudioTrackIndex = mMuxer.addTrack(mAudioFormat);
        mMuxer.start();
        mStarted = true;
        // The buffer is null when no samples were queued. An empty one lets flip and the empty
        // loop run unchanged.
        if (mByteBuffer == null) {
            mByteBuffer = ByteBuffer.allocate(0);
        }
        // After the flip the limit equals the bytes queued. Each sample is then addressed by its
        // running offset: for sizes 100 and 40, the offsets are 0 and 100.
        mByteBuffer.flip();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int offset = 0;
        for (SampleInfo sampleInfo : mSampleInfoList) {
            bufferInfo.set(offset, sampleInfo.mSize, sampleInfo.mPresentationTimeUs, sampleInfo.mFlags);
            mMuxer.writeSampleData(getTrackIndex(sampleInfo.mSampleType), mByteBuffer, bufferInfo);
            offset += sampleInfo.mSize;
        }
        mSampleInfoList.clear();
        // Dropping the buffer frees the queued bytes, since later samples bypass the queue.
        mByteBuffer = null;
    }

    public synchronized void writeSampleData(SampleType sampleType, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        // After release, samples are silently dropped rather than sent to a released muxer.
        if (mReleased) {
            return;
        }
        if (mStarted) {
            mMuxer.writeSampleData(getTrackIndex(sampleType), byteBuf, bufferInfo);
            if (sampleType == SampleType.VIDEO && mCallback != null && mDurationUs > 0) {
                // Only video samples drive progress. For example, a pts of 5,000,000 µs over a
                // duration of 10,000,000 µs gives 0.5, and later timestamps are capped at 1.0.
                mCallback.onProgress(Math.min(1.0f, (float) bufferInfo.presentationTimeUs / mDurationUs));
            }
            return;
        }
        // This narrows the caller's buffer to exactly this sample's bytes, so its position and
        // limit are changed on return.
        byteBuf.limit(bufferInfo.offset + bufferInfo.size);
        byteBuf.position(bufferInfo.offset);
        if (mByteBuffer == null) {
            mByteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
        }
        if (mByteBuffer.remaining() < bufferInfo.size) {
            // The new capacity is double the old one or just enough, whichever is larger. For
            // example, with 64 KiB capacity, 60 KiB used and a 10 KiB sample, 4 KiB remain, and
            // the buffer grows to 128 KiB.
            ByteBuffer bigger = ByteBuffer.allocateDirect(Math.max(mByteBuffer.capacity() * 2,
                    mByteBuffer.position() + bufferInfo.size)).order(ByteOrder.nativeOrder());
            // The flip exposes only the bytes written so far, which put() then copies into the
            // larger buffer.
            mByteBuffer.flip();
            bigger.put(mByteBuffer);
            mByteBuffer = bigger;
        }
        mByteBuffer.put(byteBuf);
        // SampleInfo copies the BufferInfo fields, because the caller may reuse that object for
        // its next sample.
        mSampleInfoList.add(new SampleInfo(sampleType, bufferInfo));
    }

    /**
     * A track has ended; once both have, the file is closed and the listener hears the end.
     */
    public void stop(SampleType sampleType) {
        synchronized (this) {
            if (sampleType == SampleType.VIDEO) {
                mVideoStopped = true;
            } else {
                mAudioStopped = true;
            }
            // Once released, a later stop returns here, so onEnd is reported at most once. If
            // release was called directly before both tracks stopped, onEnd is never reported.
            if (!mVideoStopped || !mAudioStopped || mReleased) {
                return;
            }
            release();
        }
        // onEnd runs outside the lock, so the listener doesn't hold the muxer's monitor while it
        // works.
        if (mCallback != null) {
            mCallback.onEnd();
        }
    }

    public synchronized void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        try {
            // MediaMuxer.stop throws on a muxer that never started. A failing stop is caught so
            // release() below still runs.
            if (mStarted) {
                mMuxer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mMuxer.release();
    }

    private int getTrackIndex(SampleType sampleType) {
        return sampleType == SampleType.VIDEO ? mVideoTrackIndex : mAudioTrackIndex;
    }

    private static class SampleInfo {
        private final SampleType mSampleType;
        private final int mSize;
        private final long mPresentationTimeUs;
        private final int mFlags;

        private SampleInfo(SampleType sampleType, MediaCodec.BufferInfo bufferInfo) {
            mSampleType = sampleType;
            mSize = bufferInfo.size;
            mPresentationTimeUs = bufferInfo.presentationTimeUs;
            mFlags = bufferInfo.flags;
        }
    }
}
