/*
 * Fetches a URL and returns the response body as a UTF-8 string.
 */
package com.duowan.lolbox.net;

import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.MD5;

/**
 * 只返回 string 的请求
 */
public class StringRequest extends Request {

	private String url;

	public StringRequest(String url) {
		this.url = url;
		// The cache key is the MD5 of the URL, so requests for the same URL share one cache entry.
		this.cacheKey = MD5.getInstance().encode(url);
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	protected Object parserData(byte[] result_bytes) {
		String str = null;
		try {
			// Null bytes make new String throw, which ends as null; a leading U+FEFF byte order
			// mark is removed.
			str = new String(result_bytes, "UTF-8");
			if (str != null && str.startsWith("\uFEFF")) {
				str = str.substring(1);
			}
		} catch (Exception e) {
			DWLogPrint.error("" + e);
		}
		return str;
	}

}
