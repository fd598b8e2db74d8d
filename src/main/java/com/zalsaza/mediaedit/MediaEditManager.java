/*
 * Singleton front end that runs a media edit job on one of two pipelines: a hardware codec muxer
 * or an ffmpeg effect processor. The flag mIsLauchMediacodec picks the pipeline. The constructor
 * loads the config and applies AUTO mode, which picks hardware only when both hardware H.264
 * decode and encode are enabled. init builds the chosen pipeline object, and excute and
 * setMediaListener only act on objects that already exist. So the call order is setCodecType, then
 * init, then setMediaListener, then excute. release cancels the job, frees the muxer, clears the
 * config and drops the singleton, so the next create call builds a new manager.
 */
package com.zalsaza.mediaedit;

import android.content.Context;
import android.graphics.Typeface;

import com.zalsaza.api.common.CodecMode;
import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.mediacodec.MeidacodecConfig;
import com.zalsaza.mediacodec.utils.HwCodecConfig;
import com.zalsaza.mediaedit.config.ConfigParse;
import com.zalsaza.mediaedit.config.EffectParam;
import com.zalsaza.mediaedit.mediacodec.AudioVideoMux;
import com.zalsaza.mediaprocess.VideoEffect;
import com.zalsaza.statistics.videoeffect.HiidoStatistics;
import com.zalsaza.utils.FileUtils;

import java.io.File;

public final class MediaEditManager {

    private static MediaEditManager mInstance = null;
    private AudioVideoMux mAudoVideoMux; // 硬解码一次完成，拼接者音视频
    private VideoEffect mVideoEffect; // 通过ffmpeg处理媒体文件
    /**
     * Static but replaced by every constructor call, so it always belongs to the current
     * singleton.
     */
    private static ConfigParse mConfigParse = null;
    private boolean mIsLauchMediacodec = true;
    private HiidoStatistics mHiidoStatistics = null;
    private CodecMode mCodecType = CodecMode.AUTO;

    /**
     * Must run before setCodecType, which writes to mHiidoStatistics and would otherwise fail on
     * null.
     */
    private MediaEditManager(Context context) {
        mConfigParse = new ConfigParse(context);
        FileUtils.getAppDiskCacheDir(context);
        mHiidoStatistics = new HiidoStatistics(context);
        mHiidoStatistics.checkSharedPreferences();
        MeidacodecConfig.loadConfig(context);
        // Runs last so the statistics object exists when the chosen mode is saved.
        setCodecType(CodecMode.AUTO);
    }

    /**
     * instance 媒体特效编辑单例
     */
    synchronized public static MediaEditManager createMediaEditManager(Context context) {
        // Only the first caller's context is used; later calls return the existing instance until
        // release clears it.
        if (mInstance == null) {
            mInstance = new MediaEditManager(context);
        }
        return mInstance;
    }


    /**
     * init 初始化
     */
    public void init(String configPath, String outputPath) {
        HiidoStatistics.startTime = System.currentTimeMillis();
        mConfigParse.setOutputPath(outputPath);
        mConfigParse.loadConfig(configPath);
        // The flag is read here, so a setCodecType call after init would not rebuild the other
        // pipeline.
        if (mIsLauchMediacodec) {
            //创建音视频编解码器
            createMediaController(mConfigParse.getEffectParam());
            initAudoVideoMux();
        } else {
            if (mVideoEffect == null) {
                mVideoEffect = new VideoEffect();
            }
            mVideoEffect.setOutputPath(outputPath);
            mVideoEffect.setHiidoStatistics(mHiidoStatistics);
            //设置转场视频
            String path = configPath + File.separator + ConfigParse.BLACK_VIDEO;
            // The transition clip is only registered when the file exists inside the config
            // directory.
            if (FileUtils.checkPath(path))
                mVideoEffect.setMaterialVideoInfo(mConfigParse.getEffectParam().name, configPath + File.separator + ConfigParse.BLACK_VIDEO);
        }

        mHiidoStatistics.saveConfigVersion(mConfigParse.getVersion());
    }

