/*
 * Extractor for LETV whose getPlayUrls returns null rather than a list.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import java.util.List;

public class Letv implements Extract {

	@Override
	public List<String> getPlayUrls(String vid) {
		return null;
	}
}
