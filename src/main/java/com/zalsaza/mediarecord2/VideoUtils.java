/*
 * Builds ffmpeg command lines and runs them through media_process to join videos or audios end to
 * end, turn a set of images into an H.264 video, or mix several audio tracks with per-track
 * volume. Each operation first checks its inputs. It then keeps only the list entries that exist
 * and probe as the right media kind. Next it either writes an ffmpeg concat list file to the disk
 * cache or builds the inputs inline. Results go back as success or numbered error events under one
 * EventName, either directly or through a MediaHandlerThread created on first use. Progress events
 * of type 2000 become a fraction of mTotalFrame, which the video and image paths add to, and the
 * text set through setVideoComment is added as metadata to every command except the audio mix.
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

/**
 * 将视频文件、音频文件、图片进行合并处理.
 */

public class VideoUtils  extends  MediaBase{

    /**
     * 视频总帧数.
     */
    private int mTotalFrame = 0;
    /**
     * 视频合并信息存储文件路径.
     */
    private String CONCAT_VIDEO_PATH = null;
    /**
     * 音频合并信息存储文件路径.
     */
    private String CONCAT_AUDIO_PATH = null;
    /**
     * 图片合并临时文件目录.
     */
    private String CONCAT_IMAGE_PATH = null;
    /**
     * 视频流转换.
     */
    private String bsf = "";
    /**
     * 第一个视频的旋转角度.
     */
    private double firstVideoRatate = 180;
    /**
     * 视频添加注解.
     */
    private String mComment = null;


    /**
     * All three scratch locations live under the disk cache directory. The image directory path
     * ends with a separator so that numbered file names can be appended to it directly.
     */
    public VideoUtils(Handler handler, Context context) {
        super(handler);
        CONCAT_VIDEO_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "concatlist.txt";
        CONCAT_AUDIO_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "concataudiolist.txt";
        CONCAT_IMAGE_PATH = FileUtils.getDiskCacheDir(context) + File.separator + "concatImages" + File.separator;
    }

    /**
     * 将视频文件进行合并处理.
     * @param videosPathArray 需要合并的视频文件路径
     * @param outputFile 合并后的视频文件输出
     */
    public void concatVideos(ArrayList<String> videosPathArray, String outputFile) {
        // Runs the whole concat on the calling thread. The outcome arrives only as CONCAT_VIDEO
        // handler events.
        _concatVideos(videosPathArray, outputFile , false);
    }

    /**
     * 将视频文件进行合并处理.
     * @param videosPathArray 需要合并的视频文件路径
     * @param outputFile 合并后的视频文件输出
     */
    public void concatVideosAsyn(ArrayList<String> videosPathArray, String outputFile) {
        // Same checks and list building as the synchronous form. Only the final ffmpeg run is
        // handed to the media thread.
        _concatVideos(videosPathArray, outputFile , true);
    }