    public void setCodecType(CodecMode type) {
        mCodecType = type;
        switch (mCodecType) {
            case AUTO:
                // For example, if hardware decode is enabled but encode is not, the result is
                // false and ffmpeg is used.
                if (!HwCodecConfig.isHw264DecodeEnabled() || !HwCodecConfig.isHw264EncodeEnabled()) {
                    mIsLauchMediacodec = false;
                } else {
                    mIsLauchMediacodec = true;
                }
                break;
            case MEDIACODEC:
                mIsLauchMediacodec = true;
                break;
            case FFMPEG:
                mIsLauchMediacodec = false;
                break;
        }

        mHiidoStatistics.saveCodecType(mIsLauchMediacodec);
    }

    // image path 图片列表
    public boolean setImage(String[] imagePath) {
        return mConfigParse.setImage(imagePath);
    }

    public boolean setText(String[] textlist, Typeface[] typefacelist) {

        return mConfigParse.setText(textlist, typefacelist);
    }

    // video path 视频列表
    public boolean setVideo(String[] videoPath) {

        return mConfigParse.setVideoPath(videoPath);
    }

    // musicPath 音乐文件
    public boolean setMusicPath(String musicPath) {
        // Updates a muxer that is already built, and always stores the path in the config so a
        // later init also picks it up.
        if (mAudoVideoMux != null) {
            mAudoVideoMux.reSetMusicPath(musicPath);
        }
        return mConfigParse.setMusicPath(musicPath);
    }

    //获取Image数量
    public int getImageCount() {
        return mConfigParse.getImageCount();
    }

    //获取视频数量
    public int getVideoCount() {
        return mConfigParse.getVideoCount();
    }

    public int getTextCount() {
        return mConfigParse.getTextCount();
    }

    private void initAudoVideoMux() {
        if (mAudoVideoMux != null) {
            mAudoVideoMux.init();
        }
    }

    /**
     * Does nothing if init has not built the object for the current mode.
     */
    public void excute() {
        if (mIsLauchMediacodec) {
            if (mAudoVideoMux != null) {
                mAudoVideoMux.start();
            }
        } else {
            if (mVideoEffect != null) {
                String cmd = mConfigParse.getFFmpegCmd();
                // Runs asynchronously, so progress and errors arrive through the listener set in
                // setMediaListener.
                mVideoEffect.executeAsyn(cmd);
            }
        }

    }

    public void cancel() {
        if(mAudoVideoMux != null) {
            mAudoVideoMux.stop();
        }
        if (mVideoEffect != null) {
            mVideoEffect.cancel();
        }
        // The result is recorded as Cancel even when no job was running, and release also records
        // it.
        mHiidoStatistics.excute_result = HiidoStatistics.ExcuteResult.Cancel.value();
    }

    // clear数据
    public void release() {
        this.cancel();

        if(mAudoVideoMux != null) {
            mAudoVideoMux.release();
            mAudoVideoMux = null;
        }

        mConfigParse.clear();

        // mVideoEffect is not cleared here, but the whole manager is discarded.
        mInstance = null;
    }

    /**
     * Must follow init; before it, both targets are null and the listener is dropped.
     */
    public void setMediaListener(IMediaListener listener) {
        if (mIsLauchMediacodec) {
            if (mAudoVideoMux != null) {
                mAudoVideoMux.setCallback(listener);
            }
        } else {
            if (mVideoEffect != null) {
                mVideoEffect.setEffectListener(listener);
            }
        }
    }

    private void createMediaController(EffectParam effectParam) {
        mAudoVideoMux = new AudioVideoMux(effectParam);
        mAudoVideoMux.setHiidoStatistics(mHiidoStatistics);
    }

    public boolean isHardware() {
        return mIsLauchMediacodec;
    }
}
