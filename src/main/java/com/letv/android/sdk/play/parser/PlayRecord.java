/*
 * Bean for one playback record: ids for channel, album, video and next video, plus user, source,
 * type, durations, update time, title, image and current episode. Only four ids and times have
 * setters, and only the two durations have getters. Fields without a setter stay at 0 or null as
 * far as this class's own code goes. toString lists every field in one line.
 */
package com.letv.android.sdk.play.parser;

import com.letv.http.bean.LetvBaseBean;

/*******
 * 播放记录
 */
public class PlayRecord implements LetvBaseBean {
	private int channelId;
	private int albumId;
	private int videoId;
	private int videoNextId;
	private String userId;
	private int from;
	private int videoType;
	// 视频总长度
	private long totalDuration;
	// 视频已经播放长度
	private long playedDuration;
	// 更新时间
	private long updateTime;
	private String title;
	private String img;
	private int type;
	// 当前集
	private int curEpisodeId;

	public final void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public final void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public final void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public final long getTotalDuration() {
		return totalDuration;
	}

	public final void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}

	public final long getPlayedDuration() {
		return playedDuration;
	}

	/**
	 * Setters store any value as given. Nothing keeps playedDuration within 0 to totalDuration.
	 */
	public final void setPlayedDuration(long playedDuration) {
		this.playedDuration = playedDuration;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return "PlayRecord [channelId=" + channelId + ", albumId=" + albumId + ", videoId=" + videoId + ", videoNextId=" + videoNextId
				+ ", userId=" + userId + ", from=" + from + ", videoType=" + videoType + ", totalDuration=" + totalDuration + ", playedDuration="
				+ playedDuration + ", updateTime=" + updateTime + ", title=" + title + ", img=" + img + ", type=" + type + ", curEpsoid="
				+ curEpisodeId + "]";
	}

}