    /**
     * 视频合成.
     * @param videosPathArray 需要合成的视频路径
     * @param outputFile 视频合成后输出的文件地址
     * @param async 是否异步
     */
    private void _concatVideos(ArrayList<String> videosPathArray, String outputFile, boolean async){
        // A null or empty list, or an output extension that FileUtils does not accept for concat,
        // is reported as 40103 before any file is touched.
        if (videosPathArray == null || videosPathArray.size() == 0 || !FileUtils.isConcatVideoSupport(outputFile)) {
            sendMyHandlerErrorMessage(40103, EventName.CONCAT_VIDEO);
            return;
        }

        // Declared as a double because getVideoFrames returns one. Adding it to the int
        // mTotalFrame through += truncates the sum back to an int.
        double videoFrames;
        StringBuilder stringBuilder = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        // Entries that are empty, missing, of an unsupported type, not MP4/TS, or without a probed
        // video codec are skipped silently. Only the resulting list can cause an error.
        for (int index = 0; index < videosPathArray.size(); index++) {
            if (!TextUtils.isEmpty(videosPathArray.get(index)) && FileUtils.checkPath(videosPathArray.get(index))
                        && FileUtils.isConcatVideoSupport(videosPathArray.get(index))) {
                String videoPath = videosPathArray.get(index);

                if (FileUtils.isMp4OrTs(videoPath) && checkIsVideo(videoPath)) {
                    // Each accepted path becomes one "file <path>" line for ffmpeg's concat
                    // demuxer. The path is written unquoted, and blank separator lines follow it.
                    stringBuilder.append("file " + videoPath);
                    stringBuilder.append(newLine);
                    stringBuilder.append("\r\n");
                    stringBuilder.append("\n");

                    // Frame counts of all accepted inputs are summed into mTotalFrame, which
                    // MediahandleMessage later divides the reported frame number by. For example,
                    // inputs of 300 and 450 frames give 750.
                    videoFrames = getVideoFrames(videosPathArray.get(index));
                    mTotalFrame += videoFrames;

                    MRLog.debug(this, index + "--videoFrames:" + videoFrames + " mTotalFrame:" + mTotalFrame + " videosPathArray:" + videosPathArray.get(index));
                    // The rotation is read only when the entry at position 0 itself passed the
                    // checks. Otherwise firstVideoRatate keeps whatever value it already had.
                    if (index == 0) {
                        MediaInfo mediaInfo = getMediaInfo(videosPathArray.get(0));
                        if (mediaInfo != null) {
                            firstVideoRatate = mediaInfo.v_rotate;
                        }
                    }
                }
            }
        }

        String content = stringBuilder.toString();
        // If every entry was rejected, the builder is empty and 40106 is sent instead of running
        // ffmpeg.
        if (TextUtils.isEmpty(content)) {
            sendMyHandlerErrorMessage(40106, EventName.CONCAT_VIDEO);
            return;
        }

        // The AAC bitstream filter is chosen only from the first path's extension. It stays in the
        // field.
        bsf = "";
        if (videosPathArray.get(0).endsWith(".ts") || videosPathArray.get(0).endsWith(".TS")) {
            // aac_adtstoasc is the ffmpeg filter that rewraps ADTS AAC audio, as carried in TS
            // streams, so that it can be copied into an MP4-style container without re-encoding.
            bsf = "-bsf:a aac_adtstoasc";
        }

        // The list file is rewritten at the same fixed cache path on every call. Two overlapping
        // concats would share it.
        FileUtils.createFile(CONCAT_VIDEO_PATH);
        FileUtils.writeFileSdcard(CONCAT_VIDEO_PATH, content);

        // Both branches read the list file just written, so it must already be complete before
        // this point.
        if (async) {
            concatVideosAsyn(CONCAT_VIDEO_PATH, outputFile);
        } else {
            concatVideos(CONCAT_VIDEO_PATH, outputFile);
        }
    }

    /**
     *  判断是否视频文件
     * @param videoPath 视频文件地址
     * @return 是视频文件返回true，否则返回false
     */
    private boolean checkIsVideo(String videoPath) {
        // A file counts as video only when probing returns info with a video codec name.
        // Audio-only files fail this test.
        MediaInfo mediaInfo = getMediaInfo(videoPath);
        if (mediaInfo != null && mediaInfo.v_codec_name !=null) {
            return true;
        }
        return false;
    }

    /**
     * 将视频合并文件中的视频文件合并到指定的文件中
     * @param concatfile 需要合并的多个视频文件信息
     * @param outputFile 视频合并完成后存放地址
     */
    public void concatVideos(String concatfile, String outputFile) {
        // An exception is only printed, so the caller then gets no success or error event at all.
        try {
            if (_concatVideos(concatfile, outputFile)) {
                sendMyHandlerSucccessMessage(EventName.CONCAT_VIDEO);
            } else {
                sendMyHandlerErrorMessage(40100, EventName.CONCAT_VIDEO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将视频合并文件中的视频文件合并到指定的文件中
     * @param videoListTxtFile 需要合并的多个视频文件信息
     * @param outputFile 视频合并完成后存放地址
     */
    public void concatVideosAsyn(final String videoListTxtFile, final String outputFile) {
        // The thread object is created once and reused by later async calls. Its name comes from
        // whichever operation created it first.
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("concatVideos");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            @Override
            public boolean run() {
                // Runs the same boolean concat as the synchronous path. callbackResult then turns
                // that boolean into a success event or error 40100.
                return _concatVideos(videoListTxtFile, outputFile);
            }

            @Override
            public void callbackResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(EventName.CONCAT_VIDEO);
                } else {
                    sendMyHandlerErrorMessage(40100, EventName.CONCAT_VIDEO);
                }
            }
        });
        mediaHandlerThread.start();
    }

