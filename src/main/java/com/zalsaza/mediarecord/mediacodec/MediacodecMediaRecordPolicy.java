/*
 * Records GL-rendered frames and pushed audio packets into an MP4 file using hardware MediaCodec
 * encoders that feed a shared QueuedMuxer. setRecordOutputFile must run before init, because init
 * builds the encoders with whatever mQueuedMuxer holds at that moment. startRecord stamps
 * mRecordStartTimeUs, and both audio pts and video presentation times are offsets from it. Each
 * record call switches EGL onto the encoder's input surface, draws one frame, then restores the
 * caller's EGL state. stopRecord or release signal end of stream to the encoders, whose drain
 * loops then finish their muxer tracks.
 */
package com.zalsaza.mediarecord.mediacodec;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zalsaza.api.videorecord.IVideoRecordListener;
import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.gpuimage.GPUImageFilter;
import com.zalsaza.gpuimage.OnDrawFrameListener;
import com.zalsaza.mediarecord.AudioPacket;
import com.zalsaza.mediarecord.IMediaRecordPolicy;
import com.zalsaza.mediarecord.InputSurface;
import com.zalsaza.mediarecord.VideoPacket;
import com.zalsaza.mediarecord.VideoRecordConstants;
import com.zalsaza.mediarecord.audio.AudioRecordWrapper;
import com.zalsaza.statistics.DebugConfig;
import com.zalsaza.statistics.HiidoStatistics;
import com.zalsaza.utils.LogUtil;
import com.zalsaza.utils.Timestamp;
import com.zalsaza.yuv.YUV;

