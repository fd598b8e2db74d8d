/*
 * Captures still images from a video by building ffmpeg command lines and passing them to
 * media_process, then reporting success or failure through the handler message helpers.
 * Single-frame capture runs through _captureSnapshot, which clamps the requested time to the
 * probed duration, runs one command and retries at earlier positions when no image file appears.
 * Multi-frame capture either runs one command that writes a numbered image sequence
 * (_captureMultipleSnapshot) or, in captureMultipleSnapshot2, calls _captureSnapshot once per time
 * step. The public methods wrap these workers, and the Asyn variants hand them to a
 * MediaHandlerThread. Values kept in fields (image size, output path, file type, expected frame
 * count) are read later by the commands and by MediahandleMessage, so setSnapshotImageSize must be
 * called before a capture to affect it.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;

import com.zalsaza.common.FileUtils;
import com.zalsaza.common.MediaHandlerThread;
import com.zalsaza.mrlog.MRLog;

public class MediaSnapshot extends MediaBase {

    /**
     * Expected frame count of the last sequence capture; MediahandleMessage divides by it for
     * progress and reports 0 while it is still 0.
     */
    private int mTotalFrame = 0;
    /**
     * The sequence worker stores this with a trailing slash so that MediahandleMessage can append
     * the same "%5d." pattern the ffmpeg command used.
     */
    private String mOutputPath = "";
    /**
     * Width and height stay -1 until set; scaling is added to commands only when both are
     * positive.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    /**
     * Extension used in the sequence file pattern; replaced by "jpg" when
     * FileUtils.isSnapshotSupport rejects the requested type.
     */
    private String mFileType = "jpg";

    public MediaSnapshot(Handler handler) {
        super(handler);
    }

    /**
     * 设置截图宽高
     */
    public void setSnapshotImageSize(int width, int height) {
        // Stored without checks; a zero or negative value in either one turns scaling off for
        // later captures instead of failing.
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * ffmpeg ffscreen 单帧截图
     *
     * @param videoPath   srcPath
     * @param outputPath  dstFile
     * @param snapshotTime in seconds, if snapshotTime is negative or larger than min(video_duration,duration),
     *                     snapshotTime = min(video_duration,duration)
     */
    public synchronized boolean captureSnapshot(String videoPath, String outputPath, double snapshotTime) {
        // The worker sends its own error messages, so only success is reported here; an exception
        // is printed and yields false.
        boolean ret = false;
        try {
            ret = _captureSnapshot(videoPath, outputPath, snapshotTime);
            if (ret) {
                sendMyHandlerSucccessMessage(EventName.SNAPSHOT_SINGLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ffmpeg ffscreen 异步 单帧截图 创建了一个常驻子线程.
     *
     * @param snapshotTime in seconds, if snapshotTime is negative or larger than min(video_duration,duration),
     *                     snapshotTime = min(video_duration,duration)
     */
    public synchronized void captureSnapshotAsyn(final String videoPath, final String outputPath, final double snapshotTime) {
        // The worker thread is created lazily once and kept in the inherited field; run performs
        // the capture, and callbackResult receives its boolean, sending only the success message
        // because failures were already reported by the worker.
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("snapshot");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            @Override
            public boolean run() {
                return _captureSnapshot(videoPath, outputPath, snapshotTime);
            }

            @Override
            public void callbackResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(EventName.SNAPSHOT_SINGLE);
                }
            }
        });
        mediaHandlerThread.start();
    }

    public synchronized boolean _captureSnapshot(String videoPath, String outputPath, double snapshotTime) {
        // Removing any earlier file first matters because success is later judged by whether
        // outputPath exists; a stale image would otherwise count as a fresh capture.
        FileUtils.deleteDir(outputPath);
        boolean ret = false;
        // A missing source file stops here with code 40106 and no ffmpeg run.
        if (!checkParams(FileUtils.checkPath(videoPath), 40106, EventName.SNAPSHOT_SINGLE, "videoPath:" + videoPath)) {
            return ret;
        }
        MediaInfo info = getMediaInfo(videoPath);
        if (info != null) {
            // The shorter of stream and container duration is the limit; with video_duration 12.5
            // and duration 12.8, a request of 20 or -1 becomes 12.5.
            double duration = info.video_duration < info.duration ? info.video_duration : info.duration;
            MRLog.debug(this, "captureSnapshot: info.video_duration" + info.video_duration + " info.duration:" + info.duration + " snapshotTime:" + snapshotTime);
            if (snapshotTime < 0 || snapshotTime > duration) {
                snapshotTime = duration;
            }
        }
        // A negative time gets this far only when no MediaInfo was returned, or when the probed
        // duration itself is negative.
        if (snapshotTime < 0) {
            sendMyHandlerErrorMessage(40103,
                    EventName.SNAPSHOT_SINGLE, "snapshotTime:" + snapshotTime);
            return ret;
        }
        double pts = FileUtils.roundDown(snapshotTime, 1);
        mOutputPath = outputPath;
        String command;
        // -ss placed before -i seeks in the input, -vframes 1 writes one image, and -y lets ffmpeg
        // overwrite an existing file.
        if (mImageWidth > 0 && mImageHeight > 0) {
            command = String.format("ffmpeg -y -ss %f -i \"%s\" -f %s -vframes 1 -qscale 1 -s %dx%d \"%s\"",
                    pts, videoPath, "image2", mImageWidth, mImageHeight, outputPath);
        } else {
            command = String.format("ffmpeg -y -ss %f -i \"%s\" -f %s -vframes 1 -qscale 1 \"%s\"",
                    pts, videoPath, "image2", outputPath);
        }
        MRLog.debug(this, "captureSnapshot:" + command);
        // A result that is not an integer throws NumberFormatException, which is caught below and
        // leaves ret false.
        String result = media_process(1, command);
        try {
            if (Integer.parseInt(result) == 0) {
                ret = true;
            }

            // The exit code is overridden by this check: success finally means the image file
            // exists.
            ret = FileUtils.checkPath(outputPath);
            int tryCount = 0;
            // No image written: retry up to 10 times at slightly earlier positions
            while (!ret) {
                if (tryCount >= 10) {
                    break;
                }
                // Each retry starts 0.1 s earlier, clamped at 0: pts 12.5 retries at 12.4 down to
                // 11.5, while pts 0.25 tries 0.15, 0.05, then 0 repeatedly, so there are at most
                // 11 ffmpeg runs.
                double retryPts = pts - ((tryCount + 1) * 0.1);
                if (retryPts < 0) {
                    retryPts = 0;
                }
                if (mImageWidth > 0 && mImageHeight > 0) {
                    command = String.format("ffmpeg -y -ss %f -i \"%s\" -f %s -vframes 1 -qscale 1 -s %dx%d \"%s\"",
                            retryPts, videoPath, "image2", mImageWidth, mImageHeight, outputPath);
                } else {
                    command = String.format("ffmpeg -y -ss %f -i \"%s\" -f %s -vframes 1 -qscale 1 \"%s\"",
                            retryPts, videoPath, "image2", outputPath);
                }
                MRLog.debug(this, "captureSnapshot:" + command);
                result = media_process(1, command);
                if (Integer.parseInt(result) == 0) {
                    ret = true;
                }
                ret = FileUtils.checkPath(outputPath);
                tryCount++;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            // One 40110 error is sent whether the retries ran out or parsing failed.
            if (!ret) {
                sendMyHandlerErrorMessage(40110, EventName.SNAPSHOT_SINGLE);
            }
        }
        return ret;
    }


    public synchronized boolean captureMultipleSnapshot(String videoPath, String outputPath, String fileType, double startTime, double frameRate, double totalTime) {
        boolean ret = false;
        try {
            ret = _captureMultipleSnapshot(videoPath, outputPath, fileType, startTime, frameRate, totalTime);
            if (ret) {
                sendMyHandlerSucccessMessage(EventName.SNAPSHOT_MULTIPLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ffmpeg ffscreen 多帧截图，实现方法
     *
     * @param fileType   "jpg", "png"
     */
    public synchronized boolean captureMultipleSnapshot2(String videoPath, String outputPath, String fileType, double startTime, double frameRate, double totalTime) {
        boolean ret = false;
        try {

            // The probe is released right after use; any exception from here on is caught below
            // and, with ret still false, ends in the 40110 error.
            MediaProbe probe = new MediaProbe(null);
            MediaInfo info = probe.getMediaInfo(videoPath);
            probe.release();
            double duration = info.video_duration;
            if (startTime < 0 || startTime > duration) {
                MRLog.error(this, "startTime: " + startTime + " duration: " + duration);
                sendMyHandlerErrorMessage(40103, EventName.SNAPSHOT_MULTIPLE);
                return ret;
            }

            // The window is the smaller of totalTime and what remains after startTime: with
            // duration 10 and start 2, totalTime 5 gives 5 and totalTime 20 gives 8.
            if (totalTime < (duration - startTime)) {
                duration = totalTime;
            } else {
                duration = duration - startTime;
            }
            // Captures are 1/frameRate seconds apart: at 2 fps over 2..7 s that is 2.0, 2.5 … 6.5,
            // ten images named outputPath00001.jpg onward, with no separator added after
            // outputPath.
            float frameTinME = (float) (1 / frameRate);
            int snapshotNum = 0;

            double snapshotTime = startTime;
            String snapshotFName;
            // The loop compares the absolute position against the end of the window, so a non-zero
            // start still covers the requested window.
            while (snapshotTime < startTime + duration) {
                MRLog.debug(this, "snapshotTime:" + snapshotTime);
                Bundle msgData = new Bundle();
                // Position is sent in milliseconds, truncated toward zero.
                msgData.putLong("frame_pts", (long) (snapshotTime * 1000));
                snapshotFName = outputPath + String.format("%05d", snapshotNum + 1) + "." + fileType;
                ret = _captureSnapshot(videoPath, snapshotFName, snapshotTime);

                snapshotTime += frameTinME;
                snapshotNum++;

                // Progress is measured after advancing, so the first of ten frames above reports
                // (2.5-2)/5 = 0.1 and the last is capped at 1.0.
                float progress = (float) ((snapshotTime - startTime) / duration);
                msgData.putInt("event_type", 1001);
                msgData.putFloat("progress", (progress >= 1.0F) ? 1.0F : progress);
                msgData.putString("snapshot", snapshotFName);
                msgData.putInt("frame_num", snapshotNum);
                // Only successful frames are announced, and ret keeps just the last frame's
                // result, which alone chooses the final success or error message.
                if (ret)
                    sendUserMessage(msgData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ret) {
                sendMyHandlerSucccessMessage(EventName.SNAPSHOT_MULTIPLE);
            } else {
                sendMyHandlerErrorMessage(40110, EventName.SNAPSHOT_MULTIPLE);
            }
        }
        return ret;
    }

    /**
     * Despite the name, the thread runs _captureMultipleSnapshot, the single-command sequence
     * worker, not the per-frame loop above.
     */
    public synchronized void captureMultipleSnapshotAsyn2(final String videoPath, final String outputPath, final String fileType, final double startTime, final double frameRate, final double totalTime) {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("snapshot");
        }
        mediaHandlerThread.setmMainHandler(null, new MediaHandlerThread.IMediaRunnable() {
            @Override
            public boolean run() {
                return _captureMultipleSnapshot(videoPath, outputPath, fileType, startTime, frameRate, totalTime);
            }

            @Override
            public void callbackResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(EventName.SNAPSHOT_MULTIPLE);
                }
            }
        });
        mediaHandlerThread.start();
    }

    public synchronized boolean _captureMultipleSnapshot(String videoPath, String outputPath, String fileType, double startTime, double frameRate, double totalTime) {
        mOutputPath = outputPath;
        boolean ret = false;
        if (!FileUtils.checkPath(videoPath)) {
            sendMyHandlerErrorMessage(40106,
                    EventName.SNAPSHOT_MULTIPLE, "videoPath:" + videoPath);
            return ret;
        }
        if (!FileUtils.isSnapshotSupport(fileType)) {
            fileType = "jpg";
        }
        mFileType = fileType;
        double duration = getVideoDuration(videoPath);
        // Rejects a non-positive frameRate (the frame count and the -r option need a positive
        // rate), a start outside 0..duration, and a zero duration.
        if (frameRate <= 0 || startTime < 0 || startTime > duration || duration == 0) {
            // 输入参数不符合要求
            MRLog.error(this, "startTime: " + startTime + " duration: " + duration);
            sendMyHandlerErrorMessage(40103,
                    EventName.SNAPSHOT_MULTIPLE);
            return ret;
        }

        if (totalTime < (duration - startTime)) {
            duration = totalTime;
        } else {
            duration = duration - startTime;
        }
        MRLog.debug(this, "snapshot duration:" + duration + " totalTime:" + totalTime + " startTime:" + startTime + " frameRate:" + frameRate);
        // 计算总共抓拍的帧数（方便算进度）
        mTotalFrame = (int) Math.ceil(duration * frameRate);

        String command;
        // Without the slash the numbered files would be named after the last path part instead of
        // landing inside the directory.
        if (!outputPath.endsWith("/")) {
            outputPath = outputPath + "/";
        }
        mOutputPath = outputPath;
        if (mImageWidth > 0 && mImageHeight > 0) {
            // The "%5d" pattern is joined into an argument rather than the format string, so
            // String.format leaves it for ffmpeg to fill with frame numbers; -r sets the output
            // rate and -t limits the length to the window.
            command = String.format("ffmpeg -y -ss %f -i \"%s\" -f %s -r %f -t %f -b:v 10000k -s %dx%d \"%s\"",
                    startTime, videoPath, "image2", frameRate, duration, mImageWidth, mImageHeight, outputPath
                            + "%5d." + mFileType);
        } else {
            command = String.format("ffmpeg -y -ss %f -i \"%s\" -f %s -r %f -t %f -b:v 10000k \"%s\"",
                    startTime, videoPath, "image2", frameRate, duration, outputPath + "%5d." + mFileType);
        }

        MRLog.debug(this, "mTotalFrame:" + mTotalFrame + " captureMultipleSnapshot:" + command);
        // Unlike the single capture, success here rests only on a result of "0"; no output file is
        // checked.
        String result = media_process(2, command);
        try {
            if (Integer.parseInt(result) == 0) {
                ret = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (!ret) {
                sendMyHandlerErrorMessage(40110, EventName.SNAPSHOT_MULTIPLE);
            }
        }
        return ret;
    }


    @Override
    protected void MediahandleMessage(Bundle bundle) {
        // For event 1001, the frame file name is rebuilt from the stored path, pattern and
        // frame_num, and progress becomes frame_num / mTotalFrame, e.g. frame 4 of 11 gives about
        // 0.364; both keys are overwritten before the bundle is forwarded, and any other event is
        // dropped.
        int event = bundle.getInt("event_type");
        switch (event) {
            case 1001: {
                // A bundle without frame_num yields -1, which is passed on to get_frame_filename
                // and the progress division unchanged.
                int num = bundle.getInt("frame_num", -1);
                String snapshot = get_frame_filename(mOutputPath + "%5d." + mFileType, num);
                float progress;
                double pts = bundle.getLong("frame_pts");
                if (mTotalFrame == 0) {
                    progress = 0;
                } else {
                    progress = num / (float) mTotalFrame;
                }
                MRLog.debug(this, "snapshot num:" + num + " pts:" + pts + " progress:" + progress + " snapshot:" + snapshot);
                bundle.putFloat("progress", progress);
                bundle.putString("snapshot", snapshot);
                sendUserMessage(bundle);
                break;
            }
            default:
                break;
        }
    }

}
