package com.duowan.lolbox.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The query parameters of a url. */
public class UrlStringUtils {

	/**
	 * The name=value pairs after the url's "?" (of the whole text when it has none), values
	 * url-decoded; pieces without "=" are skipped, so a url without parameters gives an empty map.
	 */
	public static Map<String, String> URLRequest(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (url == null) {
			return params;
		}
		int question = url.indexOf('?');
		String query = question >= 0 ? url.substring(question + 1) : url;
		for (String piece : query.split("&")) {
			int eq = piece.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String value = piece.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// kept as written
			}
			params.put(piece.substring(0, eq), value);
		}
		return params;
	}
}
