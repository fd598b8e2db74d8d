/*
 * Sends analytics events as HTTP GETs to rooturl, each on its own thread. The first pasreport call
 * sends a session record built from the static device and app fields. Once one session request
 * returns 200, isSessionUp stays true and later events go out directly. Until then an event is
 * sent only if its own session request succeeds, and otherwise it is dropped. init must run first,
 * or the session's mid is the text null.
 */
package com.yy.mobile.ui.gamecenter;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.duowan.gmplugin.utils.GcUidManager;

import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PluginReport {

	static String rooturl = "http://stats.example/data.do?";

	static String mid = null;
	static String pro = "phgame";
	static String cha = "yy";
	static String channel_desc = "yy";
	static String rso = "yy";
	static String rso_desc = "yy";
	static String ive = "1.0.1";
	/**
	 * Created once per process as 32 hex characters; every event and session record carries it,
	 * which ties them together.
	 */
	static String SESSION_ID = UUID.randomUUID().toString().replace("-", "");
	static boolean isSessionUp = false;
	
	public static void init(Context context){
		mid = GcUidManager.fetchUUid(context);
	}

	public static void pasreport(final String eventString) {
		new Thread() {
			public void run() {
				if (isSessionUp) {
					String eventurl = rooturl
							+ makeEventurl(eventString);
					httpGetRequest(eventurl, 15 * 1000);
				} else {
					String sessionurl = rooturl
							+ makeSessionurl();
					int code = httpGetRequest(sessionurl, 15 * 1000);
					if (code == 200) {
						isSessionUp = true;
						String eventurl = rooturl
								+ makeEventurl(eventString);
						httpGetRequest(eventurl, 15 * 1000);
					}
				}
			};
		}.start();
	}

	/**
	 * Builds the event query: the event id is URL-encoded, and ati is the current local time
	 * formatted as yyyyMMddkkmmss.
	 */
	public static String makeEventurl(String eid) {
		String eventdata = "act=/event" + "&dty=pas" + "&session_id="
				+ SESSION_ID + "&eid=" + URLEncoder.encode(String.valueOf(eid)) + "&ati="
				+ DateFormat.format("yyyyMMddkkmmss", System
						.currentTimeMillis()) + "&pro=" + pro;
		return eventdata;
	}

	/**
	 * Builds the session query from the static channel and version fields plus the device id, OS
	 * release and model, URL-encoding the values that come from the device.
	 */
	public static String makeSessionurl() {
		String sessiondata = "act=/session_data" + "&session_id="
				+ SESSION_ID + "&dty=pas" + "&mid=" + URLEncoder.encode(String.valueOf(mid)) + "&pro=" + pro
				+ "&cha=" + cha + "&channel_desc=" + channel_desc + "&rso="
				+ rso + "&rso_desc=" + rso_desc + "&ive=" + ive + "&os="
				+ URLEncoder.encode("android" + android.os.Build.VERSION.RELEASE) + "&machine="
				+ URLEncoder.encode(String.valueOf(android.os.Build.MODEL));
		return sessiondata;
	}

	/**
	 * Returns the response status, or -1 when the request throws; timeOut applies to connecting
	 * only.
	 */
	public static int httpGetRequest(String url, int timeOut) {
		int retCode = -1;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = timeOut;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			retCode = httpResponse.getStatusLine().getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retCode;
	}

}
