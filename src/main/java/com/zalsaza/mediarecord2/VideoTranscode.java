/*
 * Converts media by building ffmpeg command lines from settings stored on this object and running
 * them through media_process. It covers five jobs: cropping, scaling and re-encoding video,
 * re-encoding audio, extracting audio, cropping or resizing a single image, and changing volume.
 * Callers set paths and options through the setters, then call either a blocking method or its
 * Asyn variant, which runs the same private worker on a MediaHandlerThread and sends the success
 * event from callbackResult. Each worker checks paths with FileUtils, reads MediaInfo, writes
 * derived crop, time and frame values into fields, and calls sendMyHandlerErrorMessage when a run
 * fails. Video may go to MediaCodecTranscode instead when canMediaCodecVideoTranscode allows it.
 * Progress events reaching MediahandleMessage are turned into a fraction of mTotalFrame.
 */
package com.zalsaza.mediarecord2;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalsaza.common.FileUtils;
import com.zalsaza.common.MediaHandlerThread;
import com.zalsaza.mediacodec.MediaCodecTranscode;
import com.zalsaza.mrlog.MRLog;

import java.util.Locale;

/**
 * Fields are not reset between runs: the output size, frame rate, start time and mMediaInfo values
 * derived during one call stay on the object and feed the next call.
 */
public class VideoTranscode extends MediaBase {
    /**
     * Set when a setter rejects a value and when the video or image worker finds bad media info.
     * Only _videoTranscode and _imageTranscode test it, so a rejected setter value makes those two
     * fail with 40108, while the audio and volume workers ignore it.
     */
    private boolean isParamsError = false;

    /**
     * Denominator for progress in MediahandleMessage; while it is 0, progress is reported as 0.
     */
    private int mTotalFrame = 0;

    private String mMediaPath = "";
    private String mOutputPath = "";

    private int mOutputWidth = 0; //输出视频宽度
    private int mOutputHeight = 0; //输出视频长度

    private int mCropWidth = 0;
    private int mCropHeight = 0;

    private int mLeftTopX = 0;
    private int mLeftTopY = 0;

    /**
     * Seconds. In the video path a start past the end is reset to 0, and a total of 0 or less
     * means play to the end of the video.
     */
    private double mStartTime = 0;
    private double mTotalTime = 0;
    private double mFrameRate = 0; //帧率
    /**
     * Passed to ffmpeg as -crf; setCRFandMaxrate only accepts values from 0 to 51.
     */
    private int mCRF = 18;
    /**
     * 0 means no -maxrate/-bufsize cap is added; when it is set, the same value is used for both
     * options.
     */
    private int mMaxrate = 0; //码率

    private int mImageWidth = 0;
    private int mImageHeight = 0;

    private StringBuilder mParamersErrorInfo = new StringBuilder();
    private String mComment = null;

    private float mVolume = 0;

    /**
     * Only permits the MediaCodec path; canMediaCodecVideoTranscode also requires API 18 or higher
     * and matching aspect ratios.
     */
    private boolean mIsLauchMediaCodec = true;

    /**
     * Refreshed by the video and image workers and by canMediaCodecVideoTranscode, but the audio
     * workers reuse it as-is once it is set.
     */
    MediaInfo mMediaInfo = null;

    private Handler mEventHandler;

