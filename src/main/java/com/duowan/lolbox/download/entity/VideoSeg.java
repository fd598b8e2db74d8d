/*
 * Serializable description of a video or of one of its segments: video id, provider, segment count
 * and segment index.
 */
package com.duowan.lolbox.download.entity;

import java.io.Serializable;

/**
 * 视频片段
 */
public class VideoSeg implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Private, unlike the other fields; parseVidsInfo gives it the same value as videoUnique.
	 */
	private String vid;
	public String videoUnique;
	public String videoProvider;
	/**
	 * Set only on the per-video entries in videoSegsForPage; per-segment entries leave it 0 and
	 * carry videoSegIndex instead.
	 */
	public int videoSegNum;
	public int videoSegIndex;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVideoUnique() {
		return videoUnique;
	}

	public void setVideoUnique(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	public int getVideoSegNum() {
		return videoSegNum;
	}

	public void setVideoSegNum(int videoSegNum) {
		this.videoSegNum = videoSegNum;
	}

	public int getVideoSegIndex() {
		return videoSegIndex;
	}

	public void setVideoSegIndex(int videoSegIndex) {
		this.videoSegIndex = videoSegIndex;
	}

	public String getVideoProvider() {
		return videoProvider;
	}

	public void setVideoProvider(String videoProvider) {
		this.videoProvider = videoProvider;
	}
}
