package com.garvato.core.camera;

/**
 * Media file details from getZalsaZaMediaInfo. The v_ getters describe the video stream and the
 * audio_ getters describe the audio stream.
 */
public interface IMediaInfo {

	public String getFilename();

	public long getSize();

	public double getDuration();

	public long getBit_rate();

	public int getNb_streams();

	public String getFormat_name();

	public String getComment();


	/** 视频信息*/
	public String getV_codec_name();

	public int getWidth();

	public int getHeight();

	public int getTotal_frame();

	public double getFrame_rate();

	public double getV_rotate();

	public String getCreation_time();

	public double getVideo_duration(); // 视频信息


	/** 音频信息*/
	public String getAudio_codec_name();

	public double getAudio_duration(); // 音频信息

}
