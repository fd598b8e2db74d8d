/*
 * Static helpers that pick an extractor by provider name and return its URLs.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import java.util.List;

public class VideosGet {
	public VideosGet() {
	}
	
	/**
	 * Returns null when either argument is null or the provider is unknown; otherwise the
	 * extractor's list, which may be empty.
	 */
	public static List<String> getVideoUrls(String providerr,String vid) {
		List<String> vUrls = null;
		if (vid != null && providerr != null) {
			Extract obj = HandleFactory.getExtractByFlag(providerr);
			if (obj != null) {
				vUrls = obj.getPlayUrls(vid);
			}
		}
		return vUrls;
	}
	
	/**
	 * Fetches the whole list and picks entry seq, giving null when the list has seq or fewer
	 * entries.
	 */
	public static String getVideoUrls(String providerr,String vid,int seq) {
		String vUrl = null;
		if (vid != null && providerr != null) {
			Extract obj = HandleFactory.getExtractByFlag(providerr);
			if (obj != null) {
				List<String> vUrls = obj.getPlayUrls(vid);
				if (vUrls != null && vUrls.size() > seq) {
					vUrl = vUrls.get(seq);
				}
			}
		}
		return vUrl;
	}

	public static void main(String[] args) {
		System.out.println(getVideoUrls("SOHU", "33706765"));
	}
}
