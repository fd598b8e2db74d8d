/*
 * Declares default recording settings and the contract for a recording backend: a handler and
 * listeners, size, rate and bitrate setters, start and stop, per-frame encoderVideo and
 * encoderAudio calls that return an int, and release.
 */
package com.zalsaza.mediarecord;

import android.os.Bundle;
import android.os.Handler;

import com.zalsaza.api.videorecord.IVideoRecordListener;
import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.gpuimage.OnDrawFrameListener;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 480 × 640 default is a portrait frame. A GOP of 48 at 30 fps places a keyframe every 1.6
 * seconds. The audio defaults of mono, 44100 Hz and 64000 bit/s equal the constructor defaults in
 * AudioRecord.
 */
public interface IMediaRecordPolicy {
	/**
	 * video width
	 */
	public final static int VIDEO_OUIPUT_WIDTH = 480;
	/**
	 * video height
	 */
	public final static int VIDEO_OUIPUT_HEIGHT = 640;
	
	/**
	 * video bitrate
	 */
	public final static int VIDEO_BITRATE = 600000; 
	
	
	/**
	 * video frame rate
	 */
	public final static int VIDEO_FRAME_RATE = 30; 
	
	/**
     * video codec gop
     */
    public final static int VIDEO_CODEC_GOP = 48; //视频编码,gop=帧率*秒
    
    
    /**
     * video codec crf
     */
    public final static int VIDEO_CODEC_CRF = 18; //视频编码，质量（越低越好，取值范围0-51 ）
    
    /**
     * audio bitrate
     */
    public final static int AUDIO_BITRATE = 64000;
    
    /**
     * audio sample rate
     */
    public final static int AUDIO_SAMPLE_RATE = 44100;
    
    
    /**
     * audio number of channels
     */
    public final static int AUDIO_CHANELS = 1;
	
	
	
	public void setHandler(Handler handler);
	public void setOnDrawFrameListener(OnDrawFrameListener l);
	public void setOnInfoErrorListener(VideoRecordErrorListener l);
	public void record(GL10 gl, int texId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int cubeIndexCount, int ratio);
	public void init(Bundle bundle);
	public void setBitRate(int bps);
	public void setVideoSize(int cropWidth,int cropHeight);
	public void setFrameRate(int fps);
	public boolean isRecording();
	public void stopRecord(IVideoRecordListener l);
	public void release();
	public boolean startRecord();
	public void setRecordOutputFile(String path);
	public String getRecordOutputFile();
	public int notifyEncoderStop();
	public int encoderVideo(VideoPacket video_frame);
	public int encoderAudio(AudioPacket audio_frame);	
	public void setRecordProgressListener(IVideoRecordListener l);
}
