/*
 * Expands a download entity's JSON list of video ids and segment counts into two lists: one entry
 * per video, and one entry per segment across all videos in order.
 */
package com.duowan.lolbox.download.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSegList implements Serializable{
	private static final long serialVersionUID = 591498953181888163L;
	public List<VideoSeg> videoSegsForPage = new ArrayList<VideoSeg>();
	/**
	 * With down_ids [{"vid":"a","seg_num":2},{"vid":"b","seg_num":3}] this holds five entries with
	 * indices 0, 1, 0, 1, 2, while videoSegsForPage holds two.
	 */
	public List<VideoSeg> videoTotalSegs = new ArrayList<VideoSeg>();

	public int getVideoSegTotalNum() {
		return videoTotalSegs.size();
	}

	/**
	 * 解析视频片段
	 * 
	 * @param video 下载实体，其down_ids为视频id及片段数的JSON数组
	 * @return 片段列表
	 */
	public static VideoSegList parseVidsInfo(DownEntity video) {
		VideoSegList videoSegInfo = new VideoSegList();
		try {
			JSONArray vidsInfo = new JSONArray(video.down_ids);
			for (int i = 0; i < vidsInfo.length(); i++) {
				JSONObject item = vidsInfo.getJSONObject(i);
				VideoSeg videoSeg = new VideoSeg();
				String vid = item.getString("vid");
				int segnum = item.getInt("seg_num");

				videoSeg.setVid(vid);
				videoSeg.setVideoUnique(vid);
				videoSeg.setVideoSegNum(segnum);
				videoSeg.setVideoProvider(video.downProvider);

				// A seg_num of 0 or less adds the video entry but no segments.
				for (int j = 0; j < segnum; j++) {
					VideoSeg videoSegItem = new VideoSeg();
					videoSegItem.setVideoUnique(vid);
					videoSegItem.setVid(vid);
					videoSegItem.setVideoProvider(video.downProvider);
					videoSegItem.videoSegIndex = j;
					videoSegInfo.videoTotalSegs.add(videoSegItem);
				}
				videoSegInfo.videoSegsForPage.add(videoSeg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return videoSegInfo;
	}
}