    /**
     * 将视频合并文件中的视频文件合并到指定的文件中
     * @param concatfile 视频合并的列表
     * @param outputFile 合并过后的视频存放路径
     */
    public boolean _concatVideos(String concatfile, String outputFile) {
        // The output file is created before the checks, so checkFile(outputFile) tests a file that
        // now exists rather than the caller's state.
        FileUtils.createFile(outputFile);
        boolean ret = false;
        // A missing list file or an unsupported output type is reported as 40106 here, in addition
        // to the 40100 that the wrapper then sends for the false return.
        if (!FileUtils.checkFile(concatfile) || !FileUtils.checkFile(outputFile) || !FileUtils.isConcatVideoSupport(outputFile)) {
            sendMyHandlerErrorMessage(40106, EventName.CONCAT_VIDEO);
            return ret;
        }

        String result;
        String Metadata = "";
        // Any non-empty comment is added as one quoted argument with a trailing space.
        if (!TextUtils.isEmpty(mComment)) {
            // The comment is placed inside double quotes unchanged, so any quote inside it ends
            // the argument early.
            Metadata = "-metadata \"comment=" + mComment + "\" ";
        }
        String ffmpegCommand;
        // With stream copy (-c copy) the frames are not rotated. Only the quarter-turn cases write
        // a rotate tag on the first video stream, so 0 and 180 add nothing, and neither does the
        // default 180 when no first video was probed.
        if (firstVideoRatate == 90 || firstVideoRatate == 270) {
            ffmpegCommand = String.format("ffmpeg -y -f concat -safe 0 -i %s -c copy %s %s", concatfile, bsf, "-metadata:s:v:0 rotate=" + firstVideoRatate + " " + Metadata + " \"" + outputFile + "\"");
        } else {
            // When bsf or Metadata is empty, the command simply gains extra spaces, which the
            // ffmpeg argument split ignores.
            ffmpegCommand = String.format("ffmpeg -y -f concat -safe 0 -i %s -c copy %s %s%s", concatfile, bsf, Metadata, " \"" + outputFile + "\"");
        }

        MRLog.debug(this, "concatVideos:" + ffmpegCommand);
        // media_process returns its status as text. The string "0" means success, any other number
        // means failure, and non-numeric text leaves ret false.
        result = media_process(3, ffmpegCommand);
        try {
            int num = Integer.parseInt(result);
            if (num == 0) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 将音频文件合并处理.
     * @param audiosPathArray 音频文件组
     * @param outputFile  合并后的音频文件地址
     */
    public void concatAudios(ArrayList<String> audiosPathArray, String outputFile) {
        // No asynchronous form exists for audio concat. This always runs on the calling thread.
        _concatAudios(audiosPathArray, outputFile);
    }

    /**
     * 音频合成.
     * @param audiosPathArray 需要合成的音频路径
     * @param outputFile 音频合成后输出的文件地址
     */
    private void _concatAudios(ArrayList<String> audiosPathArray, String outputFile){
        //判断合并数据是否有效，是否是支持格式
        if (audiosPathArray == null || audiosPathArray.size() == 0 || !FileUtils.isConcatVideoSupport(outputFile)) {
            sendMyHandlerErrorMessage(40103, EventName.CONCAT_AUDIO);
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        for (int index = 0; index < audiosPathArray.size(); index++) {
            // Unlike the video path, no extension check is made here. Any existing file whose
            // probe reports an audio codec is accepted.
            if (!TextUtils.isEmpty(audiosPathArray.get(index)) && FileUtils.checkPath(audiosPathArray.get(index))) {
                String audioPath = audiosPathArray.get(index);

                if (checkIsAudio(audioPath)) {
                    // Same concat-demuxer line format as the video list, written to a separate
                    // list file so that the two operations do not overwrite each other.
                    stringBuilder.append("file " + audioPath);
                    stringBuilder.append(newLine);
                    stringBuilder.append("\r\n");
                    stringBuilder.append("\n");
                }
            }
        }

        String content = stringBuilder.toString();
        // An empty builder means no entry passed, which is reported as 40106.
        if (TextUtils.isEmpty(content)) {
            sendMyHandlerErrorMessage(40106, EventName.CONCAT_AUDIO);
            return;
        }

        FileUtils.createFile(CONCAT_AUDIO_PATH);
        FileUtils.writeFileSdcard(CONCAT_AUDIO_PATH, content);
        // The audio list goes through the audio concat path, so success and failure are reported
        // as CONCAT_AUDIO events.
        concatAudios(CONCAT_AUDIO_PATH, outputFile);
    }

    /**
     * 将音频合成文件中的音频文件合并到指定的文件中
     * @param concatfile 音频合并的列表
     * @param outputFile 合并过后的音频存放路径
     */
    public void concatAudios(String concatfile, String outputFile) {

        // Exceptions are printed and swallowed, so no event is sent in that case.
        try {
            if (_concatAudios(concatfile, outputFile)) {
                sendMyHandlerSucccessMessage(EventName.CONCAT_AUDIO);
            } else {
                sendMyHandlerErrorMessage(40100, EventName.CONCAT_AUDIO);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 将音频合并文件中的音频文件合并到指定的文件中
     * @param concatfile 音频合并的列表
     * @param outputFile 合并以后的文件地址
     */
    public boolean _concatAudios(String concatfile, String outputFile) {
        FileUtils.createFile(outputFile);
        boolean ret = false;

        // Only existence is checked here. The output type was already checked in the list-building
        // method before the list was written.
        if (!FileUtils.checkFile(concatfile) || !FileUtils.checkFile(outputFile)){
            sendMyHandlerErrorMessage(40106, EventName.CONCAT_AUDIO);
            return ret;
        }

        String result;
        String Metadata = "";
        if (!TextUtils.isEmpty(mComment)) {
            Metadata = "-metadata \"comment=" + mComment + "\" ";
        }

        // No bitstream filter is applied to the audio concat.
        String ffmpegCommand = String.format("ffmpeg -y -f concat -safe 0 -i %s -c copy %s%s", concatfile, Metadata, " \"" + outputFile + "\"");

        MRLog.debug(this, "concatAudios:" + ffmpegCommand);
        // The exit status is interpreted as in the video concat: "0" is success, anything else or
        // non-numeric text is failure.
        result = media_process(3,ffmpegCommand);
        try {
            int num = Integer.parseInt(result);
            if (num == 0) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否音频文件
     * @param audioPath 音频文件地址
     * @return 是音频文件返回true，否则返回false
     */
    private boolean checkIsAudio(String audioPath) {
        // True only when probing yields an audio codec name. A video file that has an audio track
        // also passes.
        MediaInfo mediaInfo = getMediaInfo(audioPath);
        if (mediaInfo != null && mediaInfo.audio_codec_name !=null) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param imagesPathArray 已经存在的图像时
     * @param timeInterval 生成视频时间间隔
     * @param width 图像宽
     * @param height 图像高
     * @param videoFrameRate 视频帧率
     * @param videoBitRate 视频码率
     * @param outputFile 合成视频的存放地址
     */
    public boolean concatImages(ArrayList<String> imagesPathArray,
                                double timeInterval,
                                int width,
                                int height,
                                double videoFrameRate,
                                double videoBitRate,
                                String outputFile) {
        // The result is both returned and sent as a CONCAT_IMG event. The assignment inside the if
        // keeps the returned value in step with the event.
        boolean ret = false;
        try {
            if ((ret = _concatImages(imagesPathArray,
                    timeInterval,
                    width,
                    height,
                    videoFrameRate,
                    videoBitRate,
                    outputFile))) {
                sendMyHandlerSucccessMessage(EventName.CONCAT_IMG);
            } else {
                sendMyHandlerErrorMessage(40100, EventName.CONCAT_IMG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *
     * @param imagesPathArray 已经存在的图像时
     * @param timeInterval 生成视频时间间隔
     * @param width 图像宽
     * @param height 图像高
     * @param videoFrameRate 视频帧率
     * @param videoBitRate 视频码率
     * @param outputFile 合成视频的存放地址
     */
    public void concatImagesAsyn(final ArrayList<String> imagesPathArray,
                                 final double timeInterval,
                                 final int width,
                                 final int height,
                                 final double videoFrameRate,
                                 final double videoBitRate,
                                 final String outputFile) {
        // Shares the lazily created media thread with the other async operations, then runs the
        // full image pipeline on it.
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("concatImages");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            @Override
            public boolean run() {
                return _concatImages(imagesPathArray,
                        timeInterval,
                        width,
                        height,
                        videoFrameRate,
                        videoBitRate,
                        outputFile);
            }

            @Override
            public void callbackResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(EventName.CONCAT_IMG);
                } else {
                    sendMyHandlerErrorMessage(40100, EventName.CONCAT_IMG);
                }
            }
        });
        mediaHandlerThread.start();
    }

    /**
     * 选择图像转换为视频
     * @param imageDir 图像路径
     * @param timeInterval 切换时间节点
     * @param width 视频的宽
     * @param height 视频的高
     * @param videoFrameRate 视频帧率
     * @param videoBitRate 视频码率
     * @param imageExt 图像类型
     * @param outputFile 保存图像生成视频的地址
     * @return 成功返回true，否则返回false
     */
    public boolean concatImages2(String imageDir,
                                 double timeInterval,
                                 int width,
                                 int height,
                                 double videoFrameRate,
                                 double videoBitRate,
                                 String imageExt,
                                 String outputFile) {
        // Encodes images that are already numbered in one directory, without copying them. The
        // files must be named with five digits plus imageExt, for example 00001.jpg, 00002.jpg.
        FileUtils.createFile(outputFile);
        boolean ret = false;
        // Any invalid argument, including a zero or negative interval, rate or size, deletes the
        // output file created above and reports 40103.
        if (TextUtils.isEmpty(imageDir) || timeInterval <= 0 || videoFrameRate <= 0 || videoBitRate <= 0 ||
                width <= 0 || height <= 0 ||
                !FileUtils.checkFile(outputFile) || !FileUtils.isConcatVideoSupport(outputFile)
                || TextUtils.isEmpty(imageExt) || !FileUtils.isSnapshotSupport(imageExt)) {
            FileUtils.deleteDir(outputFile);
            sendMyHandlerErrorMessage(40103, EventName.CONCAT_IMG);
            return ret;
        }

        // A separator counts as present if it appears in either of the last two characters. For
        // example, "/sdcard/imgs" becomes "/sdcard/imgs/", while "/sdcard/imgs/" is left
        // unchanged.
        if (imageDir.indexOf(File.separator, imageDir.length() -2) == -1) {
            imageDir = imageDir + File.separator;
        }

        String result;
        String Metadata = "";
        if (!TextUtils.isEmpty(mComment)) {
            Metadata = "-metadata \"comment=" + mComment + "\" ";
        }
        // Start time used only for the duration log after encoding.
        long time = System.currentTimeMillis();

        // Locale.US keeps the decimal point as '.' in %f on devices whose locale uses a comma. An
        // interval of 2.0 gives -framerate 0.500000, so each image is shown for two seconds and -r
        // then resamples the output to videoFrameRate.
        String ffmpegCommand = String.format(Locale.US,"ffmpeg -threads 4 -y -f image2 -framerate %f -i  %s%s.%s -c:v libx264 -preset ultrafast -crf 23 -g 1 -r %f -pix_fmt yuv420p -b:v %f -s %dx%d %s%s",
                1/timeInterval,
                imageDir, "%05d", imageExt,
                videoFrameRate,
                videoBitRate,
                    width,
                    height,
                    Metadata, "\"" + outputFile + "\"");

        MRLog.debug(this, "concatImages:" + ffmpegCommand);
        // The status is parsed the same way as in the concat commands: only "0" sets ret to true.
        result = media_process(3,ffmpegCommand);
        try {
            int num = Integer.parseInt(result);
            if (num == 0) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        MRLog.debug(this, "concatTime image ConcatTotalTime:" + (System.currentTimeMillis() - time));

        // This method sends its own success or 40100 event, since no wrapper calls it.
        if (ret) {
            sendMyHandlerSucccessMessage(EventName.CONCAT_IMG);
        } else {
            sendMyHandlerErrorMessage(40100, EventName.CONCAT_IMG);
        }

        return ret;
    }

    /**
     * 将已经存在的图像转换成视频文件
     * @param imagesPathArray 已经存在的图像时
     * @param timeInterval 生成视频时间间隔
     * @param width 图像宽
     * @param height 图像高
     * @param videoFrameRate 视频帧率
     * @param videoBitRate 视频码率
     * @param outputFile 合成视频的存放地址
     */
    private boolean _concatImages(ArrayList<String> imagesPathArray,
                                  double timeInterval,
                                  int width,
                                  int height,
                                  double videoFrameRate,
                                  double videoBitRate,
                                  String outputFile) {
        // As in concatImages2, the output is created so the checks can see it. It is then deleted
        // again either on rejection or, after validation, before the images are transcoded.
        FileUtils.createFile(outputFile);
        boolean ret = false;
        if (imagesPathArray == null || imagesPathArray.size() == 0 || timeInterval <= 0 || videoFrameRate <= 0 || videoBitRate <= 0 ||
                width <= 0 || height <= 0 ||
                !FileUtils.checkFile(outputFile) || !FileUtils.isConcatVideoSupport(outputFile)) {
            FileUtils.deleteDir(outputFile);
            sendMyHandlerErrorMessage(40103, EventName.CONCAT_IMG);
            return ret;
        }

        FileUtils.deleteDir(outputFile);

        long time1 = 0;
        long time2 = 0;
        // Numbered copies are written into this scratch directory, which is deleted after encoding
        // whether or not encoding succeeded.
        FileUtils.createDir(CONCAT_IMAGE_PATH);
        boolean isImagesExist = false;
        int imageIndex = 0;

        // Entries that are empty, missing, or not an accepted image type are skipped without an
        // error.
        for (int index = 0; index < imagesPathArray.size(); index++) {
            if (TextUtils.isEmpty(imagesPathArray.get(index)) || !FileUtils.checkPath(imagesPathArray.get(index))
                    || !FileUtils.isFilterImgSupport(imagesPathArray.get(index))) {
                continue;
            }
            time1 = System.currentTimeMillis();
            // Copies are numbered consecutively from one, so skipped entries leave no gaps in the
            // numbering. Each image is converted to a .bmp file.
            String concatImageName = CONCAT_IMAGE_PATH + String.format("%05d", ++imageIndex) + ".bmp";
            // Each source image is transcoded to BMP, so the final encode reads one uniform
            // format. The status of this conversion is not checked.
            media_process(3, "ffmpeg -y -i \"" + imagesPathArray.get(index) + "\" \"" + concatImageName + "\"");

            // time2 accumulates the conversion time across all images, separately from the final
            // encode time.
            time2 += System.currentTimeMillis() - time1;
            // Frames each image will produce at the output rate. At 25 fps and a 2 s interval,
            // each image adds 50 frames; 25 fps and 0.5 s gives 12.5, which the int compound
            // assignment truncates.
            mTotalFrame += videoFrameRate * timeInterval;
            MRLog.debug(this, "concatTime imageTranscodeTotalTime:" + time2);
            isImagesExist = true;
            MRLog.debug(this, "concatImages concatImageName:" + concatImageName);
        }

        // No image survived the filters, so 40106 is sent and no encode runs.
        if (!isImagesExist) {
            sendMyHandlerErrorMessage(40106, EventName.CONCAT_IMG);
            return ret;
        }

        // Odd sizes are rounded up by one, because yuv420p with libx264 requires even dimensions.
        // For example, 641x481 becomes 642x482.
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        String result;
        String Metadata = "";
        if (!TextUtils.isEmpty(mComment)) {
            Metadata = "-metadata \"comment=" + mComment + "\" ";
        }
        long time = System.currentTimeMillis();
        // -g 1 makes every frame a keyframe, and the input pattern reads the 00001.bmp-style names
        // produced above.
        String ffmpegCommand = String.format(Locale.US,"ffmpeg -y -f image2 -framerate %f -i  %s%s.%s -c:v libx264 -preset ultrafast -crf 23 -g 1 -r %f -pix_fmt yuv420p -b:v %f -s %dx%d %s%s",
                1 / timeInterval,
                CONCAT_IMAGE_PATH, "%05d", "bmp",
                videoFrameRate,
                videoBitRate,
                width,
                height,
                Metadata, "\"" + outputFile + "\"");

        MRLog.debug(this, "concatImages:" + ffmpegCommand);
        result = media_process(3, ffmpegCommand);
        try {
            int num = Integer.parseInt(result);
            if (num == 0) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 删除图片合并产生的临时文件
        FileUtils.deleteDir(CONCAT_IMAGE_PATH);
        // Logs the final encode time together with the summed per-image conversion time.
        MRLog.debug(this, "concatTime image ConcatTotalTime:" + (System.currentTimeMillis() - time) + " TranscodeTotalTime:" + time2);

        return ret;
    }

    /**
     *  音频混合合并
     * @param videosPathArray 音频格式存放地址.
     * @param volumeArray  音量调整
     * @param outputFile 混合处理后的地址存放.
     * @return 成功返回true，否则返回false
     */
    public boolean mergeAudio(ArrayList<String> videosPathArray, ArrayList<Float> volumeArray, String outputFile) {
        // Returns the mix result and also reports it as a MERGE_AUDIO event.
        boolean ret = false;
        try {
            if ((ret = _mergeAudios(videosPathArray, volumeArray, outputFile))) {
                sendMyHandlerSucccessMessage(EventName.MERGE_AUDIO);
            } else {
                sendMyHandlerErrorMessage(40100, EventName.MERGE_AUDIO);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *  音频混合合并
     * @param audiosPathArray 音频格式存放地址.
     * @param volumeArray  音量调整
     * @param outputFile 混合处理后的地址存放.
     */
    public void mergeAudioAsyn(final ArrayList<String> audiosPathArray,
                               final ArrayList<Float> volumeArray,
                               final String outputFile) {
        // Runs the same mix on the shared media thread. callbackResult maps the boolean result to
        // MERGE_AUDIO success or error 40100.
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("mergeAudio");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            @Override
            public boolean run() {
                return _mergeAudios(audiosPathArray, volumeArray, outputFile);
            }

            @Override
            public void callbackResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(EventName.MERGE_AUDIO);
                } else {
                    sendMyHandlerErrorMessage(40100, EventName.MERGE_AUDIO);
                }
            }
        });
        mediaHandlerThread.start();
    }

    /**
     *  音频混合合并
     * @param audiosPathArray 音频格式存放地址.
     * @param volumeArray  音量调整
     * @param outputFile 混合处理后的地址存放.
     * @return 成功返回true，否则返回false
     */
    private boolean _mergeAudios(ArrayList<String> audiosPathArray,
                               ArrayList<Float> volumeArray,
                               String outputFile) {
        boolean ret = false;
        // Early rejections here are sent under CONCAT_AUDIO with 40103, even though the callers
        // report the final outcome as MERGE_AUDIO.
        if (audiosPathArray == null || audiosPathArray.size() == 0 || !FileUtils.isConcatVideoSupport(outputFile)) {
            sendMyHandlerErrorMessage(40103, EventName.CONCAT_AUDIO);
            return ret;
        }


        StringBuilder stringBuilderIn = new StringBuilder();
        StringBuilder stringBuilderVolumeLevel = new StringBuilder();
        StringBuilder stringBuilderAudio = new StringBuilder();
        StringBuilder stringBuilderC = new StringBuilder();
        int audioSize = 0;
        // Each accepted file adds one -i input, one pan filter that scales both stereo channels,
        // one stream label and two channel terms for the final mono pan.
        for (int index = 0; index < audiosPathArray.size(); index++) {
            if (TextUtils.isEmpty(audiosPathArray.get(index)) || !FileUtils.checkPath(audiosPathArray.get(index))) {
                continue;
            }
            String audioPath = audiosPathArray.get(index);
            if (!checkIsAudio(audioPath)) {
                continue;
            }

            // Counts accepted inputs for amix=inputs=N. Skipped entries are not counted.
            audioSize += 1;
            // 音频输入
            stringBuilderIn.append(" -i " + audioPath);
            // 音量调节
            if (volumeArray == null || index >= volumeArray.size()) {
                stringBuilderVolumeLevel.append("[" + index +":a]pan=stereo|c0=1*c0|c1=1*c1 [a" + index + "];");
            } else {
                stringBuilderVolumeLevel.append("[" + index +":a]pan=stereo|c0=" + String.valueOf(volumeArray.get(index)) + "*c0|c1=" + String.valueOf(volumeArray.get(index)) + "*c1 [a" + index + "];");
            }

            // Filter labels use the list position. With two accepted tracks this yields [a0][a1]
            // as amix's inputs.
            stringBuilderAudio.append("[a"+ index + "]");     // 音轨标识
            // 合并
            if (index == 0) {
                stringBuilderC.append("c"+ index * 2 +"+c"+(index * 2+1));
            } else {
                stringBuilderC.append("+c"+ index * 2 +"+c"+(index * 2+1));
            }
        }
        // No -i was added, meaning nothing passed the checks, so 40106 is sent instead of running
        // ffmpeg.
        if (TextUtils.isEmpty(stringBuilderIn.toString())) {
            sendMyHandlerErrorMessage(40106, EventName.CONCAT_AUDIO);
            return ret;
        }

        // For two tracks with volumes 0.5 and 1.0, the graph reads
        // "[0:a]pan=stereo|c0=0.5*c0|c1=0.5*c1
        // [a0];[1:a]pan=...[a1];[a0][a1]amix=inputs=2:duration=longest,pan=mono|c0=c0+c1+c2+c3[aout]".
        // The output path is appended unquoted.
        String result = media_process(3, "ffmpeg -y " + stringBuilderIn + " -filter_complex \"" + stringBuilderVolumeLevel + stringBuilderAudio + "amix=inputs=" + audioSize + ":duration=longest,pan=mono|c0=" + stringBuilderC + "[aout]\" -map \"[aout]\" " + outputFile);

        try {
            // Only a parsed status of 0 sets ret. Any other value, or unparseable text, leaves it
            // false.
            int num = Integer.parseInt(result);
            if (num == 0) {
                ret = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stored text is applied as comment metadata to every later concat and image encode of this
     * instance, until it is replaced.
     */
    public void setVideoComment(String comment) {
        mComment = comment;
    }

    /**
     * Only event type 2000 is acted on. It carries the current frame number in frame_num, and any
     * other type is just logged.
     */
    @Override
    protected void MediahandleMessage(Bundle msgbundle) {
        int event_type = msgbundle.getInt("event_type");
        float progress = 0.0f;
        int frameNum = -1;
        MRLog.debug(this, "video concat event_type:" + event_type);
        switch ( event_type){
            case 2000:
                frameNum = msgbundle.getInt("frame_num", -1);
                progress = 0;
                // With a total of 0 the progress stays 0. Otherwise, for example, frame 150 of 600
                // gives 0.25.
                if (mTotalFrame != 0) {
                    progress = (float)frameNum /
                            mTotalFrame;
                }
                MRLog.debug(this, "concat num:" + frameNum +" mTotalFrame:" + mTotalFrame + " progress:" + progress);
                // The progress is added to the same bundle, which is then passed on unchanged
                // otherwise through sendUserMessage.
                msgbundle.putFloat("progress", progress);
                sendUserMessage(msgbundle);
                break;
            default:
                break;
        }
    }


}
