package com.duowan.box.videosdk.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One quality of a video in the video cloud's answer: {"transcode": {"urls": [...]}}, the
 * addresses of its parts in play order.
 */
public class VideoTranscode {

	public static class Transcode {
		public ArrayList<String> urlList = new ArrayList<String>();
	}

	/** Null where the quality has not been transcoded yet. */
	public Transcode transcode;

	public static VideoTranscode parseVideoTranscode(JSONObject video) {
		VideoTranscode result = new VideoTranscode();
		JSONObject transcode = video.optJSONObject("transcode");
		JSONArray urls = transcode == null ? null : transcode.optJSONArray("urls");
		if (urls != null) {
			result.transcode = new Transcode();
			for (int i = 0; i < urls.length(); i++) {
				String url = urls.optString(i);
				if (url.length() > 0) {
					result.transcode.urlList.add(url);
				}
			}
		}
		return result;
	}
}
