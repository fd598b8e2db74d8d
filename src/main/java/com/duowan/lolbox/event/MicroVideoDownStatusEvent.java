/*
 * Reports a download status for a video album, optionally with the video URL or with success and
 * failure counts. Each constructor fills a different subset of fields. Any field not passed keeps
 * its default: albumId 0, null URL, and both counts 0.
 */
package com.duowan.lolbox.event;

import com.duowan.lolbox.downloader.offline.EDownStatus;

public class MicroVideoDownStatusEvent {
	public long albumId = 0;
	public EDownStatus downStatus;
	public String videoUrl;
	public int downSucessedNum;
	public int downFailedNum;
	
	/**
	 * Leaves every field at its default, including a null downStatus, for senders that assign
	 * fields afterwards.
	 */
	public MicroVideoDownStatusEvent() {
		
	}

	public MicroVideoDownStatusEvent(EDownStatus downStatus) {
		this.downStatus = downStatus;
	}
	public MicroVideoDownStatusEvent(long albumId, EDownStatus downStatus) {
		this.albumId = albumId;
		this.downStatus = downStatus;
	}
	
	public MicroVideoDownStatusEvent(long albumId, String videoUrl, EDownStatus downStatus) {
		this.albumId = albumId;
		this.videoUrl = videoUrl;
		this.downStatus = downStatus;
	}
	
	/**
	 * Used when a batch finishes, so receivers can show how many videos succeeded and how many
	 * failed.
	 */
	public MicroVideoDownStatusEvent(long albumId, EDownStatus downStatus, int downSucessedNum, int downFailedNum) {
		this.albumId = albumId;
		this.downStatus = downStatus;
		this.downSucessedNum = downSucessedNum;
		this.downFailedNum = downFailedNum;
	}
}
