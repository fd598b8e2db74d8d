/*
 * Serializable video description with a list of definitions, each holding its own URL list.
 * currentIndex picks the entry that getCurrentVideoInfo and getCurrentVideoUrls use.
 */
package com.duowan.vhuya.player;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfoModel implements Serializable {
	public String videoName;
	public long videoId;
	public float len;
	public int width;
	public int height;
	/**
	 * 没有 videoUrls 时使用的地址列表
	 */
	public ArrayList<String> urls;
	public ArrayList<VideoUrlInfo> videoUrls;
	/**
	 * Must be a valid index into videoUrls whenever that list is non-empty, or the getters throw.
	 */
	public int currentIndex = 0;

	public class VideoUrlInfo implements Serializable {
		public String definition;
		public int isDefault;
		public ArrayList<String> urls;
	}

	/**
	 * Returns the first entry with isDefault equal to 1. For flags [0, 1, 1] it gives 1, and with
	 * no match or no list it gives 0.
	 */
	public int getDefaultIndex() {
		int index = 0;
		if (videoUrls != null && videoUrls.size() > 0) {
			for (int i = 0; i < videoUrls.size(); i++) {
				VideoUrlInfo videoInfo = videoUrls.get(i);
				if (videoInfo.isDefault == 1) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public VideoUrlInfo getCurrentVideoInfo() {
		if (videoUrls != null && videoUrls.size() != 0) {
			return videoUrls.get(this.currentIndex);
		}
		return null;
	}

	public ArrayList<String> getCurrentVideoUrls() {
		if (videoUrls != null && videoUrls.size() != 0) {
			return videoUrls.get(this.currentIndex).urls;
		}
		// Falls back to the plain url list, which may itself be null, when videoUrls is null or
		// empty.
		return urls;
	}
}
