/*
 * Builds ffmpeg command lines for three jobs: joining video files, joining audio files, and mixing
 * several audio tracks with a volume for each. It runs them through the inherited executeCmd. The
 * list-taking concat methods filter the input paths, write an ffmpeg concat-demuxer list file to
 * the disk cache, and then hand that file to the list-file overloads, which build and run the
 * command. The array-based video concat sets the first video's rotation, the bitstream-filter
 * option and the frame total, and the list-file video command reads them later. The text given to
 * setVideoComment is added to every concat command. The Asyn variants run the same work on named
 * background executors.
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

/**
 * 对视频进行音视频合成.
 */
public class VideoUtils extends MediaBase {
    public static final String TAG = VideoUtils.class.getSimpleName();
    /**
     * Gates LOG_DEBUG output.
     */
    private static boolean sIsDebug = false;
    /**
     * Only ever added to, so it sums frame counts across successive video concatenations on the
     * same instance.
     */
    private int mTotalFrame = 0;
    private String CONCAT_VIDEO_PATH = null;
    private String CONCAT_AUDIO_PATH = null;
    private String CONCAT_IMAGE_PATH = null;
    /**
     * Extra audio bitstream-filter option placed into the video concat command; it stays empty
     * unless the first list entry ends in .ts or .TS.
     */
    private String bsf = "";

    /**
     * Defaults to 180, which is neither 90 nor 270, so until a first video is probed the command
     * carries no rotate metadata.
     */
    private double firstVideoRatate = 180d;
    /**
     * Optional text written as comment metadata by both concat commands.
     */
    private String mComment = null;

    /**
     * Derives the video list, audio list and image directory paths from the context's disk cache
     * directory.
     */
    public VideoUtils(Context context) {
        setExcuteCmdId(3);
        setProgressId(2000);

        CONCAT_VIDEO_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "concatlist.txt";
        CONCAT_AUDIO_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "concataudiolist.txt";

        CONCAT_IMAGE_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "concatImages" + File.separator;
    }

    /**
     * Being synchronized, this serializes concatenations on one instance, which share fields and
     * one list file; the async variant's background task also calls this method and so waits for
     * the same lock.
     */
    public synchronized void concatVideos(ArrayList<String> videosPathArray, String outputFile) {
        _concatVideos(videosPathArray, outputFile, false);
    }

    public void concatVideosAsyn(ArrayList<String> videosPathArray, String outputFile) {
        _concatVideos(videosPathArray, outputFile, true);
    }

