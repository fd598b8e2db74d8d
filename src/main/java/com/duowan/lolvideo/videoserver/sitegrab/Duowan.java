/*
 * Asks the Duowan comment service for a video's segment list and turns it into playable URLs,
 * joining the response's address prefix to each segment's url field in segment order.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import android.util.Log;

import com.duowan.lolvideo.videoserver.common.HttpResult;
import com.duowan.lolvideo.videoserver.common.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Duowan implements Extract {

	@Override
	public List<String> getPlayUrls(String vid) {
		List<String> urls = new ArrayList<String>();
		try {
			HttpResult con = HttpUtils.getHttpResult("http://comment3.duowan.com/?r=video/onetest&vid=" + vid);
			if (con.isValidate()) {
				JSONObject data = new JSONObject(con.getContent()).getJSONObject("data");
				String urlPrefix = data.getString("address");
				JSONObject segs = data.getJSONObject("segs");
				Iterator<String> ks = data.getJSONObject("segs").keys();
				// only the first segment group is used
				if (ks.hasNext()) {
					JSONArray urlsArr = segs.getJSONArray(ks.next());
					for (int i = 0; i < urlsArr.length(); i++) {
						// Segment paths are appended to the address prefix; if resolving the
						// joined URL through getLastUrl throws, the joined URL is kept as is.
						String videoUrl = urlPrefix + urlsArr.getJSONObject(i).getString("url");
						try {
							urls.add(HttpUtils.getLastUrl(videoUrl));
						} catch (Exception e) {
							urls.add(videoUrl);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure is logged with its cause when one exists, and any URLs gathered before it
			// are still returned.
			Log.e("", "", e.getCause() == null ? e : e.getCause());
		}
		return urls;
	}
}
