/*
 * Copies one audio track into a shared QueuedMuxer sample by sample, without decoding. When the
 * effect parameters list video clips, it first mixes the background music with each clip's
 * original sound into a temporary file through MediaMerge, and reads that file instead. init must
 * run before start: it opens the extractor, selects the first audio track, passes that track's
 * format to the muxer and sizes a reusable buffer. start runs the copy loop on a background
 * executor until end of stream or stop, stops the muxer's sample type only on end of stream, and
 * always releases, which deletes any temporary mix file.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.mediaedit.config.EffectParam;
import com.zalsaza.mediaedit.utils.MediaExtractorUtils;
import com.zalsaza.mediaprocess.MediaMerge;
import com.zalsaza.utils.ExecutorUtils;
import com.zalsaza.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PassThroughTrackTranscoder implements TrackTranscoder {

    /**
     * Static, so every instance uses the thread name given to the most recently constructed one
     * when start picks its executor.
     */
    private static String mThreadName;

    private final MediaExtractor mExtractor;
    private final QueuedMuxer.SampleType mSampleType;
    private final QueuedMuxer mMuxer;
    /**
     * Reused for every sample; each write passes the same object with new values.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mTrackIndex;
    /**
     * Set only when the extractor runs out of samples; it ends the copy loop and is what
     * isFinished reports.
     */
    private boolean mIsEOS;
    private ByteBuffer mBuffer;
    private int mBufferSize;
    private long mWrittenPresentationTimeUs;

    private EffectParam mEffectParam;
    private MediaFormat mActualOutputFormat;
    private IMediaListener mMediaListener = null;
    private String mTempAudioPath = null;
    /**
     * Checked before each sample, so clearing it ends copying without writing an end-of-stream
     * sample.
     */
    private boolean mIsRunning = true;

    public PassThroughTrackTranscoder(String threadName, EffectParam effectParam, QueuedMuxer muxer,
                                      QueuedMuxer.SampleType sampleType) {
        mThreadName = threadName;
        mEffectParam = effectParam;
        mMuxer = muxer;
        mSampleType = sampleType;
        mExtractor = new MediaExtractor();
    }

    private void audiosMix(String out) {

        MediaMerge mediaMerge = new MediaMerge();

        List<String> audioFiles = new ArrayList<String>();
        List<Float> audioVolumes = new ArrayList<Float>();
        List<Integer> audiosStartTime = new ArrayList<Integer>();

        // Each clip's volume is multiplied by the clip count plus one, e.g. two clips give 3, so a
        // volume of 0.5 becomes 1.5.
        int unDuckedTrackVolume = mEffectParam.videoParamList.size() + 1;

        // for video original sound
        for (int i = 0; i < mEffectParam.videoParamList.size(); ++i) {
            audioFiles.add(mEffectParam.videoParamList.get(i).path);
            // Only the first entry of each clip's audioParamsList is used.
            audioVolumes.add(new Float(mEffectParam.videoParamList.get(i).audioParamsList.get(0).volume * unDuckedTrackVolume));
            // Scaled by 1000 and truncated, so 1.2345 becomes 1234.
            audiosStartTime.add(new Integer((int) (mEffectParam.videoParamList.get(i).audioParamsList.get(0).startTime * 1000F)));
        }

        // The background music is always mixed at volume 1.
        mediaMerge.merge(mEffectParam.musicPath, 1F, audioFiles, audioVolumes, audiosStartTime, out);

    }

    @Override
    public void init() {
        initExtractor();
    }


    @Override
    public MediaFormat getDeterminedFormat() {
        return mActualOutputFormat;
    }

    public void initExtractor() {

        String bgmPath = mEffectParam.musicPath;

        if (mEffectParam.videoParamList != null && mEffectParam.videoParamList.size() > 0) {
            // Fixed name in the app cache directory; release deletes it.
            mTempAudioPath = FileUtils.getAppDiskCacheDir(null) + File.separator + "audiotemp.m4a";

            audiosMix(mTempAudioPath);

            bgmPath = mTempAudioPath;
        }

        try {
            File source = new File(bgmPath);
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY);

            mExtractor.setDataSource(parcelFileDescriptor.getFileDescriptor());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The index is used unchanged for the format lookup and the track selection.
        mTrackIndex = MediaExtractorUtils.getFirstAudioTrack(mExtractor);
        mActualOutputFormat = mExtractor.getTrackFormat(mTrackIndex);
        // The source format goes to the muxer unchanged, because samples are copied as they are.
        mMuxer.setOutputFormat(mSampleType, mActualOutputFormat);

        // 64 KiB is kept when the format has no KEY_MAX_INPUT_SIZE, since getInteger throws in
        // that case.
        mBufferSize = 0x10000;
        try {
            mBufferSize = mActualOutputFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // One direct buffer in native order holds each sample in turn, so a sample larger than it
        // cannot be read.
        mBuffer = ByteBuffer.allocateDirect(mBufferSize).order(ByteOrder.nativeOrder());
        // After selection, the extractor returns samples from this track only.
        mExtractor.selectTrack(mTrackIndex);
    }

    @Override
    public void start() {
        // start returns at once; copying, stopping the muxer and release all happen on this
        // executor thread.
        ExecutorUtils.getBackgroundExecutor(mThreadName).execute(new Runnable() {

            @Override
            public void run() {
                try {
                    while (mIsRunning && !mIsEOS) {
                        int trackIndex = mExtractor.getSampleTrackIndex();
                        // A negative index means no samples remain; an empty sample flagged end of
                        // stream tells the muxer this track is done.
                        if (trackIndex < 0) {
                            ((Buffer) mBuffer).clear();
                            mBufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            mMuxer.writeSampleData(mSampleType, mBuffer, mBufferInfo);

                            mIsEOS = true;
                            break;
                        } else if (trackIndex < 0 || trackIndex == mTrackIndex) {
                            ((Buffer) mBuffer).clear();
                            int offset = 0;
                            int sampleSize = mExtractor.readSampleData(mBuffer, offset);
                            // The extractor's sync flag becomes the codec key-frame flag.
                            boolean isKeyFrame = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                            int flags = isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            mBufferInfo.set(offset, sampleSize, mExtractor.getSampleTime(), flags);
                            mMuxer.writeSampleData(mSampleType, mBuffer, mBufferInfo);
                            // Updated after every write and read through
                            // getWrittenPresentationTimeUs.
                            mWrittenPresentationTimeUs = mBufferInfo.presentationTimeUs;

                            mExtractor.advance();
                        }
                    }
                    Log.e("Audio", "Audio Encoder:" + isFinished());
                    // True only after end of stream, so a stopped copy leaves the muxer's sample
                    // type running.
                    if (isFinished()) {
                        mMuxer.stop(mSampleType);
                    }
                } catch (Exception e) {
                    if (mMediaListener != null) {
                        mMediaListener.onError(e.toString());
                    }
                    e.printStackTrace();
                } finally {
                    // Runs after end of stream, after stop, or after an exception.
                    release();
                }
            }
        });
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        return mWrittenPresentationTimeUs;
    }

    @Override
    public boolean isFinished() {
        return mIsEOS;
    }

    public void setMediaListener(IMediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void release() {
        if (mBuffer != null) {
            mBuffer = null;
        }

        // the temporary mix file only exists when video audio was mixed in
        if (mTempAudioPath != null) {
            FileUtils.deleteFileSafely(new File(mTempAudioPath));
        }
    }

    @Override
    public void stop() {
        // Only clears the flag; the loop notices it before its next sample, and this call does not
        // wait for that.
        mIsRunning = false;
    }
}
