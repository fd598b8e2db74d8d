/*
 * Chooses the shop API base URL from GlobalData's environment: "test", "new", or otherwise
 * production.
 */
package com.duowan.yb.sdk;

import com.duowan.yb.utils.GlobalData;

/**
 * Url帮助类
 */
public class UrlUtils {

	
	/** 
	 * 获取接口 url 根地址
	 */
	public static String getApiUrl() {
		if ("test".equals(GlobalData.getEvn()))
			return "http://test.shop.example/";
		else if ("new".equals(GlobalData.getEvn()))
			return "http://new.shop.example/";
		else
			return "http://shop.example/";
	}
	
	public static String getUdbUrl(String evn) {
		return String.format("http://udb.%s.com/", evn);
	}

	
}
