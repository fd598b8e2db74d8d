package com.duowan.utils.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Query strings from request parameters, and the HTTP client requests run on (through the system's proxy).
 */
public class Utility {

	/** key=value pairs joined by '&', values URL-encoded as UTF-8; null values are left out. */
	public static String encodeParameters(Map params) {
		return join(params, true);
	}

	/** key=value pairs joined by '&', values as they are; null values are left out. */
	public static String notEncodeParameters(Map params) {
		return join(params, false);
	}

	private static String join(Map params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() == null) {
				continue;
			}
			String value = entry.getValue().toString();
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		return sb.toString();
	}

	public static HttpClient getNewHttpClient(Context context, int socketTimeout, int connectTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		DefaultHttpClient client = new DefaultHttpClient(params);
		client.setRoutePlanner(new SystemDefaultRoutePlanner(null));
		return client;
	}
}