    /**
     * Returns without doing anything if the list is null or empty or the output extension is not
     * supported for concat.
     */
    private void _concatVideos(ArrayList<String> videosPathArray, final String outputFile, boolean isAsyn) {
        if (videosPathArray == null || videosPathArray.size() == 0 || !FileUtils.isConcatVideoSupport(outputFile)) {
            return;
        }
        if (isAsyn) {
            // Copies the list so that later changes by the caller cannot affect the background
            // run, which repeats this work synchronously.
            final ArrayList<String> paths = new ArrayList<String>(videosPathArray);
            ExecutorUtils.getBackgroundExecutor("concatVideos").execute(new Runnable() {
                @Override
                public void run() {
                    VideoUtils.this.concatVideos(paths, outputFile);
                }
            });
            return;
        }

        StringBuilder strConcatVideo = new StringBuilder();

        String line = System.getProperty("line.separator");

        // An entry is kept only if it is non-empty, exists, has a supported extension, is MP4 or
        // TS, and probes with a video codec; other entries are skipped without notice.
        for (int i = 0; i < videosPathArray.size(); i++) {
            if (!TextUtils.isEmpty(videosPathArray.get(i)) && FileUtils.checkPath(videosPathArray.get(i))
                    && FileUtils.isConcatVideoSupport(videosPathArray.get(i))) //同时支持输入输出
            {
                String videoPath = videosPathArray.get(i);
                if (FileUtils.isMp4OrTs(videoPath)
                        && checkIsVideo(videoPath)) //判断音视频情况
                {
                    // Each path is wrapped in single quotes with embedded quotes escaped for the
                    // concat demuxer, so it's.mp4 is written as 'it'\''s.mp4'.
                    strConcatVideo.append("file " + concatListEntry(videoPath));
                    strConcatVideo.append(line);
                    strConcatVideo.append("\r\n");

                    strConcatVideo.append("\n");

                    //获取源视频总帧数
                    double videoFrames = MediaUtils.getMediaInfo(videosPathArray.get(i)).total_frame;
                    // Compound assignment of a double into the int field truncates any fraction,
                    // so 299.0 plus 300.0 frames adds 599.
                    mTotalFrame += videoFrames;
                    Log.d(TAG, i + "--videoFrames:" + videoFrames + " mTotalFrame:" + mTotalFrame + " videosPathArray:"
                            + videosPathArray.get(i));

                    // This tests list position zero, so if the first entry was skipped, the
                    // rotation keeps its earlier value.
                    if (i == 0) {
                        //第一个视频的旋转角度
                        MediaInfo mediainfo = MediaUtils.getMediaInfo(videosPathArray.get(0));
                        if (mediainfo != null) {
                            firstVideoRatate = mediainfo.v_rotate;
                        }
                    }
                }
            }
        }

        // If no entry passed the filters, no list file is written and no command runs.
        if (!TextUtils.isEmpty(strConcatVideo.toString())) {
            bsf = "";
            // The AAC bitstream filter is chosen from the extension of the first list entry only,
            // even if that entry was skipped above; it is stored in a field.
            if (videosPathArray.get(0).endsWith(".ts") || videosPathArray.get(0).endsWith(".TS")) {
                bsf = "-bsf:a aac_adtstoasc";
            }
            // The list file lives at a fixed cache path shared by every instance, so concatenations
            // on different instances running at once overwrite each other's list.
            FileUtils.createFile(CONCAT_VIDEO_PATH);
            FileUtils.writeFileSdcard(CONCAT_VIDEO_PATH, strConcatVideo.toString());
            if (isAsyn) {
                concatVideosAsyn(CONCAT_VIDEO_PATH, outputFile);
            } else {
                concatVideos(CONCAT_VIDEO_PATH, outputFile);
            }
        }
    }

    private static String concatListEntry(String path) {
        // Closes the quote, emits an escaped quote, then reopens the quote, so the whole path
        // stays one quoted token.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    private static String quoteArg(String value) {
        // Removes double quotes instead of escaping them and then wraps the value, so a"b becomes
        // "ab".
        return "\"" + value.replace("\"", "") + "\"";
    }

