/*
 * Sits between the encoders and a MediaMuxer, which takes no samples before its tracks are added
 * and it is started. setOutputFormat records each encoder's format. Once video and, when enabled,
 * audio are both known, it calls the listener, adds the tracks, starts the muxer and replays the
 * queued samples in arrival order. Until then writeSampleData copies each sample into one growing
 * direct buffer and notes its type, size, time and flags; afterwards it writes straight through
 * and reports video progress. stop marks a track ended, and once every recorded track has ended it
 * closes the muxer a single time.
 */
package com.zalsaza.mediarecord.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.zalsaza.api.videorecord.IVideoRecordListener;
import com.zalsaza.mediarecord.SampleType;
import com.zalsaza.utils.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds back the encoders' samples until every track's format is known (video, and audio when it
 * is recorded), then starts the MediaMuxer and writes what was queued. When every track has
 * stopped, the muxer is stopped and released and the stop callback hears whether the file was
 * written.
 */
public class QueuedMuxer {
    private static final String TAG = "QueuedMuxer";
    /**
     * Starting capacity of the queue buffer; it grows when a sample does not fit.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    public interface Listener {
        void onDetermineOutputFormat();
    }

    private final MediaMuxer mMuxer;
    private final Listener mListener;
    private boolean mEnableAudio;
    private MediaFormat mVideoFormat;
    private MediaFormat mAudioFormat;
    /**
     * Both stay -1 until the muxer has been started and the tracks added.
     */
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;
    private ByteBuffer mByteBuffer;
    private final List<SampleInfo> mSampleInfoList = new ArrayList<SampleInfo>();
    private boolean mStarted = false;
    private boolean mVideoStopped = false;
    private boolean mAudioStopped = false;
    private boolean mReleased = false;
    private String mOutputVideoPath;
    private IVideoRecordListener mStopRecordCallBack;
    private IVideoRecordListener mRecordProgressListener;

    public QueuedMuxer(MediaMuxer muxer, Listener listener, boolean enableAudio) {
        mMuxer = muxer;
        mListener = listener;
        mEnableAudio = enableAudio;
    }

    public void setEnableAudioRecord(boolean enableAudio) {
        mEnableAudio = enableAudio;
    }

    public void setOutputVideoPath(String path) {
        mOutputVideoPath = path;
    }

    public String getOutputVideoPath() {
        return mOutputVideoPath;
    }

    public void setStopRecordCallBack(IVideoRecordListener callback) {
        mStopRecordCallBack = callback;
    }

    public void setRecordProgressListener(IVideoRecordListener listener) {
        mRecordProgressListener = listener;
    }

    public synchronized void setOutputFormat(SampleType sampleType, MediaFormat format) {
        if (sampleType == SampleType.VIDEO) {
            mVideoFormat = format;
        } else {
            mAudioFormat = format;
        }
        onSetOutputFormat();
    }

    private void onSetOutputFormat() {
        // Waits for the last missing format; with audio off no audio format is needed, so the
        // video format alone starts the muxer.
        if (mVideoFormat == null || (mEnableAudio && mAudioFormat == null)) {
            return;
        }
        // The listener hears that the formats are settled before any track is added.
        mListener.onDetermineOutputFormat();
        mVideoTrackIndex = mMuxer.addTrack(mVideoFormat);
        if (mEnableAudio) {
            mAudioTrackIndex = mMuxer.addTrack(mAudioFormat);
        }
        mMuxer.start();
        mStarted = true;
        // If no sample arrived before the formats, an empty buffer lets the replay below run over
        // an empty list.
        if (mByteBuffer == null) {
            mByteBuffer = ByteBuffer.allocate(0);
        }
        // flip makes the bytes written so far the readable range, and each queued sample is then
        // read at its own offset within it.
        mByteBuffer.flip();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int offset = 0;
        // The offset advances by each sample's size in queue order: for sizes 100, 200 and 50 the
        // samples are written from offsets 0, 100 and 300.
        for (SampleInfo sampleInfo : mSampleInfoList) {
            sampleInfo.writeToBufferInfo(bufferInfo, offset);
            mMuxer.writeSampleData(getTrackIndexForSampleType(sampleInfo.mSampleType), mByteBuffer, bufferInfo);
            offset += sampleInfo.mSize;
        }
        mSampleInfoList.clear();
        // From here on mStarted is true, so writeSampleData writes straight to the muxer and
        // nothing is queued.
        mByteBuffer = null;
    }

