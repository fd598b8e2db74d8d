/*
 * Reads a 56.com video's info.rfiles list and returns, in list order, the URLs of entries typed
 * clear, each resolved through getLastUrl when that call succeeds.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import android.util.Log;

import com.duowan.lolvideo.videoserver.common.HttpResult;
import com.duowan.lolvideo.videoserver.common.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoLe implements Extract {

	public List<String> getPlayUrls(String vid) {
		List<String> urls = new ArrayList<String>();
		String url = "http://vxml.56.com/json/" + vid + "/?src=out";
		
		try {
			HttpResult con = HttpUtils.getHttpResult(url);
			if (con.isValidate()) {
				JSONArray urlsJa = new JSONObject(con.getContent()).getJSONObject("info").getJSONArray(
						"rfiles");
				if (urlsJa.length() > 0) {
					for (int i = 0; i < urlsJa.length(); i++) {
						// Entries of any other type are skipped, so a response with no clear entry
						// gives an empty list.
						if ("clear".equals(urlsJa.getJSONObject(i).getString("type"))) {
							String videoUrl = urlsJa.getJSONObject(i).getString("url");
							try {
								urls.add(HttpUtils.getLastUrl(videoUrl));
							} catch (Exception e) {
								urls.add(videoUrl);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// URLs gathered before a failure are still returned after it is logged.
			Log.e("", "", e.getCause() == null ? e : e.getCause());
		}
		return urls;
	}
}
