package com.duowan.lolbox.utils;

import java.util.Map;

/** The query parameters of a url; hands on to UrlStringUtils. */
public class UrlUtils {

	public static Map<String, String> parseQuery(String url) {
		return UrlStringUtils.URLRequest(url);
	}
}