    public synchronized void writeSampleData(SampleType sampleType, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        // Samples that arrive after the muxer is released are dropped, and so are audio samples
        // while audio is off.
        if (mReleased || (sampleType == SampleType.AUDIO && !mEnableAudio)) {
            return;
        }
        if (mStarted) {
            mMuxer.writeSampleData(getTrackIndexForSampleType(sampleType), byteBuf, bufferInfo);
            if (sampleType == SampleType.VIDEO && mRecordProgressListener != null) {
                // Progress is the video sample's time in seconds: 2,500,000 µs gives 2.5.
                mRecordProgressListener.onProgress(bufferInfo.presentationTimeUs / 1000000.0f);
            }
            return;
        }
        // Narrows the caller's buffer to this sample's bytes; its position and limit stay changed
        // after the call.
        byteBuf.limit(bufferInfo.offset + bufferInfo.size);
        byteBuf.position(bufferInfo.offset);
        if (mByteBuffer == null) {
            mByteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
        }
        // A grown buffer keeps the queued bytes. For example, with 65536 capacity, 60000 bytes
        // queued and a 10000-byte sample, only 5536 bytes remain, so a buffer of max(131072,
        // 70000) = 131072 bytes takes over.
        if (mByteBuffer.remaining() < bufferInfo.size) {
            ByteBuffer bigger = ByteBuffer.allocateDirect(Math.max(mByteBuffer.capacity() * 2,
                    mByteBuffer.position() + bufferInfo.size)).order(ByteOrder.nativeOrder());
            mByteBuffer.flip();
            bigger.put(mByteBuffer);
            mByteBuffer = bigger;
        }
        mByteBuffer.put(byteBuf);
        // The time and flags are copied by value, so the queued entry no longer depends on the
        // caller's BufferInfo.
        mSampleInfoList.add(new SampleInfo(sampleType, bufferInfo.size, bufferInfo));
    }

    /**
     * A track's encoder has ended; the file is closed once every recorded track has.
     */
    public synchronized void stop(SampleType sampleType) {
        if (sampleType == SampleType.VIDEO) {
            mVideoStopped = true;
        } else {
            mAudioStopped = true;
        }
        // Returns until video has stopped and, with audio on, audio too; mReleased lets the
        // closing below run only once.
        if (mReleased || !mVideoStopped || (mEnableAudio && !mAudioStopped)) {
            return;
        }
        mReleased = true;
        // A muxer that never started wrote no file, so the callback hears false.
        boolean success = mStarted;
        try {
            if (mStarted) {
                mMuxer.stop();
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "muxer stop fail: " + e.getMessage());
            success = false;
        }
        // The muxer is released even when its stop failed.
        mMuxer.release();
        if (mStopRecordCallBack != null) {
            mStopRecordCallBack.onStop(success);
        }
    }

    private int getTrackIndexForSampleType(SampleType sampleType) {
        return sampleType == SampleType.VIDEO ? mVideoTrackIndex : mAudioTrackIndex;
    }

    private static class SampleInfo {
        private final SampleType mSampleType;
        private final int mSize;
        private final long mPresentationTimeUs;
        private final int mFlags;

        private SampleInfo(SampleType sampleType, int size, MediaCodec.BufferInfo bufferInfo) {
            mSampleType = sampleType;
            mSize = size;
            mPresentationTimeUs = bufferInfo.presentationTimeUs;
            mFlags = bufferInfo.flags;
        }

        private void writeToBufferInfo(MediaCodec.BufferInfo bufferInfo, int offset) {
            // The offset given here is the sample's place in the replay buffer, not the encoder's
            // original offset.
            bufferInfo.set(offset, mSize, mPresentationTimeUs, mFlags);
        }
    }
}
