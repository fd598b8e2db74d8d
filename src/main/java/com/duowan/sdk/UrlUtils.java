package com.duowan.sdk;

import com.duowan.utils.GlobalData;

import java.util.HashMap;

public class UrlUtils {

	private final static String HTTP = "http://";
	private final static String API_URL = "api.games.example/";
	private final static String M_PAI_URL = "m.points.example/";

	/**
	 * 各环境对应的http prefix
	 */
	@SuppressWarnings("unchecked")
	private static HashMap map = null;

	/**
	 * 获取http prefix url
	 * 
	 * @return
	 */
	private static String getHttpPrefix() {
		// The prefix table is built on the first call and reused. Test and sandbox share one
		// prefix, and production adds none.
		if (map == null) {
			map = new HashMap();
			map.put(GlobalData.ENV_TEST, "test.");
			map.put(GlobalData.ENV_SANDBOX, "test.");
			map.put(GlobalData.ENV_NEW, "new.");
			map.put(GlobalData.ENV_PRODUCTION, "");
		}

		return HTTP + map.get(GlobalData.getEvn());
	}

	/**
	 * 获取/service相关 url
	 * 
	 * @return
	 */
	public static String getApiUrl() {
		return getHttpPrefix() + API_URL;
	}

	/**
	 * 获取游币相关 url
	 * 
	 * @return
	 */
	public static String getYBUrl() {
		return getHttpPrefix() + M_PAI_URL;
	}

	/**
	 * 获取游币数据相关 url
	 * 
	 * @return
	 */
	public static String getYBDataUrl() {
		// Only production gets the data host. Every other environment, including new, gets the
		// test data host.
		if (GlobalData.ENV_PRODUCTION.equals(GlobalData.getEvn())) {
			return "http://data.points.example/";
		}

		return "http://test.data.points.example/";
	}

	/**
	 * 获取通行证相关 url
	 * 
	 * @return
	 */
	public static String getUdbUrl(String env) {
		return String.format(HTTP + "udb.%s.example/", env);
	}
}
