/*
 * Builds ffmpeg command lines for three jobs on mMediaPath: converting to stereo AAC, extracting
 * audio without video, and changing volume. Each job writes to mOutputPath through the inherited
 * executeCmd. setMediaTime and setVolume only store values that the later command reads, so call
 * them before the operation. Each job has a blocking form that returns executeCmd's result. It
 * also has a form that runs on a named background executor and drops that result.
 */
package com.zalsaza.mediaprocess;

import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.mediarecord.MediaBase;
import com.zalsaza.mediarecord.utils.MediaUtils;
import com.zalsaza.utils.ExecutorUtils;
import com.zalsaza.utils.FileUtils;

import java.util.Locale;

public class AudioTranscode extends MediaBase {
    private static final String TAG = AudioTranscode.class.getSimpleName();
    /**
     * A value of -1 means unset; execute checks for it to leave out the -ss/-t trim, and
     * setMediaTime only replaces it with non-negative values.
     */
    private double mStartTime = -1;
    private double mTotalTime = -1;
    private float mVolume = 0f;

    public AudioTranscode() {
        super();
        setExcuteCmdId(6);
        setProgressId(5000);
    }

    public void setMediaTime(double startTime, double totalTime) {
        if (startTime < 0 || totalTime < 0) {
            return;
        }

        mStartTime = startTime;
        mTotalTime = totalTime;
    }


    protected boolean execute() {
        String sCommand = null;
        boolean result = false;
        FileUtils.createFile(mOutputPath);

        if (FileUtils.checkPath(mMediaPath) && FileUtils.checkFile(mOutputPath)) {
            // If either time is still -1, the whole input is converted; with start 2 and total 5,
            // only seconds 2 to 7 are kept.
            if (-1 == mStartTime || -1 == mTotalTime) {
                // 不裁剪音频时长
                sCommand = "ffmpeg -y -i \"" + mMediaPath + "\" -c:a aac -strict -2 -ac 2 \"" + mOutputPath + "\"";
            } else {
                // 裁剪音频时长为 mTotalTime
                sCommand = "ffmpeg -y -i \"" + mMediaPath + "\" -c:a aac -strict -2 -ac 2 -ss " + mStartTime + " -t " + mTotalTime + " \"" + mOutputPath + "\"";
            }

            result = executeCmd(sCommand);
        }
        return result;
    }

    /**
     * 音频提取
     *
     * @return 是否成功
     */
    public boolean audioExtract() {
        return _audioExtract();
    }

    /**
     * 音频提取
     */
    public void audioExtractAsyn() {
        ExecutorUtils.getBackgroundExecutor("audioExtrac").execute(new Runnable() {
            @Override
            public void run() {
                _audioExtract();
            }
        });
    }

    private boolean _audioExtract() {
        // 创建output文件
        FileUtils.createFile(mOutputPath);
        boolean result;

        MediaInfo mediaInfo = MediaUtils.getMediaInfo(mMediaPath);
        if (mediaInfo == null) {
            return false;
        }

        // Example: audio of 10 s, start 8 and total 5 gives a sum of 13, which is over 10, so the
        // length is cut to 2. A start past the end is first reset to 0.
        double totalAudioTime = mTotalTime <= 0 ? mediaInfo.audio_duration : mTotalTime;

        if (mStartTime > mediaInfo.audio_duration) {
            mStartTime = 0;
        }

        if (mStartTime + mTotalTime > mediaInfo.audio_duration) {
            totalAudioTime = mediaInfo.audio_duration - mStartTime;
        }

        // Locale.US keeps a dot as the decimal separator in %f, for example 2.500000, whatever the
        // device locale.
        String cmd = String.format(Locale.US, "ffmpeg -y -i %s -vn  -ss %f -t %f %s", "\"" + mMediaPath + "\"", mStartTime, totalAudioTime, "\"" + mOutputPath + "\"");


        result = executeCmd(cmd);

        return result;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    /***
     * 调整音量
     */
    public boolean adjustVolume() {
        return _adjustVolume();
    }

    /***
     * 异步调整音量
     */
    public void adjustVolumeAsyn() {
        ExecutorUtils.getBackgroundExecutor("concatVideos").execute(new Runnable() {
            @Override
            public void run() {
                _adjustVolume();
            }
        });
    }

    private boolean _adjustVolume() {
        // output文件
        FileUtils.createFile(mOutputPath);
        boolean result;
        String cmd;
        // Trimming applies when either stored time is positive; both values are then written into
        // -ss and -t as they are.
        if (mStartTime > 0 || mTotalTime > 0) {
            cmd = String.format(Locale.US, "ffmpeg -y -i %s -vol %f -ss %f -t %f %s", "\"" + mMediaPath + "\"", mVolume, mStartTime, mTotalTime, "\"" + mOutputPath + "\"");
        } else {
            cmd = String.format(Locale.US, "ffmpeg -y -i %s -vol %f %s", "\"" + mMediaPath + "\"", mVolume, "\"" + mOutputPath + "\"");
        }
        result = executeCmd(cmd);

        return result;
    }

    public void transcode() {
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }
}
