/*
 * Builds and runs an ffmpeg command that re-encodes mMediaPath into mOutputPath with libx264 video
 * and aac audio. The command can include VideoFilter's filter graph, audio mixing and background
 * music, which is looped by concatenating copies. Inputs whose longest side exceeds 1280 are
 * scaled down. When the GIF watermark list exceeds a per-pass limit, the export is split into
 * several encodes chained through temporary files. export runs execute on a background executor,
 * and executeCmd from MediaBase runs each command string.
 */
package com.zalsaza.mediaprocess;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.mediarecord.MediaBase;
import com.zalsaza.mediarecord.utils.MediaUtils;
import com.zalsaza.utils.ExecutorUtils;
import com.zalsaza.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class VideoExport extends MediaBase {
    public final static String TAG = VideoExport.class.getSimpleName();
    private Context mContext;

    private VideoFilter mVideoFilter = null; //需要滤镜选取的参数
    /**
     * Target video bit rate in bits per second, used for -b:v, -minrate and -maxrate in
     * MODE_BITRATE.
     */
    private long mBitRate = 240000;
    /**
     * -1 keeps the source frame rate; a positive value adds -r to the command.
     */
    private int mFrameRate = -1;
    /**
     * x264 constant-rate factor used in MODE_CRF; setCRF keeps it within 0..51.
     */
    private int  mCRF = 27;
    private int mMode = MODE_BITRATE;
    private String BACKGROUND_MUSIC_PATH = null;
    private String FILTER_COMMON_PATH = null;
    private String mComment = null;
    /**
     * Multi-pass watermark state: the number of passes, the current pass, and below it the most
     * GIF watermarks drawn in one pass.
     */
    private int mGifWaterMarkLoopIndex = 1;
    private int mGifWaterMarkLoopCurrentIndex = 0;
    private int mGifMaxCount = 70;

    public static final int MODE_CRF = 0;
    public static final int MODE_BITRATE = 1;

    /**
     * Longest side allowed in the output; larger inputs are scaled down to it.
     */
    private static final int MAX_VIDEO_PIXEL = 1280;

    public VideoExport(Context context) {
        // Command and progress ids that MediaBase uses when running the command and routing
        // progress events.
        setExcuteCmdId(7);
        setProgressId(4000);
        mContext = context;
        // Cache folders: one for looped background music and one for the intermediate files of
        // multi-pass watermark exports.
        BACKGROUND_MUSIC_PATH = FileUtils.getDiskCacheDir(mContext) + File.separator + "backgroundMusic" + File.separator;
        FILTER_COMMON_PATH = FileUtils.getDiskCacheDir(mContext) + File.separator + "filterCommon" + File.separator;
    }

    @Override
    public void release() {
        super.release();
    }

    public void setmVideoFilter(VideoFilter videoFilter) {
        mVideoFilter = videoFilter;
    }

    public long getmBitRate() {
        return mBitRate;
    }

    public void setmBitRate(int mBitRate) {
        if (mBitRate > 0){
            this.mBitRate = mBitRate;
        }
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(int mFrameRate) {
        if (mFrameRate > 0){
            this.mFrameRate = mFrameRate;
        }
    }

    public void setVideoComment(String comment) {
        mComment = comment;
    }

    protected boolean execute() {
        return filterVideoExport();
    }

    private boolean filterVideoExport() {
        // Raises the calling thread to the highest Android priority for the encode; any exception
        // from building or running the command yields false.
        android.os.Process.setThreadPriority(-20);
        boolean ret = false;
        try {
            ret = _filterVideoExport2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Splits a long GIF watermark list into several encode passes, each drawing one slice of the
     * list. E.g. 150 watermarks with a limit of 70 give 3 passes, the limit is rebalanced to 150/3
     * = 50, and the slices are [0,50), [50,100) and [100,150). The first pass reads the real input
     * and writes filterExport1.mp4, middle passes read file i and write file i+1, and the last
     * pass writes the real output path. Only the last pass's result is returned.
     */
    private boolean _filterVideoExport2() {
        boolean isPass = false;
        if (mVideoFilter != null) {
            mGifWaterMarkLoopCurrentIndex = 0;
            mGifWaterMarkLoopIndex = 1;
            if (mVideoFilter.getGifEntryListSize() > mGifMaxCount) {
                int gifWaterMarkCount =  mVideoFilter.getGifEntryListSize();
                int forNum = gifWaterMarkCount % mGifMaxCount == 0 ? gifWaterMarkCount / mGifMaxCount : (gifWaterMarkCount / mGifMaxCount + 1);
                // The limit field is overwritten with the balanced slice size and keeps that value
                // for later exports.
                mGifMaxCount = gifWaterMarkCount / forNum;
                String filterExportTempPath = mOutputPath;
                String filterExportTempInputPath;
                String filterExportTempOutputPath;
                // Clears intermediate files from any earlier export before the passes write new
                // ones.
                FileUtils.deleteDir(FILTER_COMMON_PATH);
                FileUtils.createDir(FILTER_COMMON_PATH);
                // Recomputed because the rebalanced size may not divide evenly; e.g. 71 with a
                // limit of 70 gives a size of 35 and 3 passes, the last slice being [70,71).
                mGifWaterMarkLoopIndex = gifWaterMarkCount % mGifMaxCount == 0 ? gifWaterMarkCount / mGifMaxCount : (gifWaterMarkCount / mGifMaxCount + 1);
                for (int i = 0 ; i < mGifWaterMarkLoopIndex ; i++){
                    mGifWaterMarkLoopCurrentIndex = i;
                    filterExportTempInputPath = FILTER_COMMON_PATH + "filterExport" + i + ".mp4";
                    filterExportTempOutputPath = FILTER_COMMON_PATH + "filterExport" + (i+1) + ".mp4";
                    if (0 == i){
                        mOutputPath = filterExportTempOutputPath;
                    }else if (i < mGifWaterMarkLoopIndex - 1){
                        mMediaPath = filterExportTempInputPath;
                        mOutputPath = filterExportTempOutputPath;
                    }else {
                        mMediaPath = filterExportTempInputPath;
                        mOutputPath = filterExportTempPath;
                    }
                    Log.i("filterVideoExport","mVideoPath:" + mMediaPath  + "mOutputPath:" + mOutputPath);

                    //set GifWaterMarkLoopStartIndex, GifWaterMarkLoopEndIndex for this pass
                    mVideoFilter.mGifWaterMarkLoopStartIndex  = mGifMaxCount * i;
                    // Full slices come first, and the final slice ends at the list size.
                    if (i < gifWaterMarkCount / mGifMaxCount){
                        mVideoFilter.mGifWaterMarkLoopEndIndex =   mGifMaxCount * (i+1);
                    }else {
                        mVideoFilter.mGifWaterMarkLoopEndIndex =   mGifMaxCount * i + gifWaterMarkCount % mGifMaxCount;
                    }
                    Log.i("filterVideoExport","StartIndex:" + mVideoFilter.mGifWaterMarkLoopStartIndex + " EndIndex:" +  mVideoFilter.mGifWaterMarkLoopEndIndex);
                    isPass = _filterVideoExport();
                }
            }else {
                //set GifWaterMarkLoopStartIndex, GifWaterMarkLoopEndIndex to the whole list
                mVideoFilter.mGifWaterMarkLoopStartIndex  = 0;
                mVideoFilter.mGifWaterMarkLoopEndIndex =  mVideoFilter.getGifEntryListSize();
                isPass = _filterVideoExport();
            }
        }else {
            isPass = _filterVideoExport();
        }
        return isPass;
    }

    /**
     * Builds and runs one ffmpeg command from mMediaPath to mOutputPath. The command has three
     * parts: input and audio-mix/head arguments, the quoted filter graph from VideoFilter, and
     * encoder options ending with the quoted output path.
     */
    private boolean _filterVideoExport() {
        FileUtils.createFile(mOutputPath);

        String cmdTemp = "";
        MediaInfo inputMediaInfo = MediaUtils.getMediaInfo(mMediaPath);
        boolean isH264Supported = true;
        // An unsupported container format stops the export before encoding and removes the output
        // created above; if probing fails, encoding goes ahead with unknown size and duration.
        if (inputMediaInfo != null && !FileUtils.isVideoTypeSupport(inputMediaInfo.format_name)) {
            FileUtils.deleteDir(mOutputPath);
            return false;
        }

        double duration = 0;
        double videoDuration = 0;
        if (inputMediaInfo != null) {
            duration = inputMediaInfo.video_duration;
            videoDuration = duration;
        }
        int width = -1, height = -1;

        if (inputMediaInfo != null) {
            int l;
            if (inputMediaInfo.width > inputMediaInfo.height) {
                l = inputMediaInfo.width;
            } else {
                l = inputMediaInfo.height;
            }
            // Scales the longest side to 1280 while keeping the ratio, and rounds an odd result up
            // to even for the yuv420p output; e.g. 1920x1080 becomes 1280x720 and 1080x1920
            // becomes 720x1280.
            if (l > MAX_VIDEO_PIXEL) {
                if (inputMediaInfo.width > inputMediaInfo.height) {
                    width = MAX_VIDEO_PIXEL;
                    height = MAX_VIDEO_PIXEL * inputMediaInfo.height / inputMediaInfo.width;
                    if ((height % 2) == 1) {
                        height++;
                    }
                } else {
                    height = MAX_VIDEO_PIXEL;
                    width = MAX_VIDEO_PIXEL * inputMediaInfo.width / inputMediaInfo.height;
                    if ((width % 2) == 1) {
                        width++;
                    }
                }
                //处理rotate标志
                if (inputMediaInfo.v_rotate == 90 || inputMediaInfo.v_rotate == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }

            }
        }

        boolean hasAudio = true;
        // A probed file with no audio codec is treated as silent, and the filter is asked for a
        // graph without audio; if probing failed, audio is assumed present.
        if (inputMediaInfo != null && inputMediaInfo.audio_codec_name == null) {
            if (mVideoFilter != null) {
                if(width != -1 && height != -1){
                    mVideoFilter.setScaleSize(width, height);
                }
                cmdTemp = mVideoFilter.getmCmdOutput_Middle(false, isH264Supported);
            }
            hasAudio = false;
        } else if (mVideoFilter != null) {
            if(width != -1 && height != -1){
                mVideoFilter.setScaleSize(width, height);
            }
            cmdTemp = mVideoFilter.getmCmdOutput_Middle(true, isH264Supported);
        }
        if (mVideoFilter != null && mVideoFilter.hasGifWaterMark() && !TextUtils.isEmpty(mVideoFilter.getmBackgroundMusicFilePath())){
            // With both a GIF watermark and background music, the encoded length is cut by 0.1 s,
            // but only when the video is at least that long.
            if (videoDuration >= 0.1){
                videoDuration = videoDuration - 0.1;
            }
        }
        String cmdStart = "ffmpeg -y -i \"" + mMediaPath + "\" ";
        if (mVideoFilter != null) {
            cmdStart = cmdStart + mVideoFilter.getMixAudiosCmd(videoDuration, 1, false);
        }
        if (mVideoFilter != null) {
            cmdStart = cmdStart + mVideoFilter.getmCmdOutput_Head();
        }
        // These options are spliced into the %s of either encoder format; -an drops audio when the
        // filter reports isOnlySetVideoVolume.
        String frameRateCmd = "";
        if (-1 != mFrameRate) {
            frameRateCmd += " -r " + mFrameRate;
        }
        if(mVideoFilter != null && mVideoFilter.isOnlySetVideoVolume()){
            frameRateCmd += " -an ";
        }
        String comment = "";
        if (!TextUtils.isEmpty(mComment)) {
            // Double quotes are stripped so the comment cannot close the quoted metadata argument.
            comment = comment + "-metadata \"comment=" + mComment.replace("\"", "") + "\" ";
        }
        String cmdEnd = "";
        // Bit-rate mode sets -b:v, -minrate and -maxrate to the same value, while CRF mode lets
        // quality set the rate. Locale.US keeps a dot as the decimal separator in the -t duration.
        if (mMode == MODE_BITRATE) {
            cmdEnd = String.format(Locale.US, " -movflags faststart -pix_fmt yuv420p%s -b:v %d -vcodec libx264 -c:a aac -strict -2 -ar 44100 -profile:v high -threads 6 -coder 0 -minrate %d -maxrate %d -me_method hex -bf 0 -g 40 -keyint_min 21 -qmin 10 -qmax 30 -subq 5 -weightp 2 -preset ultrafast -x264opts mbtree=1:chroma_me=0 -t %f ", frameRateCmd, mBitRate, mBitRate, mBitRate, videoDuration);
        } else {
            cmdEnd = String.format(Locale.US, " -movflags faststart -pix_fmt yuv420p%s -vcodec libx264 -preset fast -crf %d -c:a aac -strict -2 -ar 44100 -t %f ", frameRateCmd, mCRF, videoDuration);
        }
        cmdEnd += (comment + "\"" + mOutputPath + "\"");
        String loopMusicOriginalPath = null;

        // Takes the filter path when the filter produced a graph or when the input has no audio.
        if (mVideoFilter != null && (!TextUtils.isEmpty(cmdTemp) || (!hasAudio&&TextUtils.isEmpty(cmdTemp)))) {
            if (!TextUtils.isEmpty(mVideoFilter.getmBackgroundMusicFilePath())) {
                // When the input has audio or could not be probed, the mixed stream labelled [a]
                // is mapped; a silent input uses the music input's audio directly.
                if (inputMediaInfo == null || inputMediaInfo.audio_codec_name != null) {
                    cmdEnd = " -map \"[a]\" -map 0:v " + cmdEnd;
                } else {
                    cmdEnd = " -map 1:a -map 0:v " + cmdEnd;
                }
                if (mVideoFilter.isBackgroundMusicLoop() && !TextUtils.isEmpty(mVideoFilter.getmBackgroundMusicFilePath())) {
                    MediaInfo inputMusicMediaInfo = MediaUtils.getMediaInfo(mVideoFilter.getmBackgroundMusicFilePath());
                    double musicDuration = inputMusicMediaInfo.audio_duration;
                    // Music shorter than the video is concatenated with itself enough times to
                    // cover it; e.g. a 25 s video with 10 s of music gives ceil(2.5) = 3 copies,
                    // and -t trims the excess.
                    if (duration > musicDuration) {
                        ArrayList<String> musicPathArray = new ArrayList<String>();
                        FileUtils.deleteDir(BACKGROUND_MUSIC_PATH);
                        FileUtils.createDir(BACKGROUND_MUSIC_PATH);
                        String tempMusicName = "tempBackgroundMusic.wav";
                        for (int i = 0; i < Math.ceil(duration / musicDuration); i++) {
                            musicPathArray.add(mVideoFilter.getmBackgroundMusicFilePath());
                        }
                        VideoUtils mVideoUtils = new VideoUtils(mContext);
                        FileUtils.createFile(BACKGROUND_MUSIC_PATH + tempMusicName);
                        mVideoUtils.concatAudios(musicPathArray, BACKGROUND_MUSIC_PATH + tempMusicName);
                        loopMusicOriginalPath = mVideoFilter.getmBackgroundMusicFilePath();
                        // The filter's music path points to the looped file only for this command
                        // and is restored after it runs.
                        mVideoFilter.setmBackgroundMusicFilePath(BACKGROUND_MUSIC_PATH + tempMusicName);
                    }
                }
                // Replaces the start built above, so the mixed-audio and head arguments now come
                // from getFilterHeadCmd.
                cmdStart = "ffmpeg -y -i \"" + mMediaPath + "\" " + mVideoFilter.getFilterHeadCmd();
            }
            // -filter_complex is added unless the filter has neither watermark nor filter and the
            // input is known to lack audio.
            if (!mVideoFilter.isWaterMarkAndFilterIsNull() || (inputMediaInfo != null && inputMediaInfo.audio_codec_name != null)) {
                cmdStart = cmdStart + " -filter_complex ";
            }
            if (TextUtils.isEmpty(cmdTemp)) {
                cmdTemp = cmdStart + cmdEnd;
            } else {
                cmdTemp = cmdStart + "\"" + cmdTemp + "\"" + cmdEnd;
            }
        } else if (mVideoFilter == null && width != -1 && height != -1) {
            // Without a filter, a plain scale graph is still used when the input exceeds the size
            // limit.
            cmdTemp = cmdStart + " -filter_complex  \" scale=" + width +
                    ":" + height + " \"" + cmdEnd;
        } else {
            cmdTemp = cmdStart + cmdEnd;
        }

        VideoUtils.LOG_DEBUG(TAG, "filterVideoExport FFMPEG_CMD:" + cmdTemp);

        // executeCmd runs the command through MediaBase; the temporary music folder is removed
        // afterwards whatever the outcome.
        boolean isSuccess = executeCmd(cmdTemp);
        if (loopMusicOriginalPath != null) {
            mVideoFilter.setmBackgroundMusicFilePath(loopMusicOriginalPath);
        }
        FileUtils.deleteDir(BACKGROUND_MUSIC_PATH);
        return isSuccess;
    }

    public void setCRF(int crf) {
        if (crf >= 0 && crf <= 51) {
            mCRF = crf;
        }
    }

    public void setMode(int mode) {
        if (mode == MODE_CRF || mode == MODE_BITRATE) {
            mMode = mode;
        }
    }

    /**
     * Values of 32 or less are ignored.
     */
    public void setGifMaxCount(int gifMaxCount) {
        if (gifMaxCount > 32) {
            mGifMaxCount = gifMaxCount;
        }
    }

    public void export() {
        // Runs the whole export off the calling thread; the boolean result of execute is
        // discarded.
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }
}