import java.io.IOException;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediacodecMediaRecordPolicy implements IMediaRecordPolicy {
    private String TAG = MediacodecMediaRecordPolicy.class.getSimpleName();
    private boolean DEBUG = DebugConfig.DEBUG_Mediacodec;
    MediacodecVideoEncoder mVideoEncoder;
    MediacodecAudioEncoder mAudioEncoder;
    private String mOutputFile = null;

    /**
     * Defaults used for any key missing from the Bundle given to init; setBitRate, setFrameRate
     * and setVideoSize also change these, but they only reach an encoder built afterwards by init.
     */
    private int mVideoWidth = 480;
    private int mVideoHeight = 640;
    private int mVideoBitrate = 600000;
    private int mVideoFrameRate = 30;
    private int mVideoGopSize = 48;
    private int mVideoRotateAngle= 0;

    /**
     * mAudioChannels and mAudioSampleRate are overwritten from AudioRecordWrapper in
     * getAudioFormat, so only the bitrate default here actually reaches the audio format.
     */
    private int mAudioBitrate = 64000;
    private int mAudioChannels = 1;
    private int mAudioSampleRate = 44100;
    private boolean mEnableAudio = true;

    private boolean mIsVideoRecording = false;
    private boolean mIsAudioRecording = false;
    /**
     * Wall-clock base in microseconds, set by startRecord and reset to 0 by stopRecordVideo, so
     * the first audio packet and the first video frame both get times near zero.
     */
    private long mRecordStartTimeUs = 0;

    private VideoRecordErrorListener onInfoErrorListener = null;
    QueuedMuxer mQueuedMuxer;
    /**
     * Caller's EGL display, surfaces and context, captured before each frame is drawn to the
     * encoder surface and made current again afterwards.
     */
    private EGLDisplay mSavedEglDisplay = null;
    private EGLSurface mSavedEglDrawSurface = null;
    private EGLSurface mSavedEglReadSurface = null;
    private EGLContext mSavedEglContext = null;

    // EGL surface wrapping the video encoder's input surface
    private InputSurface mInputSurface;
    /**
     * The filter is initialised lazily on the first record call, because its GL setup needs the
     * encoder's EGL context to be current.
     */
    private boolean mRecordFilterInit = false;
    private GPUImageFilter mRecordFilter = new GPUImageFilter();

    //hido statistics
    private void setHidoVideoEncoderSettings() {
        // For the default size this yields "480*640".
        String videoEncodeResolution = mVideoWidth + "*" + mVideoHeight;
        String videoEncodeProfileLevel = "baseline";
        HiidoStatistics.saveVideoEncoderSettings(MediaFormat.MIMETYPE_VIDEO_AVC, videoEncodeProfileLevel, videoEncodeResolution, mVideoFrameRate, mVideoBitrate, mVideoGopSize);
    }

    private void initCodecParams(Bundle mediaRecordorParamters)
    {
        // A key absent from the Bundle keeps the field's current value.
        mVideoBitrate = mediaRecordorParamters.getInt("video_bitrate", mVideoBitrate);
        mVideoGopSize = mediaRecordorParamters.getInt("video_gop_size", mVideoGopSize);
        mVideoFrameRate = mediaRecordorParamters.getInt("frame_rate", mVideoFrameRate);

        mVideoHeight = mediaRecordorParamters.getInt("video_height", mVideoHeight);
        mVideoWidth = mediaRecordorParamters.getInt("video_width", mVideoWidth);

        mVideoRotateAngle = mediaRecordorParamters.getInt("video_rotate_angle", mVideoRotateAngle);

        mEnableAudio = mediaRecordorParamters.getBoolean(VideoRecordConstants.PARAMS_KEY_ENABLE_AUDIO_RECORD, mEnableAudio);
        // The muxer already exists if setRecordOutputFile ran first, so its audio flag is brought
        // into line with the Bundle value.
        if(mQueuedMuxer != null)
            mQueuedMuxer.setEnableAudioRecord(mEnableAudio);
        if(HiidoStatistics.Enable()) {
            setHidoVideoEncoderSettings();
        }
    }

    /**
     * Audio is built before video, and each encoder is created and configured but not started;
     * init ignores the returned value.
     */
    private boolean initEncoder() {
        if(mEnableAudio) {
            mAudioEncoder = new MediacodecAudioEncoder(mQueuedMuxer, getAudioFormat());
            if (mAudioEncoder == null) {
                return false;
            }
            mAudioEncoder.init();
        }

        mVideoEncoder = new MediacodecVideoEncoder(mQueuedMuxer, getVideoFormat());
        if(mVideoEncoder == null)
            return false;

        mVideoEncoder.init();
        return true;
    }

    /**
     * An IOException from MediaMuxer is logged and this returns false, leaving mQueuedMuxer
     * null.
     */
    private boolean initQueuedMuxer(String outputFilePath) {
        try
        {
            //the MediaMuxer writes mp4.
            MediaMuxer mediaMuxer = new MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if ( mediaMuxer == null )
            {
                LogUtil.e( "create MediaMuxer fail" );
                return false;
            }
            // A hint of 0 writes no rotation into the file, whatever value mVideoRotateAngle
            // holds.
            mediaMuxer.setOrientationHint(0);
            // The muxer calls back once it has output formats; the callback reads both encoders'
            // determined formats, so the encoders must exist by then.
            mQueuedMuxer = new QueuedMuxer(mediaMuxer, new QueuedMuxer.Listener() {
                @Override
                public void onDetermineOutputFormat() {
                    MediaFormatValidator.validateVideoOutputFormat(mVideoEncoder.getDeterminedFormat());
                    if(mEnableAudio)
                        MediaFormatValidator.validateAudioOutputFormat(mAudioEncoder.getDeterminedFormat());
                }
            }, mEnableAudio);

            if(mQueuedMuxer == null) {
                return false;
            }
            mQueuedMuxer.setOutputVideoPath(outputFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void init(Bundle mediaRecordorParamters) {
        // With a null Bundle no encoders are built, so a later startRecord returns false from
        // startRecordVideo.
        if(mediaRecordorParamters == null)
            return;
        initCodecParams(mediaRecordorParamters);
        initEncoder();
    }

    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so the GOP size in frames is converted using the frame
     * rate, rounded and kept at least one second.
     */
    private MediaFormat getVideoFormat() {

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mVideoWidth, mVideoHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoBitrate);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, mVideoFrameRate);
        // Example: a GOP of 48 at 30 fps gives (48 + 15) / 30 = 2 seconds, and a GOP of 10 gives
        // (10 + 15) / 30 = 0, which is raised to 1.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Math.max(1, (mVideoGopSize + mVideoFrameRate / 2) / mVideoFrameRate));
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        return format;
    }

    @Override
    public boolean startRecord() {
        // Without a muxer nothing starts; the result of starting audio is ignored, so the return
        // value reflects only video.
        if(mQueuedMuxer == null)
            return false;
        // The base time is taken before either encoder starts, so the pts of early audio packets
        // and frames measure time since this call.
        mRecordStartTimeUs = Timestamp.getCurTimeInMicroSencods();
        if(mEnableAudio)
            startRecordAudio();
        return startRecordVideo();
    }
    private MediaFormat getAudioFormat() {
        // Sample rate and channels come from the capture wrapper so the encoder matches the PCM it
        // will receive.
        mAudioChannels = AudioRecordWrapper.getChannels();
        mAudioSampleRate = AudioRecordWrapper.getSampleRate();
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mAudioSampleRate,
                mAudioChannels);

        format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mAudioBitrate);

        // The channel count set here replaces the one given to createAudioFormat, so the format
        // always declares one mono channel.
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);

        //hido statistics
        if(HiidoStatistics.Enable()) {
            setHidoAudioEncoderSettings();
        }

        return format;
    }

    //hido statistics
    void setHidoAudioEncoderSettings() {
        HiidoStatistics.saveAudioEncoderSettings("aac", 16, mAudioSampleRate, mAudioBitrate, mAudioChannels);
    }

    private boolean startRecordVideo()
    {
        if(mVideoEncoder != null)
        {
            mVideoEncoder.start();
            // These flags gate the stop methods, so stopping twice or stopping before a start does
            // nothing to the encoders.
            mIsVideoRecording = true;
        }
        else
        {
            return false;
        }
        return true;
    }

    private boolean startRecordAudio()
    {
        if(mAudioEncoder != null)
        {
            mAudioEncoder.start();
            mIsAudioRecording = true;
        }
        else
        {
            return false;
        }
        return true;
    }

    private boolean stopRecordVideo()
    {
        // The start time is cleared even when video was not recording.
        mRecordStartTimeUs = 0;
        if(mIsVideoRecording)
        {
            // Only signals end of input; the encoder's background drain loop then sees the EOS
            // buffer and stops the muxer's video track.
            mVideoEncoder.stopVideoRecord();
            mIsVideoRecording = false;
            if( DebugConfig.DEBUG_YUV_OUT )
            {
                YUV.stopWriteYUV( );
            }
        }
        return true;
    }

    private boolean stopRecordAudio()
    {
        if(mIsAudioRecording)
        {
            mAudioEncoder.stopAudioRecord();
            mIsAudioRecording = false;
        }
        return true;
    }

    @Override
    public int encoderVideo(VideoPacket pkt) {
        // Returns 1 without touching pkt, because video reaches the encoder through record drawing
        // onto its input surface.
        return 1;
    }

    @Override
    public int notifyEncoderStop() {
        return 0;
    }

    @Override
    public int encoderAudio(AudioPacket pkt) {
        // The pts is the time elapsed since startRecord at the moment of the push, in
        // microseconds, not a time carried in from capture.
        pkt.pts = Timestamp.getCurTimeInMicroSencods() - mRecordStartTimeUs;
        return mAudioEncoder.pushToEncoder(pkt);
    }

    @Override
    public void release() {
        // Stops both streams in the same order as stopRecord, but registers no callback and leaves
        // the static packet counters unchanged.
        stopRecordAudio();
        stopRecordVideo();
    }

    @Override
    public void setOnInfoErrorListener(VideoRecordErrorListener listener) {
        onInfoErrorListener = listener;
    }

    @Override
    public boolean isRecording() {
        // With audio enabled, both streams must be running to count as recording.
        if(mEnableAudio)
            return mIsAudioRecording && mIsVideoRecording;
        return mIsVideoRecording;
    }

    @Override
    public void setHandler(Handler handler) {

    }

    @Override
    public void setBitRate(int bitRate) {
        mVideoBitrate = bitRate;
    }

    @Override
    public void setFrameRate(int frameRate) {
        mVideoFrameRate = frameRate;
    }

    @Override
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    public void stopRecord(IVideoRecordListener callback) {
        // The callback is handed to the muxer before the encoders are told to stop, so the muxer
        // already has it when the tracks finish.
        if(mQueuedMuxer != null)
            mQueuedMuxer.setStopRecordCallBack(callback);
        stopRecordAudio();
        stopRecordVideo();
        // Static counters shared with the audio capture and encoder classes are zeroed so the next
        // recording starts its counts afresh.
        AudioRecordWrapper.mHWAudioPktRecvCnt = 0;
        MediacodecAudioEncoder.mHWEncPktCnt = 0;
    }

    @Override
    public void setRecordProgressListener(IVideoRecordListener callback) {
        if(mQueuedMuxer != null)
            mQueuedMuxer.setRecordProgressListener(callback);
    }

    /**
     * The EGL wrapper around the encoder's Surface is created on the first frame and kept
     * afterwards; this requires init to have built mVideoEncoder.
     */
    private void makeCurrent() {
        if(mInputSurface == null) {
            mInputSurface = new InputSurface(mVideoEncoder.getInputSurface());
        }
        mInputSurface.makeCurrent();

    }

    private void setPresentationTime() {
        // Microseconds since start are converted to nanoseconds for EGL; for example, 33,000 µs
        // becomes 33,000,000 ns.
        long nt = Timestamp.getCurTimeInMicroSencods() - mRecordStartTimeUs;
        mInputSurface.setPresentationTime(nt * 1000);
    }

    private void swapBuffers() {
        mInputSurface.swapBuffers();
        // This stamp is overwritten by setPresentationTime on the next record call before the next
        // swap.
        mInputSurface.setPresentationTime(System.nanoTime());
    }

    @Override
    public void setRecordOutputFile(String file) {
        mOutputFile = file;
        // On failure the error is logged and mQueuedMuxer is left as it was, so a later
        // startRecord can return false.
        if (!initQueuedMuxer(mOutputFile)) {
            LogUtil.e(TAG, "create MediaMuxer fail");
            return;
        }
        if (DEBUG) LogUtil.d(TAG, "Muxer created ok !");
    }

    @Override
    public String getRecordOutputFile() {
        return mOutputFile;
    }


    @Override
    public void setOnDrawFrameListener(OnDrawFrameListener onDrawFrameListener) {

    }

    @Override
    public void record(GL10 gl, int textureID,  FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer, int videoWidth, int videoHeight) {

        // Order matters: the caller's context is saved before switching to the encoder surface,
        // and restored only after the swap has submitted the frame.
        saveRenderState();
        makeCurrent();
        // The viewport uses the encoder size, not the videoWidth and videoHeight arguments, so the
        // texture is scaled to the encoded resolution.
        GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
        // Any area the filter does not cover shows up as red in the recording.
        GLES20.glClearColor(1.0f, 0f, 0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if(!mRecordFilterInit) {
            mRecordFilter.init();
            mRecordFilterInit = true;
        }

        mRecordFilter.onDraw(textureID, gLCubeBuffer, gLTextureBuffer);

        setPresentationTime();
        swapBuffers();
        restoreRenderState();

    }

    private void saveRenderState() {
        mSavedEglDisplay    = EGL14.eglGetCurrentDisplay();
        mSavedEglDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        mSavedEglReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        mSavedEglContext    = EGL14.eglGetCurrentContext();
    }

    private void restoreRenderState() {
        // If the caller's context cannot be restored, an exception is thrown instead of leaving
        // the encoder surface current.
        if (!EGL14.eglMakeCurrent(mSavedEglDisplay, mSavedEglDrawSurface, mSavedEglReadSurface, mSavedEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

}
