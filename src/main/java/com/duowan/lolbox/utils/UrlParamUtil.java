package com.duowan.lolbox.utils;

import java.util.Map;

/** The query parameters of a url; hands on to UrlStringUtils. */
public class UrlParamUtil {

	public static Map<String, String> parse(String url) {
		return UrlStringUtils.URLRequest(url);
	}
}