    public VideoTranscode(Handler handler) {
        super(handler);

        // Kept so the MediaCodec path can be built with the same handler.
        mEventHandler = handler;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * set Input/Output video path
     *
     * @param mediaPath  mediaPath
     * @param outputPath outputPath
     */
    public void setPath(String mediaPath, String outputPath) {
        // Not validated here; each worker checks both paths when it runs.
        mMediaPath = mediaPath;
        mOutputPath = outputPath;
    }

    /*
     * 输出视频的宽度和高度
     * */
    public void setVideoSize(int width, int height) {
        // A value of 0 or less makes the ffmpeg path use the source size, and odd values are
        // rounded up to even there.
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /*
     * 图片裁剪尺寸
     */
    public void setImageSize(int width, int height) {
        // Both values must be positive; otherwise the previous size is kept and the error flag
        // makes the next image transcode fail.
        if (width > 0 && height > 0) {
            mImageWidth = width;
            mImageHeight = height;
        } else {
            isParamsError = true;
            mParamersErrorInfo.append("setImageSize error ");
        }
    }

    /**
     * time of media file
     *
     * @param startTime      load media file with some time image with offset unit(s)
     * @param mediaTotalTime the total time of media file used for transcode unit(s) total
     *                       display time + offset time is less or equal than total media file time
     *                       0 to use media file time as mediaTotalTime
     */
    public void setMediaTime(double startTime, double mediaTotalTime) {
        // A negative value for either argument leaves both stored times unchanged.
        if (startTime < 0 || mediaTotalTime < 0) {
            isParamsError = true;
            mParamersErrorInfo.append("setMediaTime error ");
        } else {
            mStartTime = startTime;
            mTotalTime = mediaTotalTime;
        }
    }

    /*
     * 设置转码参数
     */
    public void setVideoFrameRate(double frameRate) {
        // When left at 0, the ffmpeg video path takes the source frame_rate instead.
        if (frameRate <= 0) {
            isParamsError = true;
            mParamersErrorInfo.append("setVideoFrameRate error ");
        } else {
            mFrameRate = frameRate;
        }
    }

    /**
     * @param dcrf    质量参数0 ~ 51, try 15 ~ 25
     * @param maxRate 转码最大码率
     */
    public void setCRFandMaxrate(int dcrf, int maxRate) {
        // Example: (18, 2000) is accepted, while (52, 2000) or (18, 0) is rejected and both fields
        // keep their old values.
        if (dcrf < 0 || dcrf > 51 || maxRate <= 0) {
            MRLog.error(this, "invalid parameters");
            isParamsError = true;
            mParamersErrorInfo.append("setCRFandMaxrate error ");
        } else {
            mCRF = dcrf;
            mMaxrate = maxRate;
        }
    }


    /**
     * Not range-checked; passed straight to -vol by _adjustVolume.
     */
    public void setVolume(float volume) {
        mVolume = volume;
    }

    /**
     * The handler thread is created only once and reused by later Asyn calls on this object.
     */
    public void videoTranscodeAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("videoTranscode");
        }
        // run executes the chosen path on the handler thread, and callbackResult receives its
        // boolean.
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            boolean result = false;

            @Override
            public boolean run() {

                // 从mediaInfo处获取视频的信息
                if (canMediaCodecVideoTranscode()) {
                    MediaCodecVideoTranscode();
                    result = true;
                } else {
                    result = _videoTranscode();
                }
                return result;
            }

            @Override
            public void callbackResult(boolean mRet) {
                if (mRet) {
                    // The MediaCodec branch reports true without a success event from this class,
                    // so the event is sent only for the ffmpeg branch. This call re-reads the
                    // media info to decide again.
                    if (!canMediaCodecVideoTranscode()) {
                        sendMyHandlerSucccessMessage(EventName.TRANSCODE_VIDEO);
                    }
                }
            }
        });
        mediaHandlerThread.start();
    }

    public boolean videoTranscode() {
        boolean result = false;
        try {
            // 从mediaInfo处获取视频的信息
            if (canMediaCodecVideoTranscode()) {
                // On the MediaCodec path, true is returned right after handing off, and no
                // TRANSCODE_VIDEO success message is sent from here.
                MediaCodecVideoTranscode();
                return true;
            } else {
                result = _videoTranscode();
            }

            if (result) {
                sendMyHandlerSucccessMessage(EventName.TRANSCODE_VIDEO);
            }
        } catch (Exception e) {
            // An exception from a worker is only printed; the method then returns whatever result
            // had already been assigned, which is false if the worker threw.
            e.printStackTrace();
        }
        return result;
    }

    public void SetLauchMediaCodecTranscode(boolean launchMediaCodec) {
        mIsLauchMediaCodec = launchMediaCodec;
    }

    public boolean canMediaCodecVideoTranscode() {
        boolean mediaCodec = false;
        //此处采用硬编码的必要条件是宽高比相同
        if (mIsLauchMediaCodec && Build.VERSION.SDK_INT >= 18) {
            mMediaInfo = getMediaInfo(mMediaPath);
            // The aspect ratios are compared by cross-multiplying, so no division is needed.
            // Example: input 1280x720 with output 640x360 gives 640*720 = 360*1280 = 460800, so
            // MediaCodec is chosen; output 720x720 fails the test and ffmpeg is used. An unset 0x0
            // output also passes, because both products are 0. Rotation is not considered here.
            if (mMediaInfo != null && mOutputWidth * mMediaInfo.height == mOutputHeight * mMediaInfo.width) {
                mediaCodec = true;
            }
        }
        return mediaCodec;
    }

    private void MediaCodecVideoTranscode() {
        // Only the paths and output size reach MediaCodecTranscode; the crop, time range, frame
        // rate, quality and comment settings used by the ffmpeg path are not passed on.
        MediaCodecTranscode transcode = new MediaCodecTranscode(mEventHandler);
        transcode.setPath(mMediaPath, mOutputPath);
        transcode.setVideoSize(mOutputWidth, mOutputHeight);
        transcode.videoTranscode();
    }


    /**
     * Returns true only when the result string from media_process parses to 0.
     */
    private boolean _videoTranscode() {
        boolean result = true;

        //check output file path exist or not
        FileUtils.createFile(mOutputPath);

        // When a path check fails, the error flag is cleared, which also discards any error a
        // setter had recorded.
        if (!checkParams(FileUtils.checkPath(mMediaPath), 40106, EventName.TRANSCODE_VIDEO, "mMediaPath:" + mMediaPath)) {
            isParamsError = false;
            return false;
        }

        if (!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.TRANSCODE_VIDEO, "outputPath:" + mOutputPath)) {
            isParamsError = false;
            return false;
        }

        mMediaInfo = getMediaInfo(mMediaPath);

        boolean rotate90 = false;
        // 分析旋转角度
        if (mMediaInfo == null || (mMediaInfo.width == 0) || (mMediaInfo.height == 0)) {
            isParamsError = true;
        } else if (!(mMediaInfo.v_rotate == 0 || (mMediaInfo.v_rotate == 90) || (mMediaInfo.v_rotate == 180) || (mMediaInfo.v_rotate == 270) || (mMediaInfo.v_rotate == 360))) {
            isParamsError = true;
        } else {
            // For 90 and 270, width and height are swapped in all of the size and crop math below.
            rotate90 = (mMediaInfo.v_rotate == 90) || (mMediaInfo.v_rotate == 270);
        }

        // This check also fires for an error recorded earlier by a setter.
        if (isParamsError) {
            sendMyHandlerErrorMessage(40108, EventName.TRANSCODE_VIDEO, "mMediaPath:" + mMediaPath);
            isParamsError = false;
            return false;
        }

        // 如果不设置分辨率时，采用视频的分辨率
        if (mOutputWidth <= 0 || mOutputHeight <= 0) {
            // Example: a 1920x1080 stream with v_rotate 90 and no requested size gives a 1080x1920
            // output.
            if (rotate90) {
                mOutputWidth = mMediaInfo.height;
                mOutputHeight = mMediaInfo.width;
            } else {
                mOutputWidth = mMediaInfo.width;
                mOutputHeight = mMediaInfo.height;
            }
        }

        // 转码要求宽高都是偶数
        if (mOutputWidth % 2 == 1) {
            // Rounding happens before the crop is computed, so the crop uses the even size.
            // Example: 853x480 becomes 854x480.
            mOutputWidth += 1;
        }
        if (mOutputHeight % 2 == 1) {
            mOutputHeight += 1;
        }

        // 确认裁剪位置，这里采用某种边对齐
        if (!rotate90) {
            // The crop is centred and matches the output aspect. Example: 1920x1080 input with
            // 720x1280 output gives inputAspect 1.78 > 0.5625, so the else branch keeps height
            // 1080, width becomes (int)(1080*0.5625) = 607, and x = (1920-607)/2 = 656.
            double inputAspect = mMediaInfo.width / (0.0 + mMediaInfo.height);
            double outputAspect = mOutputWidth / (0.0 + mOutputHeight);
            // 裁成上下一段，左右对齐
            if (inputAspect <= outputAspect) {
                mCropWidth = mMediaInfo.width;
                mCropHeight = (int) (mCropWidth / outputAspect);
                mLeftTopX = 0;
                mLeftTopY = (mMediaInfo.height - mCropHeight) / 2;
            } else {  //裁剪左右两端，上下对齐
                mCropHeight = mMediaInfo.height;
                mCropWidth = (int) (mCropHeight * outputAspect);
                mLeftTopY = 0;
                mLeftTopX = (mMediaInfo.width - mCropWidth) / 2;
            }
        } else {
            // The same centred crop, computed in the displayed orientation. Example: a 1920x1080
            // stream rotated 90 with a 1080x1920 output has both aspects at 0.5625. The first
            // branch then keeps width 1080, sets height to 1080/0.5625 = 1920, and y = 0.
            int renderWidth = mMediaInfo.height;
            int renderHeight = mMediaInfo.width;

            double inputAspect = renderWidth / (0.0 + renderHeight);
            double outputAspect = mOutputWidth / (0.0 + mOutputHeight);

            // 裁成上下一段，左右对齐
            if (inputAspect <= outputAspect) {
                mCropWidth = renderWidth;
                mCropHeight = (int) (mCropWidth / outputAspect);
                mLeftTopX = 0;
                mLeftTopY = (renderHeight - mCropHeight) / 2;
            } else {  //裁剪左右两端，上下对齐
                mCropHeight = renderHeight;
                mCropWidth = (int) (mCropHeight * outputAspect);
                mLeftTopY = 0;
                mLeftTopX = (renderWidth - mCropWidth) / 2;
            }
        }
        MRLog.debug(this, String.format(Locale.getDefault(), "input size: %dx%d, rotation:%f, crop size: %dx%d, output size:%d,%d",
                mMediaInfo.width, mMediaInfo.height, mMediaInfo.v_rotate, mCropWidth, mCropHeight, mOutputWidth, mOutputHeight));

        double totalTime;

        // Example with a 10 s video: start 4 and total 8 exceed the length, so totalTime becomes
        // 6; a start of 12 is reset to 0; a total of 0 uses the full 10 s.
        if (mTotalTime <= 0) {
            totalTime = mMediaInfo.video_duration;
        } else {
            totalTime = mTotalTime;
        }

        if (mStartTime > mMediaInfo.video_duration) {
            mStartTime = 0;
        }

        // The test uses mTotalTime, so with no total set it never triggers, because the start has
        // already been limited to the duration.
        if (mStartTime + mTotalTime > mMediaInfo.video_duration) {
            totalTime = mMediaInfo.video_duration - mStartTime;
        }

        if (mFrameRate <= 0) {
            mFrameRate = mMediaInfo.frame_rate;
        }

        // ceil counts a partial last frame: 29.97 fps over 6 s is 179.82, which gives 180.
        mTotalFrame = (int) (Math.ceil(mFrameRate * totalTime));

        String quality = null;
        if (mMaxrate > 0) {
            // -g 1 makes every frame a keyframe.
            quality = String.format(Locale.getDefault(), " -preset ultrafast -crf %d -g 1 -maxrate %d -bufsize %d ", mCRF, mMaxrate, mMaxrate);
        } else {
            quality = String.format(Locale.getDefault(), " -preset ultrafast -crf %d -g 1 ", mCRF);
        }

        String comment = "";
        // An empty or null comment adds no -metadata option at all.
        if (!TextUtils.isEmpty(mComment)) {
            comment = "-metadata \"comment=" + quotedArgumentText(mComment) + "\" ";
        }

        // Locale.US keeps '.' as the decimal mark in the %f values on any device. The crop filter
        // feeds the scale filter, so the cropped region is resized to the even output size.
        String sCommandLine = String.format(Locale.US, "ffmpeg -y -i \"%s\" -movflags faststart -pix_fmt yuv420p -vf \"[in]crop=w=%d:h=%d:x=%d:y=%d[out1];[out1]scale=%d:%d[out2]\" -c:a aac -strict -2 -r %f -ss %f -t %f -vcodec libx264 %s %s\"%s\"",
                mMediaPath, mCropWidth, mCropHeight, mLeftTopX, mLeftTopY, mOutputWidth, mOutputHeight, mFrameRate, mStartTime, totalTime, quality, comment, mOutputPath);

        MRLog.debug(this, "videoTranscode:" + sCommandLine);
        //run ffmpeg cmd line
        String resultStr = media_process(6, sCommandLine);
        try {
            // A non-numeric result counts as a failure, and the finally block sends one 40110
            // error for either a nonzero code or a parse failure.
            int videoTransocdeResult = Integer.parseInt(resultStr);
            result = (videoTransocdeResult == 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (!result) {
                sendMyHandlerErrorMessage(40110, EventName.TRANSCODE_VIDEO);
            }
        }

        return result;
    }

    public boolean audioTranscode() {
        boolean result = false;
        try {
            // Blocking form: an exception is printed and yields false.
            result = _audioTranscode();
            if (result) {
                sendMyHandlerSucccessMessage(EventName.TRANSCODE_AUDIO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void audioTranscodeAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("videoTranscode");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            boolean result = false;

            @Override
            public boolean run() {
                // -20 is the highest Linux nice priority, and it is set only for this worker
                // thread.
                android.os.Process.setThreadPriority(-20);
                result = _audioTranscode();
                return result;
            }

            @Override
            public void callbackResult(boolean mRet) {
                if (mRet) {
                    sendMyHandlerSucccessMessage(EventName.TRANSCODE_AUDIO);
                }
            }
        });
        mediaHandlerThread.start();
    }

    private boolean _audioTranscode() {
        boolean result = true;

        //check output file path exist or not
        FileUtils.createFile(mOutputPath);

        if (!checkParams(FileUtils.checkPath(mMediaPath), 40106, EventName.TRANSCODE_AUDIO, "mMediaPath:" + mMediaPath)) {
            isParamsError = false;
            return false;
        }

        if (!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.TRANSCODE_AUDIO, "outputPath:" + mOutputPath)) {
            isParamsError = false;
            return false;
        }
        // Info left by an earlier call on this object is reused, even if setPath has since changed
        // the input.
        if (mMediaInfo == null) {
            mMediaInfo = getMediaInfo(mMediaPath);
        }
        if (!checkParams(mMediaInfo != null, 40108, EventName.TRANSCODE_AUDIO, "mMediaPath:" + mMediaPath)) {
            return false;
        }

        // total_frame from the input becomes the progress denominator, and ceil rounds a
        // fractional count up.
        mTotalFrame = (int) (Math.ceil(mMediaInfo.total_frame));

        // -ac 2 sets two output channels. The stored start and total times are passed unchanged,
        // without the clamping the video path applies.
        String sCommandLine = String.format(Locale.US, "ffmpeg -y -i %s -ac 2 -ss %f -t %f %s", "\"" + mMediaPath + "\"", mStartTime, mTotalTime, "\"" + mOutputPath + "\"");

        MRLog.debug(this, "audioTranscode:" + sCommandLine);

        //run ffmpeg cmd line
        String resultStr = media_process(6, sCommandLine);
        try {
            int audioTransocdeResult = Integer.parseInt(resultStr);
            result = (audioTransocdeResult == 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (!result) {
                sendMyHandlerErrorMessage(40110, EventName.TRANSCODE_AUDIO);
            }
        }

        return result;
    }


    public boolean audioExtract() {
        boolean result = false;
        try {
            result = _audioExtract();
            if (result) {
                sendMyHandlerSucccessMessage(EventName.TRANSCODE_AUDIO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void audioExtractAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("audioExtract");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            boolean result = false;

            @Override
            public boolean run() {
                android.os.Process.setThreadPriority(-20);
                result = _audioExtract();
                return result;
            }

            @Override
            public void callbackResult(boolean mRet) {
                if (mRet) {
                    sendMyHandlerSucccessMessage(EventName.TRANSCODE_AUDIO);
                }
            }
        });
        mediaHandlerThread.start();
    }

    private boolean _audioExtract() {
        boolean result = true;

        //check output file path exist or not
        FileUtils.createFile(mOutputPath);

        if (!checkParams(FileUtils.checkPath(mMediaPath), 40106, EventName.TRANSCODE_AUDIO, "mMediaPath:" + mMediaPath)) {
            isParamsError = false;
            return false;
        }

        if (!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.TRANSCODE_AUDIO, "outputPath:" + mOutputPath)) {
            isParamsError = false;
            return false;
        }

        // The output path must also pass isTranscodeAudioExtractSupport; otherwise the run fails
        // with 40109.
        if (!checkParams(FileUtils.isTranscodeAudioExtractSupport(mOutputPath), 40109, EventName.TRANSCODE_AUDIO, "outputPath:" + mOutputPath)) {
            isParamsError = false;
            return false;
        }


        if (mMediaInfo == null) {
            mMediaInfo = getMediaInfo(mMediaPath);
        }
        if (!checkParams(mMediaInfo != null, 40108, EventName.TRANSCODE_AUDIO, "mMediaPath:" + mMediaPath)) {
            return false;
        }

        mTotalFrame = (int) (Math.ceil(mMediaInfo.total_frame));

        // -vn drops the video stream, so only audio is written.
        String sCommandLine = String.format(Locale.US, "ffmpeg -y -i %s -vn  -ss %f -t %f %s", "\"" + mMediaPath + "\"", mStartTime, mTotalTime, "\"" + mOutputPath + "\"");

        MRLog.debug(this, "audioExtract:" + sCommandLine);

        //run ffmpeg cmd line
        String resultStr = media_process(6, sCommandLine);
        try {
            int audioTransocdeResult = Integer.parseInt(resultStr);
            result = (audioTransocdeResult == 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (!result) {
                sendMyHandlerErrorMessage(40110, EventName.TRANSCODE_AUDIO);
            }
        }

        return result;
    }

    public boolean imageTranscode() {
        boolean result = false;
        try {
            result = _imageTranscode();
            if (result) {
                sendMyHandlerSucccessMessage(EventName.TRANSCODE_IMG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void imageTranscodeAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("imageCut");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            boolean mRet = false;

            @Override
            public boolean run() {
                // Raises the handler thread's priority the same way as the audio workers.
                android.os.Process.setThreadPriority(-20);
                mRet = _imageTranscode();
                return mRet;
            }

            @Override
            public void callbackResult(boolean mRet) {
                if (mRet) {
                    sendMyHandlerSucccessMessage(EventName.TRANSCODE_IMG);
                }
            }
        });
        mediaHandlerThread.start();
    }

    private boolean _imageTranscode() {
        boolean result = false;
        float offsetX = 0;
        float offsetY = 0;
        int imageCutWidth = 0;
        int imageCutHeight = 0;
        int imageSrcWidth = 0;
        int imageSrcHeight = 0;

        //check output file path exist or not
        FileUtils.deleteDir(mOutputPath);
        FileUtils.createFile(mOutputPath);

        if (!checkParams(FileUtils.checkPath(mMediaPath), 40106, EventName.TRANSCODE_IMG, "mMediaPath:" + mMediaPath)) {
            isParamsError = false;
            return false;
        }

        if (!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.TRANSCODE_IMG, "outputPath:" + mOutputPath)) {
            isParamsError = false;
            return false;
        }

        // 路径中含有%时，复制到一个临时文件再处理
        String tempInputFile = mMediaPath;
        // ffmpeg's image input reads % as a sequence-number pattern, so such inputs are copied to
        // a path with every % replaced by @. Any file already at that path is deleted first.
        if (tempInputFile.contains("%")) {
            tempInputFile = mMediaPath.replace("%", "@");
            FileUtils.deleteDir(tempInputFile);
            FileUtils.copyFile(mMediaPath, tempInputFile);
        }

        mMediaInfo = getMediaInfo(tempInputFile);

        // 获取不到媒体信息时，直接解码图片尺寸
        if (mMediaInfo != null) {
            imageSrcWidth = mMediaInfo.width;
            imageSrcHeight = mMediaInfo.height;
        } else {
            // When media info can't be read, this falls back to a header-only bitmap decode of the
            // original path.
            int[] size = getImageSize(mMediaPath);
            imageSrcWidth = size[0];
            imageSrcHeight = size[1];
            MRLog.debug(this, "img imageSrcWidth" + imageSrcWidth + " img imageSrcHeight" + imageSrcHeight);
        }

        // A zero size is only recorded here; it is acted on after the crop math, at the
        // isParamsError check.
        if (imageSrcWidth == 0 || imageSrcHeight == 0) {
            isParamsError = true;
        }

        MRLog.debug(this, "image Info imageSrcWidth:" + imageSrcWidth + " imageHeight:" + imageSrcHeight);
        // When no image size has been set, outRatio is 0/0 = NaN. Both comparisons below are then
        // false, so the crop covers the whole source with zero offsets.
        float imageRatio = (float) imageSrcWidth / (float) imageSrcHeight;
        float outRatio = (float) mImageWidth / (float) mImageHeight;

        // Example, 1080x1920 source to 1080x1080: 0.5625 < 1, so the height becomes 1080*1080/1080
        // = 1080 and offsetY = (1920-1080)/2 = 420, keeping the full width.
        if (imageRatio < outRatio) {
            imageCutHeight = mImageHeight * imageSrcWidth / mImageWidth;
            offsetY = (imageSrcHeight - imageCutHeight) / 2;
            imageCutWidth = imageSrcWidth;
        } else {
            imageCutWidth = imageSrcWidth;
            imageCutHeight = imageSrcHeight;
        }
        // Example, 1920x1080 source to 1080x1080: the width becomes 1080 and offsetX = 420.
        // Integer division truncates before the value is stored as a float, so offsets are whole
        // numbers.
        if (imageRatio > outRatio) {
            imageCutWidth = mImageWidth * imageSrcHeight / mImageHeight;
            offsetX = (imageSrcWidth - imageCutWidth) / 2;
            imageCutHeight = imageSrcHeight;
        }
        MRLog.debug(this, "imageTranscode--imageCutX:" + offsetX + "imageCutY:" + offsetY + "imageCutWidth:" + imageCutWidth + "imageCutHeight:" + imageCutHeight);

        // Clamped to 1 so the crop filter never gets a zero size, for example when integer
        // division rounds a tiny product down.
        if (imageCutWidth < 1) {
            imageCutWidth = 1;
        }

        if (imageCutHeight < 1) {
            imageCutHeight = 1;
        }

        if (isParamsError) {
            sendMyHandlerErrorMessage(40108, EventName.TRANSCODE_IMG, "mMediaPath:" + mMediaPath);
            isParamsError = false;
            return false;
        }

        String sCommandLine = "";
        // -s resizes the cropped frame only when a target size was set; otherwise the crop alone
        // is written. -vframes 1 writes a single frame.
        if (mImageWidth > 0 && mImageHeight > 0) {
            sCommandLine = String.format(Locale.US, "ffmpeg -y -i %s -vframes 1 -vf crop=w=%d:h=%d:x=%f:y=%f -s %dx%d %s", "\"" + tempInputFile + "\"", imageCutWidth, imageCutHeight, offsetX, offsetY, mImageWidth, mImageHeight, "\"" + mOutputPath + "\"");
        } else {
            sCommandLine = String.format(Locale.US, "ffmpeg -y -i %s -vframes 1 -vf crop=w=%d:h=%d:x=%f:y=%f %s", "\"" + tempInputFile + "\"", imageCutWidth, imageCutHeight, offsetX, offsetY, "\"" + mOutputPath + "\"");
        }
        MRLog.debug(this, "imageTranscode:" + sCommandLine);

        //run ffmpeg cmd line
        String resultStr = media_process(6, sCommandLine);
        try {
            int imageTransocdeResult = Integer.parseInt(resultStr);
            result = (imageTransocdeResult == 0);
            // Success also requires checkPath to find the output file.
            result &= FileUtils.checkPath(mOutputPath);
        } catch (NumberFormatException e) {
            // A parse failure leaves result false, so the finally block still reports 40110.
            e.printStackTrace();
        } finally {
            // The temporary copy is removed whether the run succeeded or not.
            if (mMediaPath.contains("%")) {
                if (!mMediaPath.equals(tempInputFile)) {
                    FileUtils.deleteDir(tempInputFile);
                }
            }
            if (!result) {
                sendMyHandlerErrorMessage(40110, EventName.TRANSCODE_IMG);
            }
        }
        return result;
    }


    /**
     * 调整视频音量大小
     */
    public boolean adjustVolume() {
        boolean result = false;
        try {
            // Blocking form; failures inside the worker already send their own error, so only
            // success is reported here.
            result = _adjustVolume();
            if (result) {
                sendMyHandlerSucccessMessage(EventName.ADJUST_VOLUME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调整视频音量大小
     */
    public void adjustVolumeAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("adjustVolume");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            boolean result = false;

            @Override
            public boolean run() {
                android.os.Process.setThreadPriority(-20);
                result = _adjustVolume();
                return result;
            }

            @Override
            public void callbackResult(boolean mRet) {
                if (mRet) {
                    sendMyHandlerSucccessMessage(EventName.ADJUST_VOLUME);
                }
            }
        });
        mediaHandlerThread.start();
    }

    private boolean _adjustVolume() {
        boolean result = false;
        //check output file path exist or not
        FileUtils.createFile(mOutputPath);

        if (!checkParams(FileUtils.checkPath(mMediaPath), 40106, EventName.ADJUST_VOLUME, "mMediaPath:" + mMediaPath)) {
            isParamsError = false;
            return false;
        }

        if (!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.ADJUST_VOLUME, "outputPath:" + mOutputPath)) {
            isParamsError = false;
            return false;
        }
        String cmdline = "";
        // Trim options are added only when a start or a total is set.
        if (mStartTime > 0 || mTotalTime > 0) {
            // mVolume keeps its default 0 if setVolume was never called.
            cmdline = String.format(Locale.US, "ffmpeg -y -i %s -vol %f -ss %f -t %f %s", "\"" + mMediaPath + "\"", mVolume, mStartTime, mTotalTime, "\"" + mOutputPath + "\"");
        } else {
            cmdline = String.format(Locale.US, "ffmpeg -y -i %s -vol %f %s", "\"" + mMediaPath + "\"", mVolume, "\"" + mOutputPath + "\"");
        }

        MRLog.debug(this, "adjustVolume:" + cmdline);
        String resultStr = media_process(6, cmdline);
        try {
            int result_i = Integer.parseInt(resultStr);
            result = (result_i == 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (!result) {
                sendMyHandlerErrorMessage(40110, EventName.ADJUST_VOLUME);
            }
        }
        return result;
    }

    @Override
    protected void MediahandleMessage(Bundle bundle) {
        int eventType = bundle.getInt("event_type");
        MRLog.debug(this, "video transcode event_type:" + eventType);
        switch (eventType) {
            case 5000: // 帧进度事件
                // A missing frame_num reads as -1, which gives a negative progress.
                int retmsg = bundle.getInt("frame_num", -1);
                float progress = 0;
                if (mTotalFrame != 0) {
                    // Example: frame 90 of 180 gives 0.5.
                    progress = (retmsg / (float) mTotalFrame);
                }
                MRLog.debug(this, "videoTranscode frame_num:" + retmsg + "/mTotalFrame:" + mTotalFrame + " progress:" + progress);
                // Progress is added to the same bundle that is forwarded, so receivers get
                // frame_num and progress together.
                bundle.putFloat("progress", progress);
                sendUserMessage(bundle);
                break;
            default:
                break;
        }
    }

    private int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Makes decodeFile read only the header and fill outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        MRLog.debug(this, "img outHeight" + options.outHeight + " img outWidth" + options.outWidth);
        return new int[]{options.outWidth, options.outHeight};
    }

    public void setVideoComment(String comment) {
        mComment = comment;
    }

    private static String quotedArgumentText(String text) {
        // Removes every backslash and double quote so the comment can't close the quoted -metadata
        // argument early. Example: a "b" becomes a b.
        return text.replace("\\", "").replace("\"", "");
    }

}
