/*
 * Turns a Sohu vid into one URL per entry of data.su in the videinfo JSON, each pointed at the
 * host named by the top-level allot field.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import android.util.Log;

import com.duowan.lolvideo.videoserver.common.HttpResult;
import com.duowan.lolvideo.videoserver.common.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sohu implements Extract {

	public List<String> getPlayUrls(String vid) {
		List<String> urls = new ArrayList<String>();
		try {
			String url = "http://my.tv.sohu.com/videinfo.jhtml?m=viewnew&vid=" + vid;
			HttpResult con = HttpUtils.getHttpResult(url);
			if (con.isValidate()) {
				JSONObject json = new JSONObject(con.getContent());
				JSONArray urlsJa = json.getJSONObject("data").getJSONArray("su");
				if (urlsJa.length() > 0) {
					for (int i = 0; i < urlsJa.length(); i++) {
						String videoUrl = "http://" + json.getString("allot") + "/?new=" + urlsJa.getString(i);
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

	public static void main(String[] args) {
	}
}
