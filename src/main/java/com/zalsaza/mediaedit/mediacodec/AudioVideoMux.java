/*
 * Sets up an MP4 muxer at the configured output path and routes both tracks into it through a
 * shared QueuedMuxer. A VideoBlendController produces the video track and a
 * PassThroughTrackTranscoder feeds the audio track. The expected call order is to set the output
 * formats and statistics, then init, setCallback, start, stop and finally release. Rotation and
 * duration are read from the alpha video's metadata and applied to the muxer during init.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.common.FileUtils;
import com.zalsaza.mediaedit.blend.AudioBlendController;
import com.zalsaza.mediaedit.blend.VideoBlendController;
import com.zalsaza.mediaedit.config.EffectParam;
import com.zalsaza.statistics.videoeffect.HiidoStatistics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

// Muxes the blended video track and the passed-through audio track into an MP4 file.
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioVideoMux {
    public static final String TAG = AudioVideoMux.class.getSimpleName();
    private MediaMuxer mMuxer;
    private QueuedMuxer mQueuedMuxer;
    private MediaFormat mVideoOutputFormat;
    private MediaFormat mAudioOutputFormat;

    /**
     * Set to false by the constructor and not read again in this class.
     */
    Boolean mIsFinish;
    VideoBlendController mVideoBlendController;
    private AudioBlendController mAudioBlendController;
    /**
     * Shared with the controller and transcoder; reSetMusicPath changes its musicPath in place.
     */
    private EffectParam mEffectParam = null;
    private HiidoStatistics mHiidoStatistics = null;
    private TrackTranscoder mAudioTrackTranscoder;


    public AudioVideoMux(EffectParam param)
    {
        mEffectParam = param;
        mIsFinish = false;
    }

    public void setVideoOutputFormat(MediaFormat format)
    {
        mVideoOutputFormat = format;
    }
    public void setAudioOutputFormat(MediaFormat format)
    {
        mAudioOutputFormat = format;
    }

    public void init()
    {
        try {
            // delete the old file, if the file has already existed.
            FileUtils.deleteDir(mEffectParam.outputPath);
            // This must be created before setupMetadata runs, because setupMetadata sets the
            // orientation hint on it.
            mMuxer = new MediaMuxer(mEffectParam.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mQueuedMuxer = new QueuedMuxer(mMuxer, new QueuedMuxer.Listener() {
                @Override
                public void onDetermineOutputFormat() {
                    // This runs later, when the queued muxer asks for it. By then both
                    // mVideoBlendController and mAudioTrackTranscoder have been assigned further
                    // down in init.
                    MediaFormatValidator.validateVideoOutputFormat(mVideoBlendController.getDeterminedFormat());
                    MediaFormatValidator.validateAudioOutputFormat(mAudioTrackTranscoder.getDeterminedFormat());
                }
            });

            mQueuedMuxer.setOutputVideoPath(mEffectParam.outputPath);
            // Statistics must be set before init, or null is passed here and to the blend
            // controller.
            mQueuedMuxer.setHiidoStatistics(mHiidoStatistics);
            setupMetadata();
            // Uses the format passed to setVideoOutputFormat, so that setter must be called first.
            mVideoBlendController = new VideoBlendController(mEffectParam, mQueuedMuxer, mVideoOutputFormat,mHiidoStatistics);
            // setup the audio transcoder.
            mAudioTrackTranscoder = new PassThroughTrackTranscoder("AudioPassThroughTrackTranscoder", mEffectParam, mQueuedMuxer, QueuedMuxer.SampleType.AUDIO);
        } catch (IOException e) {
            e.printStackTrace();
            // Turns the checked IOException into an unchecked one, so callers of init need not
            // catch it.
            throw new IllegalStateException("Could not create muxer for " + mEffectParam.outputPath, e);
        }
    }
    private void setupMetadata() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(new File(mEffectParam.alphaVideoPath), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Could not open '" + mEffectParam.alphaVideoPath + "'", e);
            // If the alpha video cannot be opened, neither the rotation nor the duration is set,
            // and init carries on.
            return;
        }

        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(fileDescriptor);

        // Set rotation.
        String rotationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            // A missing rotation value gives null here, and parseInt rejects it with
            // NumberFormatException.
            mMuxer.setOrientationHint(Integer.parseInt(rotationString));
        } catch (NumberFormatException e) {
            // Ignore bad rotation input.
        }

        // Set duration.
        long durationUs = -1;
        try {
            // The metadata gives milliseconds, so "5000" becomes 5,000,000 µs. If the value is
            // missing or not a number, durationUs stays -1.
            durationUs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        } catch (NumberFormatException e) {
            // Ignore bad duration input.
        }

        mQueuedMuxer.setDurationUs(durationUs);
    }


    /**
     * Audio is initialised and started before the video controller starts.
     */
    public void start(){
        mAudioTrackTranscoder.init();
        mAudioTrackTranscoder.start();
        mVideoBlendController.start();
    }

    /**
     * Stops video before audio, the reverse of start.
     */
    public void stop() {

        mVideoBlendController.stop();
        mAudioTrackTranscoder.stop();
    }

    /**
     * Needs init first, since mQueuedMuxer and mVideoBlendController are dereferenced.
     */
    public void setCallback(IMediaListener callback)
    {
        mQueuedMuxer.setCallback(callback);
        mVideoBlendController.setMediaListener(callback);

        // The listener reaches the audio transcoder only when it is one of these two classes. Any
        // other transcoder gets no listener.
        if(mAudioTrackTranscoder instanceof  PassThroughTrackTranscoder)
        {
            PassThroughTrackTranscoder t = (PassThroughTrackTranscoder)mAudioTrackTranscoder;
            t.setMediaListener(callback);
        }else if(mAudioTrackTranscoder instanceof AudioTrackTranscoder)
        {
            AudioTrackTranscoder t = (AudioTrackTranscoder)mAudioTrackTranscoder;
            t.setMediaListener(callback);
        }
    }

    public void setHiidoStatistics(HiidoStatistics statistics)
    {
        mHiidoStatistics = statistics;
    }

    /**
     * Replaces the audio transcoder with a new one built from the updated parameters. The new one
     * is initialised but not started.
     */
    public void reSetMusicPath(String path)
    {
        mEffectParam.musicPath = path;
        if (mAudioTrackTranscoder != null) {
            mAudioTrackTranscoder.release();
        }
        mAudioTrackTranscoder = new PassThroughTrackTranscoder("AudioPassThroughTrackTranscoder", mEffectParam, mQueuedMuxer, QueuedMuxer.SampleType.AUDIO);
        mAudioTrackTranscoder.init();
    }

    /**
     * After this, every component field is null. Calling start, stop or setCallback again would
     * fail unless init runs first.
     */
    public void release(){
        mVideoBlendController.release();
        mVideoBlendController = null;
        mAudioTrackTranscoder.release();
        mAudioTrackTranscoder = null;
        mQueuedMuxer.release();
        mQueuedMuxer = null;
    }
}
