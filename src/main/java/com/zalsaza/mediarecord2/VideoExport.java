/*
 * Builds one ffmpeg command line that re-encodes a source video into an output file and runs it
 * through media_process. The command uses the head and middle parts from an optional VideoFilter,
 * optional background music, a frame rate, a comment tag, and either bitrate or CRF rate control.
 * Callers set paths and options first, because setPath also counts the source frames used for
 * progress. They then call filterVideoExport on their own thread or filterVideoExportAsyn on a
 * MediaHandlerThread. Success is posted as a VIDEO_EXPORT message, and failures post codes 40106
 * to 40110.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalsaza.common.FileUtils;
import com.zalsaza.common.MediaHandlerThread;
import com.zalsaza.mrlog.MRLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class VideoExport extends MediaBase {

    /**
     * Denominator for the progress fraction in MediahandleMessage; while it is zero, progress
     * stays 0.
     */
    private int mTotalFrame = 0;
    private VideoFilter mVideoFilter = null;
    private String mVideoPath = "";
    private String mOutputPath = "";
    /**
     * Default is 240000 bits per second, used at once for -b:v, -minrate and -maxrate in bitrate
     * mode.
     */
    private int mBitRate = 240 * 1000;
    /**
     * -1 keeps the source rate: no -r option is added and mTotalFrame is not recomputed;
     * setFrameRate only ever replaces it with a positive value.
     */
    private int mFrameRate = -1;
    private int mCRF = 27;//要在mode =0时设置
    private int mMode = MODE_BITRATE;
    /**
     * Scratch directory under the disk cache for the looped music file; it is wiped before each
     * concatenation and after every run that reaches the encode step.
     */
    private String BACKGROUND_MUSIC_PATH = null;
    private Context mContext;
    private String mComment = null;

    public static final int MODE_CRF = 0;
    public static final int MODE_BITRATE = 1;


    public VideoExport(Handler mHandler, Context context) {
        super(mHandler);

        this.mContext = context;
        BACKGROUND_MUSIC_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "backgroundMusic" + File.separator;
    }

    @Override
    public void release(){
        super.release();
    }

    public void setmVideoFilter(VideoFilter mVideoFilter) {
        this.mVideoFilter = mVideoFilter;
    }

    /**
     * Both paths are stored even when the source is missing; in that case mTotalFrame keeps
     * whatever value it had before.
     */
    public void setPath(String videoPath, String outputPath) {
        this.mVideoPath = videoPath;
        this.mOutputPath = outputPath;
        if (FileUtils.checkPath(videoPath)) {
            this.mTotalFrame = this.getVideoFrames(videoPath);
        }

        MRLog.debug(this, "VideoFilter mTotalFrame:" + mTotalFrame);
    }

    public int getmBitRate() {
        return mBitRate;
    }

    /**
     * Non-positive values are ignored, so the previous bitrate stays in effect.
     */
    public void setmBitRate(int mBitRate) {
        if (mBitRate > 0) {
            this.mBitRate = mBitRate;
        }
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(int mFrameRate) {
        if (mFrameRate > 0) {
            this.mFrameRate = mFrameRate;
        }
    }


    public void setVideoComment(String videoComment) {
        this.mComment = videoComment;
    }

    /**
     * The thread is created once and then reused; the callback posts only success, because
     * failures are already posted inside _filterVideoExport.
     */
    public void filterVideoExportAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("videoFilter");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {

            @Override
            public boolean run() {
                // Raises the worker thread to nice value -20, the highest scheduling priority, for
                // the duration of the encode.
                android.os.Process.setThreadPriority(-20);
                return _filterVideoExport();
            }

            @Override
            public void callbackResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(EventName.VIDEO_EXPORT);
                }
            }
        });
        mediaHandlerThread.start();

    }

    /**
     * Runs on the caller's thread and also raises that thread's priority; any exception is printed
     * and the method returns false.
     */
    public boolean filterVideoExport() {
        android.os.Process.setThreadPriority(-20);

        boolean filter_status = false;
        try {
            filter_status = this._filterVideoExport();
            if (filter_status) {
                sendMyHandlerSucccessMessage(EventName.VIDEO_EXPORT);
            }
        }catch (Exception e){
          e.printStackTrace();
        }
        return filter_status;
    }


    /**
     * Checks run in order: source exists (40106), output file exists after createFile (40108),
     * source format supported (40109). Each failure deletes the output path and returns false
     * before any command is built.
     */
    private boolean _filterVideoExport() {
        FileUtils.createFile(mOutputPath);
        boolean filter_status;

        if (!checkParams(FileUtils.checkPath(mVideoPath), 40106, EventName.VIDEO_EXPORT, "videoPath:" + mVideoPath)) {
            FileUtils.deleteDir(mOutputPath);
            filter_status =false;
        } else if (!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.VIDEO_EXPORT, "outputPath:" + mOutputPath)) {
            FileUtils.deleteDir(mOutputPath);
            filter_status = false;
        } else if (!checkParams(FileUtils.isFilterVideoSupport(mVideoPath), 40109, EventName.VIDEO_EXPORT, "videoPath:" + mVideoPath)) {
            FileUtils.deleteDir(mOutputPath);
            filter_status =  false;
        }else {
            int videoBasicFilterStartIndex = 0;
            String videoBasicFilter = "";

            MediaInfo mediaInfo = this.getMediaInfo(mVideoPath);
            // videoDuration stays untouched; duration is the exported length
            double videoDuration = 0;
            double duration = 0;
            if (mediaInfo != null) {
                duration = mediaInfo.video_duration;
                videoDuration = duration;
            }
            // Example: 30 fps over 10.2 s gives ceil(306.0) = 306 expected frames for progress.
            if (mFrameRate > 0 && videoDuration > 0) {
                mTotalFrame = (int) Math.ceil(mFrameRate * videoDuration);
            }

            // A source with no audio codec keeps start index 0 and asks the filter for its middle
            // part with false as the first argument. Otherwise, including when mediaInfo is null,
            // the start index is 1 and the argument is true.
            if (mediaInfo != null && mediaInfo.audio_codec_name == null) {// 没有音频流
                if (mVideoFilter != null) {
                    videoBasicFilter = mVideoFilter.getmCmdOutput_Middle(false, true);
                }
            } else {
                videoBasicFilterStartIndex = 1;
                if (mVideoFilter != null) {
                    videoBasicFilter = mVideoFilter.getmCmdOutput_Middle(true, true);
                }
            }
            // With a GIF watermark plus background music, the -t length is cut by 0.1 s, so 12.0 s
            // becomes 11.9 s; videoDuration stays unchanged for the loop count below.
            if (mVideoFilter != null && mVideoFilter.hasGifWaterMark() && !TextUtils.isEmpty(mVideoFilter.getmBackgroundMusicFilePath())&&duration>=0.1) {
                duration -= 1.0 / 10;
            }

            String cmd = "ffmpeg -y -i \"" + mVideoPath + "\" ";
            if(mVideoFilter != null){
                cmd +=mVideoFilter.getmCmdOutput_Head();
            }

            String cmd_frame = "";
            if (-1 != mFrameRate) {
                cmd_frame = " -r " + mFrameRate;
            }
            // -an drops every audio stream from the output.
            if (mVideoFilter != null && mVideoFilter.isOnlySetVideoVolume()) {
                cmd_frame += " -an ";
            }

            String videoCommentCmd = "";
            if (!TextUtils.isEmpty(mComment)) {
                // Double quotes in the comment become single quotes so they cannot close the
                // quoted metadata argument early.
                videoCommentCmd = "-metadata \"comment=" + mComment.replace('"', '\'') + "\" ";
            }
            String cmd_output;
            if (mMode == MODE_BITRATE) {
                // Locale.US keeps %f with a dot separator, for example -t 11.900000, whatever the
                // device locale.
                cmd_output = String.format(Locale.US," -movflags faststart -pix_fmt yuv420p%s -b:v %d -vcodec libx264 -c:a aac -strict -2 -ar 44100 -profile:v high -threads 6 -coder 0 -minrate %d -maxrate %d -me_method hex -bf 0 " +
                                "-g 40 -keyint_min 21 -qmin 10 -qmax 30 -subq 5 -weightp 2 " + "-preset ultrafast" + " -x264opts mbtree=1:chroma_me=0 -t %f %s\"%s\"",
                        cmd_frame, mBitRate, mBitRate, mBitRate,duration,videoCommentCmd, mOutputPath);
            } else {
                cmd_output = String.format(Locale.US," -movflags faststart -pix_fmt yuv420p%s -vcodec libx264 -preset fast -crf %d -c:a aac -strict -2 -ar 44100 -t %f %s\"%s\""
                        , cmd_frame, mCRF, duration, videoCommentCmd,mOutputPath);
            }

            String fullCmd;
            // True whenever a filter exists and either its middle part is non-empty or the start
            // index is 0. Only a filter that produced an empty middle for a source with index 1
            // falls through to the plain command.
            if (mVideoFilter != null && (!TextUtils.isEmpty(videoBasicFilter) || (videoBasicFilterStartIndex == 0 && TextUtils.isEmpty(videoBasicFilter)))) {
                // Without source audio, the music input's audio 1:a is mapped directly. Otherwise
                // the filter graph's labelled [a] output is mapped, in both cases alongside the
                // source video 0:v.
                if (!TextUtils.isEmpty(mVideoFilter.getmBackgroundMusicFilePath())) {
                    if (mediaInfo != null && mediaInfo.audio_codec_name == null) {
                        cmd_output = " -map 1:a -map 0:v " + cmd_output;
                    } else {
                        cmd_output = " -map \"[a]\" -map 0:v " + cmd_output;
                    }

                    String originalMusicPath = mVideoFilter.getmBackgroundMusicFilePath();
                    if (mVideoFilter.isBackgroundMusicLoop() && !TextUtils.isEmpty(mVideoFilter.getmBackgroundMusicFilePath())) {
                        double backgroudMusicDuration = getAudioDuration(mVideoFilter.getmBackgroundMusicFilePath());
                        // Example: a 25 s video with 10 s of music gives ceil(2.5) = 3 copies
                        // concatenated into tempBackgroundMusic.wav.
                        if (videoDuration > backgroudMusicDuration) {
                            int loopCount = (int) Math.ceil(videoDuration / backgroudMusicDuration);
                            ArrayList<String> backgroud_music_paths = new ArrayList<String>();
                            FileUtils.deleteDir(BACKGROUND_MUSIC_PATH);
                            FileUtils.createDir(BACKGROUND_MUSIC_PATH);
                            for (int backgroudmusic_loop = 0; backgroudmusic_loop < loopCount; backgroudmusic_loop++) {
                                backgroud_music_paths.add(mVideoFilter.getmBackgroundMusicFilePath());
                            }
                            VideoUtils videoUtils = new VideoUtils(null, mContext);
                            FileUtils.createFile(BACKGROUND_MUSIC_PATH + "tempBackgroundMusic.wav");
                            videoUtils.concatAudios(backgroud_music_paths, BACKGROUND_MUSIC_PATH + "tempBackgroundMusic.wav");
                            // The filter points at the looped file only while getFilterHeadCmd
                            // builds the inputs; it is restored right after.
                            mVideoFilter.setmBackgroundMusicFilePath(BACKGROUND_MUSIC_PATH + "tempBackgroundMusic.wav");
                        }
                    }

                    // This replaces cmd entirely, so the head part added from getmCmdOutput_Head
                    // earlier is not kept when music is used.
                    cmd = "ffmpeg -y -i \"" + mVideoPath + "\" " + mVideoFilter.getFilterHeadCmd();
                    mVideoFilter.setmBackgroundMusicFilePath(originalMusicPath);
                }
                // -filter_complex is added unless isWaterMarkAndFilterIsNull reports true and the
                // source is known to have no audio.
                if (!mVideoFilter.isWaterMarkAndFilterIsNull() || (mediaInfo != null&& mediaInfo.audio_codec_name != null)) {
                    cmd += " -filter_complex ";
                }
                if (TextUtils.isEmpty(videoBasicFilter)) {
                    fullCmd = cmd + cmd_output;
                } else {
                    fullCmd = cmd + "\"" + videoBasicFilter + "\"" + cmd_output;
                }
            } else {
                fullCmd = cmd + cmd_output;
            }

            long start = System.currentTimeMillis();
            MRLog.debug(this, "filterVideoExport:" + fullCmd);

            String result = media_process(5, fullCmd);

            // 0 means success
            filter_status = false;
            try {
                // The result string must parse to zero for success; a non-zero or non-numeric
                // result leads to error 40110, posted in the finally block.
                if (Integer.parseInt(result) == 0) {
                    filter_status=true;
                } else {
                    filter_status= false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                filter_status = false;
            }finally {
                if (!filter_status) {
                    sendMyHandlerErrorMessage(40110,EventName.VIDEO_EXPORT);
                }
            }

            MRLog.debug(this, "FilterTime:" + (System.currentTimeMillis() - start));
            // Removes the looped music whether or not the encode succeeded.
            FileUtils.deleteDir(BACKGROUND_MUSIC_PATH);
        }
        return filter_status;
    }


    @Override
    protected void MediahandleMessage(Bundle bundle) {
        // Only event type 4000 is handled; any other type is ignored and nothing is forwarded.
        int messageType = bundle.getInt("event_type");
        switch (messageType) {
            case 4000: {
                int num = bundle.getInt("frame_num", -1);
                float f = 0;
                if (mTotalFrame != 0) {
                    // Example: frame 150 of 306 gives 0.49, which is added as progress before the
                    // bundle is forwarded to the user.
                    f = (float) num / mTotalFrame;
                }
                MRLog.debug(this, "VideoFilter num:" + num + " mTotalFrame:" + mTotalFrame + " progress:" + f);
                bundle.putFloat("progress", f);
                sendUserMessage(bundle);
            }
            break;
        }
    }

    public void setCRF(int crf) {
        // Values from 0 to 51 are accepted; anything outside that range is ignored.
        if (crf >= 0 && crf <= 51) {
            this.mCRF = crf;
        }
    }

    public void setMode(int mode) {
        // Any other value is ignored, so the mode stays MODE_BITRATE by default.
        if (mode == MODE_CRF || mode == MODE_BITRATE) {
            this.mMode = mode;
        }
    }
}
