/*
 * Records video and optional audio into a file through a native recorder context held in
 * mr_handle. Settings arrive through the setters or init and are copied into the native parameters
 * when startRecord runs; frames captured on the GL thread by record are queued for a worker thread
 * that hands them to the draw-frame listener. Encoded packets come back through encoderVideo and
 * encoderAudio, which stamp them with microseconds since startRecord. stopRecord stops the worker
 * first and then runs the native stop on a new thread, which reports the result to the stop
 * callback and to the event handler.
 */
package com.zalsaza.mediarecord.ffmpeg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.api.process.MediaProbe;
import com.zalsaza.api.videorecord.IVideoRecordListener;
import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.camera.utils.CameraHelper;
import com.zalsaza.gpuimage.OnDrawFrameListener;
import com.zalsaza.mediarecord.AudioPacket;
import com.zalsaza.mediarecord.IFfmpegCallback;
import com.zalsaza.mediarecord.IMediaRecordPolicy;
import com.zalsaza.mediarecord.MediaNative;
import com.zalsaza.mediarecord.ProgressTracker;
import com.zalsaza.mediarecord.SampleType;
import com.zalsaza.mediarecord.VideoPacket;
import com.zalsaza.mediarecord.VideoRecordConstants;
import com.zalsaza.mediarecord.audio.AudioRecordWrapper;
import com.zalsaza.statistics.DebugConfig;
import com.zalsaza.statistics.HiidoStatistics;
import com.zalsaza.utils.LogUtil;
import com.zalsaza.utils.Timestamp;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

public class FFmpegMediaRecordPolicy implements IMediaRecordPolicy {

    private boolean DEBUG = DebugConfig.DEBUG_Mediacodec;
    private String TAG = FFmpegMediaRecordPolicy.class.getSimpleName();

    /**
     * Native recorder context created in the constructor and passed to every native call;
     * releaseVideo sets it back to 0.
     */
    private long mr_handle = 0;
    /**
     * Kept in a field so the stop thread started by AsyncStop or stop reads the value passed in by
     * the caller.
     */
    private int force = 0;

    private Handler mEventHandler = null;
    private String mOutputFile = null;
    private int mVideoWidth = 480;
    private int mVideoHeight = 640;

    private int mVideoBitrate = 600 * 1000;
    private int mVideoFrameRate = 30;
    private int mVideoCrf = 18;
    private int mVideoGopSize = 48;

    private int mSurfaceRotation = 0;
    /**
     * A value of -1 means no custom rotation, so mSurfaceRotation is sent to the native layer
     * instead.
     */
    private int mUserCustomRotaion = -1;
    private int mVideoRotateAngle = 90;
    private int mSrcViewWidth = 0;
    private int mSrcViewHeight = 0;
    private HashMap<String, String> mMetadataMap = null;

    private int mAudioBitrate = 64000;
    private int mAudioChannels = 1;
    private int mAudioSampleRate = 44100;
    private boolean mEnableAudio = true;

    private boolean mIsVideoRecording = false;
    private boolean mIsAudioRecording = false;

    /**
     * Set by stopRecord; after that, encoderVideo and encoderAudio refuse packets and return -1.
     */
    private boolean mRequestStop = false;
    long mPrevOutputPTSUs = 0;

    private boolean mFirstVideoPts = true;
    private boolean mFirstAudioPts = true;

    private MediaNative mMediaNative;
    private ByteBuffer mOutputByteBuffer = null;
    private ProgressTracker mProgressTracker = null;
    private VideoRecordErrorListener onInfoErrorListener = null;

    private IVideoRecordListener mStopRecordCallBack;
    private long mRecordStartTimeUs;

    //GL render
    private int mViewHeight;
    private int mViewWidth;
    private OnDrawFrameListener mOnDrawFrameListener;