    private boolean checkIsVideo(String path) {
        // True only when probing succeeds and reports a video codec name.
        MediaInfo mInfo = MediaUtils.getMediaInfo(path);
        if (null != mInfo && mInfo.v_codec_name != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the result of executeCmd, or false when a file check fails.
     */
    public boolean concatVideos(String videoListTxtFile, String outputFile) {
        return _concatVideos(videoListTxtFile, outputFile);
    }

    /**
     * Gives no result to the caller; the outcome is only logged by the command path.
     */
    public void concatVideosAsyn(final String videoListTxtFile, final String outputFile) {
        ExecutorUtils.getBackgroundExecutor("concatVideos").execute(new Runnable() {
            @Override
            public void run() {
                VideoUtils.this._concatVideos(videoListTxtFile, outputFile);
            }
        });
    }

    public boolean _concatVideos(String videoListTxtFile, String outputFile) {
        boolean retRunCmd = false;
        // Creates the output file first so that the checkFile test on it can pass; -y then lets
        // ffmpeg overwrite it.
        FileUtils.createFile(outputFile);

        if (FileUtils.checkFile(videoListTxtFile)
                && FileUtils.checkFile(outputFile)
                && FileUtils.isConcatVideoSupport(outputFile)) //同时支持输入输出
        {
            String cmd;
            String comment = "";
            if (!TextUtils.isEmpty(mComment)) {
                comment = "-metadata comment=" + quoteArg(mComment) + " ";
            }
            //如果第一个视频的旋转角度是90 270的情况下需要特殊处理
            if (firstVideoRatate == 90 || firstVideoRatate == 270) {
                // -safe 0 lets the list hold absolute paths, and -c copy joins streams without
                // re-encoding.
                cmd = String.format("ffmpeg -y -f concat -safe 0 -i %s -c copy %s %s", quoteArg(videoListTxtFile),
                        bsf,
                        "-metadata:s:v:0 rotate=" + firstVideoRatate + " " + comment + " " + quoteArg(outputFile));
            } else {
                cmd = String.format("ffmpeg -y -f concat -safe 0 -i %s -c copy %s %s%s", quoteArg(videoListTxtFile),
                        bsf,
                        comment, " "
                                + quoteArg(outputFile));

            }

            Log.d(TAG, "concatVideos:" + cmd);
            retRunCmd = executeCmd(cmd);
        }

        return retRunCmd;
    }

    public void concatAudios(ArrayList<String> audioPathArray, String outputFile) {
        _concatAudios(audioPathArray, outputFile);
    }

    /**
     * Same flow as the video list path, but without the MP4/TS check and without a frame or
     * rotation probe.
     */
    private void _concatAudios(ArrayList<String> audioPathArray, String outputFile) {
        if (audioPathArray == null || audioPathArray.size() == 0 || !FileUtils.isConcatVideoSupport(outputFile)) {
            return;
        }

        StringBuilder strConcatAudio = new StringBuilder();
        String line = System.getProperty("line.separator");

        // Accepts any existing path whose probe reports an audio codec, whatever its extension.
        for (int i = 0; i < audioPathArray.size(); i++) {
            if (!TextUtils.isEmpty(audioPathArray.get(i)) && FileUtils.checkPath(audioPathArray.get(i))) {
                String audioPath = audioPathArray.get(i);
                if (checkIsAudio(audioPath)) {//判断音视频情况
                    strConcatAudio.append("file " + concatListEntry(audioPath));
                    strConcatAudio.append(line);
                    strConcatAudio.append("\r\n");

                    strConcatAudio.append("\n");
                }
            }
        }
        if (!TextUtils.isEmpty(strConcatAudio.toString())) {
            FileUtils.createFile(CONCAT_AUDIO_PATH);
            FileUtils.writeFileSdcard(CONCAT_AUDIO_PATH, strConcatAudio.toString());
            // Audio lists are concatenated through the audio command, so the rotate and bsf fields
            // of an earlier video concat do not apply.
            concatAudios(CONCAT_AUDIO_PATH, outputFile);
        }
    }

    /**
     * Discards the command result.
     */
    public void concatAudios(String audioListTxtFile, String outputFile) {
        _concatAudios(audioListTxtFile, outputFile);
    }

    /**
     * Unlike the video path, this skips the output-format check, and it applies no bitstream
     * filter.
     */
    public boolean _concatAudios(String audioListTxtFile, String outputFile) {
        boolean retRunCmd = false;
        FileUtils.createFile(outputFile);

        if (FileUtils.checkFile(audioListTxtFile)
                && FileUtils.checkFile(outputFile)) {
            String cmd;
            String comment = "";
            if (!TextUtils.isEmpty(mComment)) {
                comment = "-metadata comment=" + quoteArg(mComment) + " ";
            }
            // The output path is always the last argument; the comment metadata, if present, comes
            // just before it.
            cmd = String.format("ffmpeg -y -f concat -safe 0 -i %s -c copy %s%s", quoteArg(audioListTxtFile),
                    comment, " " + quoteArg(outputFile));

            Log.d(TAG, "concatAudios:" + cmd);
            retRunCmd = executeCmd(cmd);
        }

        return retRunCmd;
    }

    private boolean checkIsAudio(String path) {
        // True only when probing succeeds and reports an audio codec name.
        MediaInfo mInfo = MediaUtils.getMediaInfo(path);
        if (null != mInfo && mInfo.audio_codec_name != null) {
            return true;
        }
        return false;
    }

    public boolean mergeAudio(ArrayList<String> audioPathArray, ArrayList<Float> volumeArray, String outputFile) {
        // Returns false for empty input or an unsupported output, and otherwise returns the
        // command result.
        return _mergeAudios(audioPathArray, volumeArray, outputFile);
    }

    /**
     * The lists are not copied, so changes the caller makes before the task runs are seen by it.
     */
    public void mergeAudioAsyn(final ArrayList<String> audioPathArray, final ArrayList<Float> volumeArray, final String outputFile) {
        ExecutorUtils.getBackgroundExecutor("mergeAudio").execute(new Runnable() {
            @Override
            public void run() {
                _mergeAudios(audioPathArray, volumeArray, outputFile);
            }
        });
    }

    /**
     * 利用ffmpeg的filter_complex按音量调整各路音频后混音,
     * 再将左右声道叠加到一个声道上.
     */
    private boolean _mergeAudios(ArrayList<String> audioPathArray, ArrayList<Float> volumeArray, String outputFile) {
        boolean retRunCmd = false;
        if (audioPathArray == null || audioPathArray.size() == 0 || !FileUtils.isConcatVideoSupport(outputFile)) {
            return false;
        }

        // Counts the accepted inputs, which ffmpeg numbers from zero in the order of their -i
        // options.
        int audioCount = 0;

        StringBuilder mergeAudios_cmd_Input = new StringBuilder();
        StringBuilder mergeAudios_cmd_Body = new StringBuilder();
        StringBuilder mergeAudios_cmd_A = new StringBuilder();
        StringBuilder mergeAudios_cmd_C = new StringBuilder();

        // Example: two valid paths with volumes [0.5, 2.0] give
        // [0:a]pan=stereo|c0=0.5*c0|c1=0.5*c1 [a0];[1:a]pan=...2.0...
        // [a1];[a0][a1]amix=inputs=2:duration=longest,pan=mono|c0=c0+c1+c2+c3[aout].
        for (int i = 0; i < audioPathArray.size(); i++) {
            if (!TextUtils.isEmpty(audioPathArray.get(i)) && FileUtils.checkPath(audioPathArray.get(i))) {
                String audioPath = audioPathArray.get(i);
                if (checkIsAudio(audioPath)) {//判断音视频情况
                    audioCount++;

                    mergeAudios_cmd_Input.append(" -i " + quoteArg(audioPath));

                    // The volume is looked up at the path's list position; if the volume list is
                    // null or too short, the gain is 1.
                    if (volumeArray != null && i < volumeArray.size()) {
                        // The input label uses audioCount - 1, which follows ffmpeg's input
                        // numbering even when an earlier path was skipped.
                        mergeAudios_cmd_Body.append("[" + (audioCount - 1) + ":a]pan=stereo|c0=" + String.valueOf(volumeArray.get(i)) + "*c0|c1="
                                + String.valueOf(volumeArray.get(i)) + "*c1 [a" + i + "];");
                    } else {
                        mergeAudios_cmd_Body.append("[" + (audioCount - 1) + ":a]pan=stereo|c0=" + 1 + "*c0|c1="
                                + 1 + "*c1 [a" + i + "];");
                    }

                    // Output labels and channel numbers use the list position i, so a skipped path
                    // leaves gaps, such as a0 followed by a2.
                    mergeAudios_cmd_A.append("[a" + i + "]");
                    // The first accepted input starts the sum without a leading plus sign.
                    if (audioCount == 1) {
                        mergeAudios_cmd_C.append("c" + i * 2 + "+c" + (i * 2 + 1));
                    } else {
                        mergeAudios_cmd_C.append("+c" + i * 2 + "+c" + (i * 2 + 1));
                    }
                }
            }
        }

        // With no accepted input, no command runs and false is returned.
        if (!TextUtils.isEmpty(mergeAudios_cmd_Input.toString())) {
            // duration=longest makes the mix last as long as the longest input, and -map selects
            // the final mono [aout] stream.
            String cmd = "ffmpeg -y " + mergeAudios_cmd_Input + " -filter_complex " + "\""
                    + mergeAudios_cmd_Body + mergeAudios_cmd_A
                    + "amix=inputs=" + audioCount + ":duration=longest,pan=mono|c0=" + mergeAudios_cmd_C + "[aout]\""
                    + " -map \"[aout]\" " + quoteArg(outputFile);
            Log.d(TAG, "merge:" + cmd);
            retRunCmd = executeCmd(cmd);
        }

        return retRunCmd;
    }

    /**
     * 设置视频的简介.
     */
    public void setVideoComment(String comment) {
        // Stays in effect for every later concat on this instance; null or empty leaves out the
        // metadata.
        mComment = comment;
    }

    /**************************** debug utils ***********************/
    protected static void LOG_DEBUG(String tag, String str) {
        // Writes only when the static debug flag is set.
        if (sIsDebug) {
            Log.d(tag, str);
        }
    }
    /**************************** debug utils end ***********************/

}
