package com.duowan.lolbox.video.fragment;

import android.view.View;

import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the video rank arrived: its videos fill the list (the first page replaces it), and the
 * page count comes with them. The answer is either the list itself or an object holding it under
 * "data"; an item carries its video id as "vid" or, in the older form, as "url".
 */
class VideoResponseListener implements IRequstListenser {

	private final LolBoxVideoRankFragment fragment;

	VideoResponseListener(LolBoxVideoRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleData(Request request, Object dataObjects, boolean isCache) {
		// a later page is only appended once, from the network
		if (dataObjects == null || (isCache && fragment.page > 1)) {
			return;
		}
		try {
			String text = dataObjects.toString().trim();
			JSONArray items = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
			if (fragment.page == 1) {
				fragment.adapter.clear();
			}
			for (int i = 0; items != null && i < items.length(); i++) {
				fragment.adapter.addVideoItem(toVideo(items.getJSONObject(i)));
			}
			fragment.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Video toVideo(JSONObject item) {
		Video video = new Video();
		video.videoTitle = item.optString("title");
		if (item.has("vid")) {
			video.videoId = item.optString("vid");
			video.videoImageSrc = item.optString("cover_url");
			video.videoUploadedDate = item.optString("upload_time");
			int seconds = item.optInt("video_length");
			video.videoDuration = seconds > 0 ? (seconds / 60) + ":" + String.format("%02d", seconds % 60) : "未知";
			video.videoAmountPlay = item.optString("amount_play", null);
			if (item.has("totalPage")) {
				fragment.pageCount = item.optInt("totalPage");
			}
		} else {
			video.videoId = item.optString("url");
			video.videoSrc = video.videoId;
			video.videoImageSrc = item.optString("img");
			video.videoDuration = item.optString("runtime");
			video.videoUploadedDate = item.optString("pubdate");
			fragment.pageCount = item.optInt("total");
		}
		return video;
	}

	@Override
	public void error(Request request) {
		finish(request);
	}

	@Override
	public void notNetConnection(Request request) {
		finish(request);
	}

	@Override
	public void finish(Request request) {
		fragment.listView.onRefreshComplete();
		fragment.loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
