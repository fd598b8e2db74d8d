/*
 * Wraps one encoding policy supplied at construction and forwards each call to it unchanged, so
 * the real encoder behaviour (setup, start, per-frame and per-sample encoding, stop, release)
 * belongs to whichever IMediaRecordPolicy is passed in. The class holds no recording state of its
 * own: encode results, recording status and the output path all come straight from the policy.
 * Apart from debug logging in stopRecord and encoderVideo, it adds nothing between caller and
 * policy and imposes no call order itself.
 */
package com.zalsaza.mediarecord;

import android.os.Bundle;

import com.zalsaza.api.videorecord.IVideoRecordListener;
import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.gpuimage.OnDrawFrameListener;
import com.zalsaza.statistics.DebugConfig;
import com.zalsaza.utils.Log;
import com.zalsaza.utils.LogUtil;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 音视频编码器
 * 直接通过构造者设置具体的编码策略
 */
public class MediaRecord {
    /**
     * Read once when the instance is created, so it fixes debug logging for this object's
     * lifetime.
     */
    private boolean DEBUG = DebugConfig.DEBUG_MediaRecord;

    private String TAG = MediaRecord.class.getSimpleName();

    /**
     * Assigned only by the constructor; if null is passed, every method below throws
     * NullPointerException on first use.
     */
    private IMediaRecordPolicy mMediaRecordPolicy = null;// 编码策略实现类

    public MediaRecord(IMediaRecordPolicy mediaRecord) {
        mMediaRecordPolicy = mediaRecord;
    }

    /**
     * 初始化编码器
     */
    public void init(Bundle mediaRecordParams) {
        mMediaRecordPolicy.init(mediaRecordParams);
    }

    /**
     * 开始编码录制
     */
    public boolean startRecord() {
        return mMediaRecordPolicy.startRecord();
    }

    /**
     * 结束当前编码
     *
     * @param stopRecordCallBack 结束回调
     */
    public void stopRecord(IVideoRecordListener stopRecordCallBack) {
        // Logs only when debugging is on; the stop itself always reaches the policy.
        if (DEBUG) {
            Log.d(TAG, "#####stopRecord##with callback##");
        }
        mMediaRecordPolicy.stopRecord(stopRecordCallBack);
    }

    /**
     * 释放资源
     */
    public void release() {
        mMediaRecordPolicy.release();
    }

    /**
     * Returns the policy's status code as is; no meaning is added here.
     */
    public int notifyEncoderStop() {
        return mMediaRecordPolicy.notifyEncoderStop();
    }

    /**
     * 编码视频数据
     */
    public int encoderVideo(VideoPacket videoPacket) {
        // With debugging on this logs once per video packet, so it fires at frame rate.
        if (DEBUG) {
            LogUtil.d(TAG, "encoderVideo ");
        }
        // The int result is whatever the policy returns for this packet.
        return mMediaRecordPolicy.encoderVideo(videoPacket);
    }

    /**
     * 编码音频数据
     */
    public int encoderAudio(AudioPacket audioPacket) {
        return mMediaRecordPolicy.encoderAudio(audioPacket);
    }

    /**
     * 是否正在编码
     */
    public boolean isRecording() {
        return mMediaRecordPolicy.isRecording();
    }

    /**
     * 设置录制视频输出路径
     */
    public void setRecordOutputFile(String recordOutputFile) {
        mMediaRecordPolicy.setRecordOutputFile(recordOutputFile);
    }

    /**
     * 获取当前录制视频路径
     */
    public String getRecordOutputFile() {
        return mMediaRecordPolicy.getRecordOutputFile();
    }

    /**
     * 设置错误监听
     */
    void setOnInfoErrorListener(VideoRecordErrorListener infoError) {
        // Package-private, so only classes in this package can install the error listener.
        mMediaRecordPolicy.setOnInfoErrorListener(infoError);
    }

    /**
     * 设置比特率
     */
    public void setBitRate(int bitRate) {
        mMediaRecordPolicy.setBitRate(bitRate);
    }

    /**
     * 设置帧率
     */
    public void setFrameRate(int frameRate) {
        mMediaRecordPolicy.setFrameRate(frameRate);
    }

    /**
     * 设置录制视频尺寸
     */
    public void setVideoSize(int width, int height) {
        mMediaRecordPolicy.setVideoSize(width, height);
    }

    /**
     * 设置画面绘制监听器
     */
    public void setOnDrawFrameListener(OnDrawFrameListener onDrawFrameListener) {
        mMediaRecordPolicy.setOnDrawFrameListener(onDrawFrameListener);
    }

    /**
     * 设置录制进度监听器
     */
    public void setRecordProgressListener(IVideoRecordListener mRecordProgressListener) {
        mMediaRecordPolicy.setRecordProgressListener(mRecordProgressListener);
    }

    /**
     * 从fbo纹理中获取画面并编码
     */
    public void record(GL10 gl, int nFramebufferTexture, FloatBuffer mGLCubeBuffer,
                       FloatBuffer mGLTextureBuffer, int viewWidth, int viewHeight) {
        // Passes the GL context, the framebuffer texture id, the vertex and texture-coordinate
        // buffers and the view size through untouched.
        mMediaRecordPolicy.record(gl, nFramebufferTexture, mGLCubeBuffer,
                mGLTextureBuffer, viewWidth, viewHeight);
    }
}
