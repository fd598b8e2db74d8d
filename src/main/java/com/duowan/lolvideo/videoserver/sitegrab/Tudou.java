/*
 * Resolves a Tudou item id to a single play URL in two requests: getItemSegs lists the available
 * variants, and the variant whose first segment is largest is then requested from ct.v2.tudou.com,
 * whose reply holds the stream address inside an f element. A null id or any failure gives an
 * empty list.
 */
package com.duowan.lolvideo.videoserver.sitegrab;

import android.util.Log;

import com.duowan.lolvideo.videoserver.common.HttpResult;
import com.duowan.lolvideo.videoserver.common.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Tudou implements Extract {

	public List<String> getPlayUrls(String iid) {
		List<String> urls = new ArrayList<String>();
		try {
			if (iid != null) {
				HttpResult con = HttpUtils.getHttpResult("http://www.tudou.com/outplay/goto/getItemSegs.action?iid=" + iid);
				if (con.isValidate()) {
					JSONObject json = new JSONObject(con.getContent());
					int size = 0;// 最清晰的视频
					int k = 0;// id
					// Each key maps to an array whose first object carries size and k; keeping
					// only a strictly larger size means ties keep the earlier key, and if no size
					// exceeds 0, k stays 0.
					for (Iterator<String> ks = json.keys(); ks.hasNext();) {
						String key = ks.next();
						JSONArray seg = json.getJSONArray(key);
						JSONObject obj = (JSONObject) seg.get(0);
						if (obj.getInt("size") > size) {
							size = obj.getInt("size");
							k = obj.getInt("k");
						}
					}
					
					// A new client is made on each call; the finally block closes expired
					// connections after the body is read, whether or not reading succeeds.
					DefaultHttpClient httpclient = new DefaultHttpClient();
		            // Prepare a request object
		            HttpGet httpGet = new HttpGet("http://ct.v2.tudou.com/f?id="+k);
		            
		            // These headers copy a desktop Chrome request to ct.v2.tudou.com, except that
		            // the body is asked for uncompressed.
		            httpGet.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		            httpGet.setHeader("Accept-Encoding", "identity");
		            httpGet.setHeader("Accept-Language", "zh-CN,zh;q=0.8");
		            httpGet.setHeader("Cache-Control", "max-age=0");
		            httpGet.setHeader("Connection", "keep-alive");
		            httpGet.setHeader("Host", "ct.v2.tudou.com");
		            httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.57 Safari/537.36");
		            HttpResponse response = httpclient.execute(httpGet);
		            String result=null;
					try {
			            HttpEntity entity = response.getEntity();
			            result=EntityUtils.toString(entity, "utf-8");
					} finally {
						httpclient.getConnectionManager().closeExpiredConnections();
					}
					
					// The greedy capture runs from the first >http to the last </f> on that line;
					// http is put back and each &amp; is unescaped, so >httpX&amp;Y</f> gives
					// httpX&Y.
					Pattern p1 = Pattern.compile(">http(.*)?</f>", Pattern.CASE_INSENSITIVE);
					Matcher m1 = p1.matcher(result);
					if (m1.find()) {
						String videoUrl = "http" + m1.group(1);
						videoUrl = videoUrl.replaceAll("&amp;", "&");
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
