package com.duowan.lolbox.protocolwrapper;

import MDW.NewsRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The news data: ProGetNewsData under the name the screens use.
 */
public class NewsRequest extends ProGetNewsData implements DataRequest<NewsRsp> {

	public NewsRequest() {
	}
}
