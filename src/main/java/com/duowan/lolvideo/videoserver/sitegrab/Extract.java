/*
 * Contract for every site extractor: map a site's video id to playable URLs.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import java.util.List;

public interface Extract {
	  List<String> getPlayUrls(String vid);
}
