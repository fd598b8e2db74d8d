package com.duowan.lolvideo.videoserver.sitegrab;

import java.util.ArrayList;
import java.util.List;

/**
 * Youku serves a whole video as one m3u8 play list, addressed by its id.
 */
public class Youku implements Extract {

	@Override
	public List<String> getPlayUrls(String vid) {
		List<String> urls = new ArrayList<String>();
		urls.add("http://v.youku.com/player/getRealM3U8/vid/" + vid + "/type/mp4/v.m3u8");
		return urls;
	}
}
