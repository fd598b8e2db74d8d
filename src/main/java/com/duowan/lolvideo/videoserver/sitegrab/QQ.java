/*
 * Fetches a QQ video's play URL from the geturl JSONP endpoint and returns it in a list of at most
 * one entry; a null vid gives an empty list.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import android.util.Log;

import com.duowan.lolvideo.videoserver.common.HttpResult;
import com.duowan.lolvideo.videoserver.common.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQ implements Extract {

	public List<String> getPlayUrls(String vid) {
		List<String> urls = new ArrayList<String>();
		try {
			if (vid != null) {
				// The JSONP callback name is j plus the current Unix time in seconds, e.g.
				// 1500000000123 ms gives j1500000000.
				String url = "http://vv.video.qq.com/geturl?otype=json&callback=j" + (System.currentTimeMillis() / 1000)
						+ "&vid=" + vid;

				HttpResult con = HttpUtils.getHttpResult(url);
				if (con.isValidate()) {
					// The lazy match takes the first url value up to its closing quote; later url
					// fields are ignored.
					Pattern p1 = Pattern.compile("\"url\":\"([\\w\\W]*?)\"", Pattern.CASE_INSENSITIVE);
					Matcher m1 = p1.matcher(con.getContent());
					if (m1.find()) {
						String videoUrl = m1.group(1);
						try {
							urls.add(HttpUtils.getLastUrl(videoUrl));
						} catch (Exception e) {
							urls.add(videoUrl);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("", "", e.getCause() == null ? e : e.getCause());
		}
		return urls;
	}
}
