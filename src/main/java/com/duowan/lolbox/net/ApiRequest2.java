package com.duowan.lolbox.net;

/**
 * ApiRequest under the name the bound-players screen uses.
 */
public class ApiRequest2 extends ApiRequest {

	public ApiRequest2(String url) {
		super(url);
	}
}