    /**
     * Controls the worker loop: set by startWorkerThread and cleared by stopWorkerThread or by an
     * interrupt inside the worker.
     */
    boolean mRecordWorking = false;
    private Thread mFrameRecordThread;
    /**
     * Frames read on the GL thread in record and consumed by the worker thread; a concurrent queue
     * lets both threads use it without a lock.
     */
    private ConcurrentLinkedQueue<ByteBuffer> mGLByteBufferCache = new ConcurrentLinkedQueue<>();
    /**
     * Only used for wait and notify, so the worker can sleep until record queues a frame.
     */
    private final Object mWorkerLock = new Object();
    /**
     * Set by the worker when its loop ends; stopWorkerThread polls it to know the worker has
     * finished.
     */
    boolean mQuitWorker = false;


    public FFmpegMediaRecordPolicy() {
        Log.d(TAG, "SoftwareEncoder");
        mMediaNative = new MediaNative(mProgressTracker);
        // The native context is created here, once per instance, and reused for every later
        // recording.
        mr_handle = mMediaNative.mediaRecorderCreateCtxNative();
        mProgressTracker = new ProgressTracker();
        mMediaNative = new MediaNative(mProgressTracker);
    }


    @Override
    public void setHandler(Handler handler) {
        final Handler eventHandler = handler;
        // Each native event Bundle is wrapped in a Message and posted, so the handler's own thread
        // processes the event.
        IFfmpegCallback onFfmpegEventCallback = new IFfmpegCallback() {
            @Override
            public void onCallback(Bundle b) {
                //send bundle to handler
                Message msg = Message.obtain();
                msg.setData(b);
                eventHandler.sendMessage(msg);
            }
        };
        mMediaNative.setFfmpegCallback(onFfmpegEventCallback);
        mEventHandler = handler;
    }

    @Override
    public void setBitRate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    @Override
    public void setFrameRate(int fps) {
        mVideoFrameRate = fps;
    }

    @Override
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    public void setRecordProgressListener(final IVideoRecordListener listener) {
        if (mProgressTracker != null) {
            mProgressTracker.setProgressListener(listener);
        }
    }


    @Override
    public void record(GL10 gl, int textureId, FloatBuffer cube, FloatBuffer texture, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // Pixels are only read while the worker is running, which starts in
        // setOnDrawFrameListener; otherwise the call just records the view size.
        if (mRecordWorking) {
            // A new buffer is allocated for every frame, since the worker may still be reading an
            // earlier one. It is sized from the view at that moment, at 4 bytes per RGBA pixel;
            // 480x640 gives 1,228,800 bytes.
            mOutputByteBuffer = ByteBuffer.allocate(mViewWidth * mViewHeight * 4);
            gl.glReadPixels(0, 0, mViewWidth, mViewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, mOutputByteBuffer);
            mGLByteBufferCache.add(mOutputByteBuffer);
            // Wakes the worker early instead of waiting out its 500 ms timeout.
            synchronized (mWorkerLock) {
                mWorkerLock.notifyAll();
            }
        }
    }


    private void startWorkerThread() {
        mRecordWorking = true;
        mFrameRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Drains every queued frame before sleeping, so several frames produced in one
                // wait period are all delivered, in the order they were queued.
                while (mRecordWorking) {
                    while (!mGLByteBufferCache.isEmpty()) {
                        ByteBuffer picture = mGLByteBufferCache.poll();
                        if (mOnDrawFrameListener != null) {
                            if (picture != null) {
                                // The frame is passed with the current view size, not the size
                                // when it was captured, so a resize between capture and delivery
                                // is not reflected in the dimensions sent.
                                mOnDrawFrameListener.onDrawFrame(picture.array(), mViewWidth, mViewHeight);
                            } else {
                                LogUtil.w(TAG, "no GL picture");
                            }
                        } else {
                            LogUtil.w(TAG, "frame record listener is null ,could not send frame to recorder");
                        }
                    }
                    synchronized (mWorkerLock) {
                        try {
                            // The 500 ms timeout means the worker notices mRecordWorking being
                            // cleared within about half a second even if no frame arrives.
                            mWorkerLock.wait(500);
                        } catch (InterruptedException e) {
                            mFrameRecordThread.interrupt();
                            mRecordWorking = false;
                        }
                    }
                }
                // Signals stopWorkerThread, then tells the listener the encoder input has ended
                // and drops it, so a new listener has to be set before the next recording.
                mQuitWorker = true;
                mOnDrawFrameListener.onNotifyEncoderStop();
                mOnDrawFrameListener = null;
            }
        });
        mFrameRecordThread.start();
    }

    /**
     * Stops the frame worker and waits for it by polling mQuitWorker without sleeping; after 5000
     * ms the wait ends regardless and the thread reference is dropped.
     */
    private void stopWorkerThread() {
        mRecordWorking = false;
        mQuitWorker = false;
        if (DEBUG) {
            LogUtil.d(TAG, "=#######=stopWorkerThread###begin");
        }
        //wait for the worker to quit, with a time out
        if (mFrameRecordThread != null) {
            long startTime = Timestamp.getCurTimeInMillSencods();
            boolean mIsQuit = false;
            while (!mIsQuit) {
                if (DEBUG) {
                    LogUtil.d(TAG, "wait for mQuitWorker");
                }
                if (Timestamp.getCurTimeInMillSencods() - startTime > 5000) {
                    mQuitWorker = true;
                    LogUtil.e(TAG, "force to release render worker");
                }
                if (mQuitWorker) {
                    if (DEBUG) {
                        long now = Timestamp.getCurTimeInMillSencods() - startTime;
                        LogUtil.d(TAG, "wait for [" + now + "] millseconds for render worker");
                    }
                    mFrameRecordThread = null;
                    mIsQuit = true;
                }
            }

        } else {
            if (DEBUG) {
                LogUtil.e(TAG, "record worker thread not created");
            }
        }
        // Frames still queued when the worker stops are discarded, not encoded.
        mGLByteBufferCache.clear();
    }

    @Override
    public void setOnDrawFrameListener(OnDrawFrameListener listener) {
        mOnDrawFrameListener = listener;
        // Setting a listener is what starts the worker, so frames are only captured after this
        // call.
        startWorkerThread();
    }

    @Override
    public void init(Bundle initParams) {
        // Each value missing from the bundle keeps its current setting; for example, a bundle with
        // only frame_rate set to 25 changes the frame rate and leaves the 600000 bitrate as it is.
        if (initParams != null) {
            mVideoBitrate = initParams.getInt("video_bitrate", mVideoBitrate);
            mVideoCrf = initParams.getInt("video_crf", mVideoCrf);
            mVideoGopSize = initParams.getInt("video_gop_size", mVideoGopSize);
            mVideoFrameRate = initParams.getInt("frame_rate", mVideoFrameRate);
            mVideoHeight = initParams.getInt("video_height", mVideoHeight);
            mVideoWidth = initParams.getInt("video_width", mVideoWidth);
            mVideoRotateAngle = initParams.getInt("video_rotate_angle", mVideoRotateAngle);
            mSrcViewWidth = initParams.getInt("src_video_width", mSrcViewWidth);
            mSrcViewHeight = initParams.getInt("src_src_height", mSrcViewHeight);
            // A bundle without this key yields null, which replaces any earlier map and leaves the
            // recording without metadata.
            mMetadataMap = (HashMap<String, String>) initParams.getSerializable("metadata_hashmap");
            mEnableAudio = initParams.getBoolean(VideoRecordConstants.PARAMS_KEY_ENABLE_AUDIO_RECORD, true);
            if (DEBUG) {
                LogUtil.d(TAG, "ffmpeg policy with audio[" + mEnableAudio + "]");
            }
        } else {
            LogUtil.e(TAG, "initParams FAIL ");
        }
    }

    private void setHidoVideoEncoderSettings() {
        // For a 480x640 video this produces the string "480*640".
        String videoEncodeResolution = (mVideoWidth + "*" + mVideoHeight);
        String videoEncodeFormat = "H.264/AVC";
        HiidoStatistics.saveVideoEncoderSettings(videoEncodeFormat, null, videoEncodeResolution, mVideoFrameRate, mVideoBitrate, mVideoGopSize);
    }

    void setHidoAudioEncoderSettings() {
        HiidoStatistics.saveAudioEncoderSettings("aac", 16, mAudioSampleRate, mAudioBitrate, mAudioChannels);
    }

    /**
     * Builds the native parameters from this object's fields and sends them down; it must run
     * before mediaRecorderStartNative so the recorder starts with these values.
     */
    private void mediaRecordParamsSetting() {
        // Starts from the native layer's current parameters, so fields not assigned below keep
        // their native values.
        MediaNative.Parameters params = getParameters();
        if (mOutputFile == null) {
            // When no output file has been set, one is created here, and later calls to
            // getRecordOutputFile return it.
            mOutputFile = CameraHelper.getOutputMediaFile(2).toString();
        }
        params.filename = mOutputFile;
        //set ffmpeg recorder params from java layer to native layer.
        params.video_rotate_angle = mVideoRotateAngle;
        params.video_frame_rate = mVideoFrameRate;
        params.video_bitrate = mVideoBitrate;
        params.video_crf = mVideoCrf;
        params.video_gop_size = mVideoGopSize;
        params.src_video_width = mSrcViewWidth;
        params.src_video_height = mSrcViewHeight;
        params.video_height = mVideoHeight;
        params.video_width = mVideoWidth;
        params.audio_format = 65537;
        params.audio_bitrate = mAudioBitrate;
        params.audio_channels = mAudioChannels;
        params.audio_sample_rate = mAudioSampleRate;
        // The source audio format comes from the audio capture wrapper, while the output audio
        // values come from this object's fields.
        params.src_audio_channels = AudioRecordWrapper.getChannels();
        params.src_audio_sample_rate = AudioRecordWrapper.getSampleRate();
        LogUtil.d(TAG, "audio params: bitrate[" + params.audio_bitrate
                + "] channel[" + params.audio_channels
                + "] sample_rate [" + params.audio_sample_rate + "]");

        if (-1 != mUserCustomRotaion) {
            params.surface_rotation = mUserCustomRotaion;
        } else {
            params.surface_rotation = mSurfaceRotation;
        }

        //metadata for video
        if (mMetadataMap != null) {
            if (mMetadataMap.size() > 0) {
                // Keys and values go into two parallel arrays, where the same index holds one
                // pair; their order follows the HashMap's iteration order.
                String[] metadata_keys = new String[mMetadataMap.size()];
                String[] metadata_values = new String[mMetadataMap.size()];
                Set<Map.Entry<String, String>> entries = mMetadataMap.entrySet();
                Iterator<Map.Entry<String, String>> iter = entries.iterator();
                int i = 0;
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    metadata_keys[i] = entry.getKey();
                    metadata_values[i] = entry.getValue();
                    com.zalsaza.utils.Log.d(TAG, "metadata_keys:" + metadata_keys[i] + " metadata_values:" + metadata_values[i]);
                    i++;
                }
                params.metadata_keys = metadata_keys;
                params.metadata_values = metadata_values;
            }
        }
        //encoder settings for statistics
        if (HiidoStatistics.Enable()) {
            setHidoVideoEncoderSettings();
            setHidoAudioEncoderSettings();
        }
        setParameters(params);
    }


    public MediaNative.Parameters getParameters() {
        MediaNative.Parameters param = new MediaNative.Parameters();
        // The native call fills the new object in place, so every call returns a fresh snapshot.
        mMediaNative.mediaRecorderGetParamsNative(mr_handle, param);
        return param;
    }

    public int setParameters(final MediaNative.Parameters param) {
        return mMediaNative.mediaRecorderSetParamsNative(mr_handle, param);
    }

    /**
     * Resets the per-recording state, pushes the parameters, then records the start time that
     * every packet timestamp is measured from.
     */
    @Override
    public boolean startRecord() {
        mRequestStop = false;
        mPrevOutputPTSUs = 0;
        mFirstVideoPts = true;
        mFirstAudioPts = true;
        mediaRecordParamsSetting();
        mMediaNative.initProgress(0);
        // Taken after the parameters are set and before the native start, so packet timestamps
        // count from just before the recorder starts.
        mRecordStartTimeUs = Timestamp.getCurTimeInMicroSencods();
        startRecordVideo();
        if (mEnableAudio) {
            startRecordAudio();
        }
        LogUtil.d(TAG, "startRecord at[" + mRecordStartTimeUs + "]");
        return true;
    }

    @Override
    public void stopRecord(IVideoRecordListener stopRecordCallBack) {
        mRequestStop = true;
        mStopRecordCallBack = stopRecordCallBack;
        stopWorkerThread();
        AsyncStop(0);
        // Cleared on the caller's thread while the stop thread may still be running;
        // stopRecordAudio clears it again there.
        mRecordStartTimeUs = 0;
    }

    public int startRecordVideo() {
        int ret = mMediaNative.mediaRecorderStartNative(mr_handle);
        mIsVideoRecording = true;
        return ret;
    }

    private int startRecordAudio() {
        mIsAudioRecording = true;
        return 1;
    }

    private void stopRecordAudio() {
        mRecordStartTimeUs = 0;
        mFirstAudioPts = false;
        mIsAudioRecording = false;
    }

    @Override
    public int encoderVideo(VideoPacket packet) {
        int ret = 0;
        if (mFirstVideoPts) {
            mFirstVideoPts = false;
        }
        // A video packet sent before startRecord is stamped relative to 0 and so gets the absolute
        // clock time as its pts.
        if (!mRequestStop) {
            long dur = Timestamp.getCurTimeInMicroSencods();
            // Timestamps are microseconds since startRecord; if recording started at 1,000,000 and
            // now is 1,033,333, the pts is 33,333.
            packet.pts = dur - mRecordStartTimeUs;
            // A packet of any other type is stamped but not sent, and the method returns 0.
            if (SampleType.VIDEO == packet.type) {
                ret = mMediaNative.mediaRecorderReceiveVideoData2Native(mr_handle, packet.data, packet.size, packet.pts);
            }
        } else {
            com.zalsaza.utils.Log.w(TAG, "video stop requested ..should not call this");
            ret = -1;
        }
        return ret;
    }

    @Override
    public int notifyEncoderStop() {
        // Always passes 1 to the native call.
        int sendCMD2Recorder = 1;
        return mMediaNative.mediaRecorderNotifyEncoderStopNative(mr_handle, sendCMD2Recorder);
    }

    @Override
    public int encoderAudio(AudioPacket packet) {
        int ret = 0;
        if (mFirstAudioPts) {
            mFirstAudioPts = false;
        }
        if (!mRequestStop) {
            // Same timing rule as video, so audio and video share one time base starting at
            // mRecordStartTimeUs.
            packet.pts = Timestamp.getCurTimeInMicroSencods() - mRecordStartTimeUs;
            if (SampleType.AUDIO == packet.type) {
                ret = mMediaNative.mediaRecorderReceiveAudioDataNative(mr_handle, packet.data, packet.size, packet.pts);
            }
        } else {
            com.zalsaza.utils.Log.w(TAG, "audio stop requested ... should not call this");
            ret = -1;
        }
        return ret;
    }

    void setHidoStopRecordInfo() {
        HiidoStatistics.stopRecordTime = Timestamp.getCurTimeInMillSencods();
        // Saves the elapsed record time as stop minus start, then resets all three timing fields
        // to -1 for the next recording.
        HiidoStatistics.saveRecordTimeInfo(HiidoStatistics.stopRecordTime - HiidoStatistics.startRecordTime, HiidoStatistics.sum_algorithmTime);
        HiidoStatistics.sum_algorithmTime = -1;
        HiidoStatistics.stopRecordTime = -1;
        HiidoStatistics.startRecordTime = -1;
        saveHiidoOutputVideoInfo();
    }

    private void saveHiidoOutputVideoInfo() {
        MediaProbe probe = new MediaProbe();
        // If probing fails and returns null, zeros are reported for every field.
        MediaInfo mi = probe.getMediaInfo(mOutputFile);
        double duration = 0;
        long d1 = 0;
        long size = 0;
        int bit_rate = 0;
        int width = 0;
        int height = 0;
        float frame_rate = 0;
        if (mi != null) {
            duration = mi.duration;
            size = mi.size;
            bit_rate = mi.bit_rate;
            width = mi.width;
            height = mi.height;
            frame_rate = mi.frame_rate;
        }
        // The duration is truncated toward zero, so 12.9 becomes 12.
        d1 = new Double(duration).longValue();
        if (HiidoStatistics.Enable()) {
            HiidoStatistics.saveRecordOutputInfo(size, d1, width + "*" + height, frame_rate, bit_rate);
        }
    }

    /**
     * Marks audio and video as stopped, runs the native stop on a new thread, and always returns 0
     * at once; the real outcome arrives through the stop callback and the event handler.
     */
    public int AsyncStop(final int i_force) {
        this.force = i_force;
        new Thread(new Runnable() {
            public void run() {
                int result = 1;
                stopRecordAudio();
                mIsVideoRecording = false;
                int ret = mMediaNative.mediaRecordeStopNative(mr_handle, force);
                if (mStopRecordCallBack != null) {
                    // The callback is told the stop succeeded exactly when the native stop
                    // returned 0.
                    mStopRecordCallBack.onStop((ret == 0));
                }
                if (HiidoStatistics.Enable()) {
                    if (ret != 0) {
                        result = 0;
                    }
                    HiidoStatistics.saveRecordResult(result);
                    setHidoStopRecordInfo();
                    HiidoStatistics.reportStatisticContent();
                }
                Message msg = new Message();
                Bundle b = msg.getData();
                // The event is 3001 when the native stop returned 0 and 3000 otherwise; the raw
                // code is also sent as ret_code.
                int event_type = ret == 0 ? 3001 : 3000;
                b.putInt("event_type", event_type);
                b.putInt("ret_code", ret);
                msg.setData(b);
                if (mEventHandler != null) {
                    mEventHandler.sendMessage(msg);
                }
            }
        }).start();
        return 0;
    }

    /**
     * Same native stop and notifications as AsyncStop, but it leaves the recording flags unchanged
     * and saves no statistics.
     */
    public int stop(final int i_force) {
        this.force = i_force;
        new Thread(new Runnable() {
            public void run() {
                int ret = mMediaNative.mediaRecordeStopNative(mr_handle, force);
                if (mStopRecordCallBack != null) {
                    mStopRecordCallBack.onStop((ret == 0));
                }
                Message msg = new Message();
                Bundle b = msg.getData();
                int event_type = ret == 0 ? 3001 : 3000;
                b.putInt("event_type", event_type);
                b.putInt("ret_code", ret);
                msg.setData(b);
                if (mEventHandler != null) {
                    mEventHandler.sendMessage(msg);
                }
            }
        }).start();
        return 0;
    }

    @Override
    public void release() {
        releaseVideo();
    }

    /**
     * The native context is destroyed only while mIsVideoRecording is set; once a stop thread has
     * cleared that flag, this call only logs.
     */
    public void releaseVideo() {
        if (mIsVideoRecording) {
            mMediaNative.mediaRecorderDestroyCtxNative(mr_handle);
            mr_handle = 0;
            mIsVideoRecording = false;
            mMediaNative.release();
        } else {
            com.zalsaza.utils.Log.w(TAG, "video already released");
        }
    }

    @Override
    public void setOnInfoErrorListener(VideoRecordErrorListener l) {
        onInfoErrorListener = l;
    }

    /**
     * With audio enabled both flags must be set, so after startRecord with audio on this returns
     * true, and it returns false once the stop thread clears either flag.
     */
    @Override
    public boolean isRecording() {
        if (mEnableAudio) {
            return mIsAudioRecording && mIsVideoRecording;
        } else {
            return mIsVideoRecording;
        }

    }

    @Override
    public void setRecordOutputFile(String taget) {
        mOutputFile = taget;
    }

    @Override
    public String getRecordOutputFile() {
        return mOutputFile;
    }
}
